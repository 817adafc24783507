package app.resource;

import common.AppUtils;

import engine.Resource;

/**
 * Stores the caller's array itself, so changes to it show through get.
 */
public final class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        AppUtils.checkNotNull(bytes);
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
