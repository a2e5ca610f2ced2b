package com.bumptech.glide.load;

import java.io.FileInputStream;
import java.io.IOException;

import m2.m_2;

import v2.p_2;

/**
 * Reads the orientation of one file descriptor with one parser, which also gets the pool. A
 * failure to close the stream is ignored, so it never replaces the parsed value.
 */
public final class b_2 implements c_2.a_2 {
    public final m_2 a;
    public final p2.b_2 b;

    public b_2(m_2 fileDescriptorHolder, p2.b_2 byteArrayPool) {
        this.a = fileDescriptorHolder;
        this.b = byteArrayPool;
    }

    public final int a(ImageHeaderParser parser) throws IOException {
        p_2 is = null;
        int orientation;
        try {
            is = new p_2(
                    new FileInputStream(a.a().getFileDescriptor()),
                    b);
            orientation = parser.b(is, b);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            a.a();
        }
        return orientation;
    }
}
