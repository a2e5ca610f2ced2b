/*
 * Detects an image's type through a file descriptor. Each call wraps the freshly rewound
 * descriptor in a pooled buffered stream, hands it to one parser and closes it. It rewinds again
 * afterwards so the next parser reads from the start.
 */
package com.bumptech.glide.load;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class FileDescriptorTypeReader implements ImageHeaderParsers.TypeReader {

    public final ParcelFileDescriptorRewinder rewinder;
    public final ArrayPool byteArrayPool;


    public FileDescriptorTypeReader(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.rewinder = rewinder;
        this.byteArrayPool = byteArrayPool;
    }

    /**
     * Returns UNKNOWN or a concrete type, as the parser gives it. A failing close is ignored, so
     * the parsed type still reaches the caller.
     */
    public final ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;
        ImageHeaderParser.ImageType type;
        try {
            is = new RecyclableBufferedInputStream(
                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                    byteArrayPool);
            type = parser.getType(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            // Rewinding in finally also covers a parser that throws, so the next attempt never
            // starts mid-file.
            rewinder.rewindAndGet();
        }

        return type;
    }
}
