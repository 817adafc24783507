/*
 * Asks a list of image header parsers, in order, for an image's orientation or type, and returns
 * the first definite answer. Stream input is wrapped for mark support when needed and marked once.
 * It is then reset after every parser, so each one reads from the same start. Buffer input is
 * rewound between parsers instead. A null input or an empty list yields -1 or UNKNOWN.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

    public static int getOrientation(ArrayPool arrayPool, InputStream inputStream, List parsers) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Reset succeeds only while a parser has read no more than 5242880 bytes past this mark.
        inputStream.mark(5242880);
        for (Object item : parsers) {
            // A list element that is not an ImageHeaderParser throws ClassCastException here.
            ImageHeaderParser parser = (ImageHeaderParser) item;
            try {
                int orientation = parser.getOrientation(inputStream, arrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Runs on return and on exception too. An exception still propagates and ends the
                // loop, so later parsers are not tried.
                inputStream.reset();
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(ArrayPool arrayPool, InputStream inputStream, List parsers) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }

        inputStream.mark(5242880);
        for (Object item : parsers) {
            ImageHeaderParser parser = (ImageHeaderParser) item;
            try {
                // UNKNOWN plays the role that -1 plays in getOrientation: it means try the next
                // parser.
                ImageHeaderParser.ImageType type = parser.getType(inputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }

            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        for (ImageHeaderParser parser : parsers) {
            try {
                ImageHeaderParser.ImageType type = parser.getType(buffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                ByteBufferUtil.rewind(buffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
