/*
 * Writes real image bytes with javax.imageio, so Android's decoders on the test JVM report exact
 * sizes; encode gives the bytes, and jpeg writes them to a file.
 */
package com.veltavia.manhairstyle.photoeditor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Real image files for the tests, written on the JVM so that their pixels and sizes are true. */
final class TestImages {

    static byte[] encode(String format, int width, int height) throws IOException {
        // A new BufferedImage starts with every pixel zero, so the image is plain black.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    static File jpeg(File file, int width, int height) throws IOException {
        // Creates missing parent folders such as the creations folder; if that fails, the write
        // below throws.
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), encode("jpg", width, height));
        return file;
    }
}
