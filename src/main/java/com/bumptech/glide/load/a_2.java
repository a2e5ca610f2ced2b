package com.bumptech.glide.load;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Reads the image type of one file descriptor with one parser. The stream is closed even when the
 * parser throws, and a failure to close never replaces the parsed type.
 */
public final class a_2 implements c_2.b_2 {

    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;


    public a_2(ParcelFileDescriptorRewinder fileDescriptorHolder, ArrayPool byteArrayPool) {
        this.a = fileDescriptorHolder;
        this.b = byteArrayPool;
    }

    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;
        ImageHeaderParser.ImageType type;
        try {
            is = new RecyclableBufferedInputStream(
                    new FileInputStream(a.rewindAndGet().getFileDescriptor()),
                    b);
            type = parser.getType(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            a.rewindAndGet();
        }

        return type;
    }
}
