package com.bumptech.glide.load;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Reads the orientation of one file descriptor with one parser, which also gets the pool. A
 * failure to close the stream is ignored, so it never replaces the parsed value.
 */
public final class b_2 implements c_2.a_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public b_2(ParcelFileDescriptorRewinder fileDescriptorHolder, ArrayPool byteArrayPool) {
        this.a = fileDescriptorHolder;
        this.b = byteArrayPool;
    }

    public final int a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;
        int orientation;
        try {
            is = new RecyclableBufferedInputStream(
                    new FileInputStream(a.rewindAndGet().getFileDescriptor()),
                    b);
            orientation = parser.getOrientation(is, b);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            a.rewindAndGet();
        }
        return orientation;
    }
}
