/*
 * Stand-in for the GPU renderer behind GPUImage. This machine has no OpenGL ES, and the real
 * constructor refuses to run without it, so under Robolectric this shadow takes its place: it
 * keeps the image it is given and hands back a copy of it, with the filter not drawn.
 * Registered in src/test/resources/robolectric.properties.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    private Bitmap image;

    @Implementation
    public void __constructor__(Context context) {
    }

    @Implementation
    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    public void setFilter(GPUImageFilter filter) {
    }

    @Implementation
    public Bitmap getBitmapWithFilterApplied() {
        // The copy is mutable and keeps the input's size and config.
        return image.copy(image.getConfig(), true);
    }
}
