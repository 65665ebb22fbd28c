/*
 * Feeds the overlay adapter with entries that are already complete asset paths, so assetPath hands
 * back each list entry unchanged.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.content.Context;

import java.util.List;

/**
 * Lists images from the assets; each entry is already a full asset path, e.g. "Hair/x.png".
 */
public class Adam_Image_Adapter extends Adam_Overlay_Image_Adapter {

    public Adam_Image_Adapter(Context c, List<String> listItem) {
        super(c, listItem);
    }

    @Override
    String assetPath(int position) {
        return (String) getItem(position);
    }
}
