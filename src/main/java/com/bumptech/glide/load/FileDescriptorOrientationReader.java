/*
 * Reads an image's orientation through a file descriptor. Each call wraps the freshly rewound
 * descriptor in a pooled buffered stream, lets one parser read it and closes the stream. It then
 * rewinds again, so the next parser starts from the first byte.
 */
package com.bumptech.glide.load;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class FileDescriptorOrientationReader implements ImageHeaderParsers.OrientationReader {
    public final ParcelFileDescriptorRewinder rewinder;
    public final ArrayPool byteArrayPool;

    public FileDescriptorOrientationReader(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.rewinder = rewinder;
        this.byteArrayPool = byteArrayPool;
    }

    /**
     * Returns whatever the parser reports, including -1 when it finds no orientation. The loop in
     * ImageHeaderParsers treats -1 as a signal to try the next parser.
     */
    public final int getOrientation(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;
        int orientation;
        try {
            is = new RecyclableBufferedInputStream(
                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                    byteArrayPool);
            orientation = parser.getOrientation(is, byteArrayPool);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            // The rewind sits in finally, so it runs even when parsing throws and leaves the
            // descriptor at its start for the next attempt.
            rewinder.rewindAndGet();
        }
        return orientation;
    }
}
