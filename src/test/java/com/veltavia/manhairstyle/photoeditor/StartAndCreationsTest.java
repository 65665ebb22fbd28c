/*
 * Robolectric tests for the start screen: the gallery pick and its cancellation, then the
 * saved-creations list, where an image is opened, shared and deleted. Each step takes the intent
 * the previous activity started and builds the next activity from it, which stands in for real
 * navigation. The decoded pick goes into the static Adam_MainActivity.imgebit, which all the tests
 * share.
 */
package com.veltavia.manhairstyle.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start screen, the gallery pick, and the saved creations. */
@RunWith(RobolectricTestRunner.class)
public class StartAndCreationsTest {

    @Test
    public void launcherOpensAndGalleryPickOpensTheCropScreen() throws Exception {
        Adam_MainActivity main = Robolectric.buildActivity(Adam_MainActivity.class).setup().get();
        // Resolving the launcher intent checks that the manifest makes Adam_MainActivity the
        // launch entry.
        Intent launch = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
        assertEquals(Adam_MainActivity.class.getName(), launch.getComponent().getClassName());
        main.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registers a real 60 by 40 PNG behind the content Uri, so that opening the picked photo
        // yields decodable bytes.
        shadowOf(main.getContentResolver()).registerInputStream(photo,
                new ByteArrayInputStream(TestImages.encode("png", 60, 40)));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(Adam_Image_crop.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("isFromMain", false));
        // imgebit holds the picked photo at its full size, 60 by 40, before the crop screen runs.
        assertEquals(60, Adam_MainActivity.imgebit.getWidth());
        assertEquals(40, Adam_MainActivity.imgebit.getHeight());
    }

    @Test
    public void cancelledPickStartsNothing() {
        // imgebit is static and may still hold a bitmap from another test, so it is cleared first;
        // otherwise the null check at the end would prove nothing.
        Adam_MainActivity.imgebit = null;
        Adam_MainActivity main = Robolectric.buildActivity(Adam_MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // A cancelled pick with no data must start no activity and leave imgebit untouched.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(Adam_MainActivity.imgebit);
    }

    @Test
    public void savedCreationsListOpenDeleteAndShare() throws Exception {
        Adam_MainActivity main = Robolectric.buildActivity(Adam_MainActivity.class).setup().get();
        // Saved creations live in a folder named after the app under external storage; two 30 by
        // 20 JPEGs are written there before the list opens.
        File folder = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
        File first = TestImages.jpeg(new File(folder, "a.jpg"), 30, 20);
        TestImages.jpeg(new File(folder, "b.jpg"), 30, 20);
        main.findViewById(R.id.btn_creations).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();

        Adam_Save_Image_collection saved = Robolectric.buildActivity(Adam_Save_Image_collection.class, list).setup().get();
        GridView grid = saved.findViewById(R.id.grid_images);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 is expected to be a.jpg, so the test relies on the list's order putting it
        // first.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals(first.getAbsolutePath(), open.getStringExtra("image_path"));

        Adam_image_collection one = Robolectric.buildActivity(Adam_image_collection.class, open).setup().get();
        one.findViewById(R.id.img_share).performClick();
        // Sharing starts a chooser, and the send intent it wraps is read from EXTRA_INTENT; its
        // stream must be the file Uri of the opened image.
        Intent send = shadowOf(one).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(first), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting removes the file, shows a toast and starts the list again; rebuilding the list
        // from that intent shows one image where there were two.
        one.findViewById(R.id.img_delete).performClick();
        assertFalse(first.exists());
        assertEquals("Image Deleted Successfully", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(one).getNextStartedActivity();
        assertEquals(Adam_Save_Image_collection.class.getName(), back.getComponent().getClassName());
        GridView after = Robolectric.buildActivity(Adam_Save_Image_collection.class, back).setup().get()
                .findViewById(R.id.grid_images);
        assertEquals(1, after.getAdapter().getCount());

        // The back button on the list goes to the start screen by starting Adam_MainActivity.
        saved.findViewById(R.id.btnback).performClick();
        assertEquals(Adam_MainActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
    }
}
