/*
 * Holds app-wide static slots through which screens pass values; the crop screen stores its result
 * bitmap in bits and the camera extra in camera.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

public class Utils {

    public static String camera;
    public static Uri selectedImageUri;
    public static Bitmap bmp;
    public static Bitmap bmpp;
    public static int h;
    public static int w;
    public static Bitmap next_bit;
    public static final String TEMP_FILE_NAME = "temp.jpg";
    public static Bitmap sticker_bitmap;
    public static Bitmap bits;

}
