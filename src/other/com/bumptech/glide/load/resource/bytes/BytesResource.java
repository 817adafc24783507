/*
 * Wraps a non-null byte array as a Glide Resource. Its size is the array length in bytes and its
 * resource class is byte[].class. recycle does nothing, so the array is not returned to any pool
 * and is left to garbage collection.
 */
package com.bumptech.glide.load.resource.bytes;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * Stores the caller's array itself, so changes to it show through get.
 */
public final class BytesResource implements Resource<byte[]> {
    public final byte[] data;

    public BytesResource(byte[] bytes) {
        // A null array fails here at construction, so get and getSize never see null.
        Preconditions.checkNotNull(bytes);
        this.data = bytes;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return this.data;
    }

    @Override
    public int getSize() {
        return this.data.length;
    }

    @Override
    public void recycle() {
    }
}
