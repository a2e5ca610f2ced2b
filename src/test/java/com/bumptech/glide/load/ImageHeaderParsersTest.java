/*
 * Builds tiny PNG and JPEG images with ImageIO, splices an Exif segment into the JPEG, and runs
 * both entry points of ImageHeaderParsers (a shared stream, and a reader over a file descriptor)
 * with Glide's default parser. It also checks the fallbacks: an empty parser list gives -1 or
 * UNKNOWN, and so does a null stream.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParsersTest {

    // APP1 segment with an Exif block whose only entry is orientation 6 (rotate 90).
    private static final byte[] EXIF_ORIENTATION_6 = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};

    @Test
    public void readsTypeAndOrientationThroughEachReader() throws Exception {
        byte[] png = image("png");
        byte[] plainJpeg = image("jpg");
        // The segment goes right after the first two bytes, the JPEG start marker, ahead of
        // ImageIO's own segments; the three copies are the marker, the segment, then the rest of
        // the image from offset 2.
        byte[] jpeg = new byte[plainJpeg.length + EXIF_ORIENTATION_6.length];
        System.arraycopy(plainJpeg, 0, jpeg, 0, 2);
        System.arraycopy(EXIF_ORIENTATION_6, 0, jpeg, 2, EXIF_ORIENTATION_6.length);
        System.arraycopy(plainJpeg, 2, jpeg, 2 + EXIF_ORIENTATION_6.length, plainJpeg.length - 2);

        // A single parser, so every result comes from it alone.
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        ArrayPool pool = new LruArrayPool();
        // ByteArrayInputStream supports mark and reset, so the shared-stream path uses it without
        // wrapping.
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParsers.getType(parsers, new ByteArrayInputStream(jpeg), pool));
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParsers.getType(parsers, new ByteArrayInputStream(png), pool));
        assertEquals(6, ImageHeaderParsers.getOrientation(parsers, new ByteArrayInputStream(jpeg), pool));
        // The PNG carries no Exif orientation, so the parser answers -1 and that is the result.
        assertEquals(-1, ImageHeaderParsers.getOrientation(parsers, new ByteArrayInputStream(png), pool));

        // On the JVM, closing a FileInputStream closes its descriptor too (Android's does not):
        // one descriptor per read.
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParsers.getType(parsers, new FileDescriptorTypeReader(rewinder(jpeg), pool)));
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParsers.getType(parsers, new FileDescriptorTypeReader(rewinder(png), pool)));
        assertEquals(6, ImageHeaderParsers.getOrientation(parsers, new FileDescriptorOrientationReader(rewinder(jpeg), pool)));

        List<ImageHeaderParser> none = Collections.emptyList();
        // With no parsers the loop never calls the reader, so the descriptor is never read.
        assertEquals(-1, ImageHeaderParsers.getOrientation(none, new FileDescriptorOrientationReader(rewinder(jpeg), pool)));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParsers.getType(none, new FileDescriptorTypeReader(rewinder(jpeg), pool)));
        // The null check comes before any wrapping or marking, so the pool is not used.
        assertEquals(-1, ImageHeaderParsers.getOrientation(parsers, null, pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParsers.getType(parsers, null, pool));
    }

    private static byte[] image(String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 × 4 image keeps the files small; the format name selects ImageIO's writer.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    private static ParcelFileDescriptorRewinder rewinder(byte[] bytes) throws Exception {
        // The temp file sits in the app's cache directory and is opened read-only; the readers
        // rewind the descriptor before and after each parse.
        File file = File.createTempFile("image", null, RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), bytes);
        return new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }
}
