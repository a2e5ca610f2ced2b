package com.bumptech.glide.load;

import java.io.FileInputStream;
import java.io.IOException;

import m2.m_2;

import v2.p_2;

/**
 * Reads the image type of one file descriptor with one parser. The stream is closed even when the
 * parser throws, and a failure to close never replaces the parsed type.
 */
public final class a_2 implements c_2.b_2 {

    public final m_2 a;
    public final p2.b_2 b;


    public a_2(m_2 fileDescriptorHolder, p2.b_2 byteArrayPool) {
        this.a = fileDescriptorHolder;
        this.b = byteArrayPool;
    }

    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        p_2 is = null;
        ImageHeaderParser.ImageType type;
        try {
            is = new p_2(
                    new FileInputStream(a.a().getFileDescriptor()),
                    b);
            type = parser.c(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            a.a();
        }

        return type;
    }
}
