/*
 * Tries a list of header parsers in order and returns the first orientation other than -1, or the
 * first type other than UNKNOWN. Two overloads work over a file descriptor through the reader
 * classes, which rewind it between parsers. The other two mark an InputStream once and reset it
 * after each parser, so every parser sees the same opening bytes.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class ImageHeaderParsers {

    public interface OrientationReader {

    }
    public interface TypeReader {

    }


    /**
     * The reader must be a FileDescriptorOrientationReader, or the cast throws ClassCastException.
     * An empty parser list returns -1.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, OrientationReader reader)
            throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation = ((FileDescriptorOrientationReader) reader).getOrientation(parser);
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, TypeReader typeReader)
            throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            // As above, the reader must be a FileDescriptorTypeReader. With no parsers, or when
            // all of them answer UNKNOWN, UNKNOWN is returned.
            ImageHeaderParser.ImageType type = ((FileDescriptorTypeReader) typeReader).getType(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }


    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return -1;
        }

        // A stream without mark support is wrapped so the mark and reset below work. From then on,
        // parsers read through the wrapper instead of the caller's stream.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // 5 MB
        is.mark(5242880);
        int orientation = -1;
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int parsed;
            try {
                parsed = parser.getOrientation(is, byteArrayPool);
            } finally {
                // Reset sits in finally, so a parser that throws still puts the stream back at the
                // mark before the exception propagates. Example: parsers A and B, where A returns
                // -1 and B returns 6. The stream is reset after each one, and 6 is returned.
                is.reset();
            }
            if (parsed != -1) {
                orientation = parsed;
                break;
            }
        }
        return orientation;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // 5 MB
        is.mark(5242880);
        int size = parsers.size();
        ImageHeaderParser.ImageType type;
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            try {
                type = imageHeaderParser.getType(is);
            } finally {
                // Every parser, including the one that finds a type, leaves the stream reset to
                // the mark.
                is.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        type = ImageHeaderParser.ImageType.UNKNOWN;
        return type;
    }
}
