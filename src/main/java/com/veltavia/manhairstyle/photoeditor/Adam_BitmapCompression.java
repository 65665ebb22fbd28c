/*
 * Reads a photo file at a reduced size and turns the result upright. decodeFile first reads only
 * the image bounds to choose a power-of-two sample size, then decodes once. adjustImageOrientation
 * is called separately, with the decoded bitmap and the same file, and reads the file's EXIF tag
 * itself.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Decodes camera photos no larger than needed and turns them upright from their EXIF orientation.
 */
public class Adam_BitmapCompression {

    /**
     * Decodes with the largest power-of-two inSampleSize that still leaves the image at least
     * reqHeight high and reqWidth wide.
     */
    public static Bitmap decodeFile(File file, int reqHeight, int reqWidth) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Fills only outWidth and outHeight, so choosing the sample size costs no pixel memory.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);

        int sampleSize = 1;
        // Doubles while the next halving still meets both sizes. Example: a photo 4000 wide and
        // 3000 high with 100 by 100 asked: 3000/32 is 93, below 100, so the loop stops at 16 and
        // the decode is about 250 by 187.
        while (bounds.outHeight / (sampleSize * 2) >= reqHeight
                && bounds.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Returns the bitmap turned by the file's EXIF orientation, or the same bitmap when the file
     * asks for no turn or has no readable EXIF.
     */
    public static Bitmap adjustImageOrientation(File file, Bitmap image) {
        int degrees;
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // A missing tag reads as ORIENTATION_NORMAL; mirrored and transposed values also fall
            // to default and leave the bitmap unturned.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return image;
            }
        } catch (IOException e) {
            return image;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the resampled pixels; for 90 and 270 the new bitmap has width and
        // height swapped.
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
}
