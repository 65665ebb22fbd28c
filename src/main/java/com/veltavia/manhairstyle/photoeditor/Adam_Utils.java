/*
 * Keeps static fields shared across screens and one helper, bitmapResize, which scales a bitmap to
 * fit inside a width-by-height box while keeping its aspect ratio.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class Adam_Utils {

    public static Uri selectedImageUri = null;
    public static String pth = null;

    public static Bitmap stkrbmp = null;
    public static boolean flag = false;

    public static ArrayList<String> packArr = null;
    public static boolean packageisLoad = false;
    public static ArrayList<String> namearr = null;

    public static ArrayList<String> traddingpackArr = null;
    public static boolean traddingpackageisLoad = false;
    public static ArrayList<String> traddingnamearr = null;
    public static int id = 0;

    public static Bitmap bitmapResize(Bitmap photo, int width, int height) {
        int layoutwidth = width;
        int layoutheight = height;

        int imagewidth = photo.getWidth();
        int imageheight = photo.getHeight();

        int newwidth;
        int newheight;

        // Landscape or square images fill the width first; if the height then overflows, both
        // shrink to the box height. For example, 400x300 into 200x100 gives 200x150 and then
        // 133x100, with integer division truncating.
        if (imagewidth >= imageheight) {
            newwidth = layoutwidth;
            newheight = (newwidth * imageheight) / imagewidth;
            if (newheight > layoutheight) {
                newwidth = (layoutheight * newwidth) / newheight;
                newheight = layoutheight;

            }
        } else {
            newheight = layoutheight;
            newwidth = (newheight * imagewidth) / imageheight;
            if (newwidth > layoutwidth) {
                newheight = (newheight * layoutwidth) / newwidth;
                newwidth = layoutwidth;
            }
        }

        // Because both branches clamp and truncation only rounds down, the result never exceeds
        // the box; filter true smooths the scaling.
        return Bitmap.createScaledBitmap(photo, newwidth,
                newheight, true);
    }
}
