/*
 * Robolectric tests for three editor paths: the hairstyle picker grid, the bokeh overlay row, and
 * the camera snap that goes through the crop screen. Results pass through static fields
 * (Utils.sticker_bitmap, Adam_Edit_image.bit, Adam_Edit_image.mFileTemp, Utils.bits), so each test
 * clicks a view and then reads those statics. Editors are built by CropAndEditorTest.editor, and
 * the bitmap an ImageView holds is read back with CropAndEditorTest.shown. MediaScanStandIn is
 * registered under the "media" authority so that the camera result can be handled on a host with
 * no media provider.
 */
package com.veltavia.manhairstyle.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The hairstyle picker, the bokeh row, and Snap. */
@RunWith(RobolectricTestRunner.class)
public class PickerAndHelpersTest {

    @Test
    public void pickerListsEachCategoryAsCodedAndReturnsTheTappedItem() {
        Adam_FrameList_Activity picker = Robolectric.buildActivity(Adam_FrameList_Activity.class).setup().get();
        GridView grid = picker.findViewById(R.id.grid_frames);
        TextView title = picker.findViewById(R.id.txt_header_title);
        // The picker opens on the hair category, and its adapter items are asset path strings
        // rather than bitmaps.
        assertEquals("Hair/hair_1.png", grid.getAdapter().getItem(0));
        assertEquals(picker.getString(R.string.select_hair), title.getText().toString());

        // These three arrays are index-aligned: each button is paired with the folder prefix and
        // title the picker is expected to show after that tap (the suit button lists Beard/
        // items), so reordering one array alone breaks the test.
        int[] buttons = {R.id.btn_suit, R.id.btn_beard, R.id.btn_glass};
        String[] folders = {"Beard/", "ColorHair/", "Womenhair/"};
        int[] titles = {R.string.select_suits, R.string.select_beard, R.string.select_glasses};
        for (int i = 0; i < buttons.length; i++) {
            picker.findViewById(buttons[i]).performClick();
            // Every category is expected to hold exactly two items, so position 1 always exists
            // for the tap below.
            assertEquals(2, grid.getAdapter().getCount());
            assertTrue(((String) grid.getAdapter().getItem(1)).startsWith(folders[i]));
            assertEquals(picker.getString(titles[i]), title.getText().toString());
        }

        // Taps position 1 of the last category opened (Womenhair/); the picker should finish with
        // RESULT_OK and leave the decoded sticker, 90 by 140, in Utils.sticker_bitmap.
        grid.performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(90, Utils.sticker_bitmap.getWidth());
        assertEquals(140, Utils.sticker_bitmap.getHeight());
    }

    @Test
    public void bokehRowShowsEveryOverlayAndATapSetsIt() {
        Adam_Edit_image editor = CropAndEditorTest.editor(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        editor.findViewById(R.id.rel_bokeh).performClick();

        // The bokeh list's first child is the row that holds the thumbnails; two children means
        // two overlays.
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.ho_bokeh_list)).getChildAt(0);
        assertEquals(2, row.getChildCount());
        row.getChildAt(1).performClick();

        ImageView overlay = editor.findViewById(R.id.img_overlay);
        // Tapping the second thumbnail puts a 120-pixel-wide bitmap in img_overlay at image alpha
        // 70.
        assertEquals(120, CropAndEditorTest.shown(overlay).getWidth());
        assertEquals(70, overlay.getImageAlpha());
    }

    @Test
    public void snapTurnsTheCameraPhotoUprightAndCropsItIntoTheEditor() throws Exception {
        Adam_Edit_image editor = CropAndEditorTest.editor(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // Writes a 300 by 200 JPEG to the camera's output file, then tags it ROTATE_90 so the
        // editor has to turn it upright.
        TestImages.jpeg(Adam_Edit_image.mFileTemp, 300, 200);
        ExifInterface exif = new ExifInterface(Adam_Edit_image.mFileTemp.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // Below API 30 the platform has the media provider scan a file:// camera output first.
        Robolectric.buildContentProvider(MediaScanStandIn.class).create("media");
        editor.findViewById(R.id.rel_camera).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries no data intent, because the photo is read from mFileTemp.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);

        // The 90-degree turn swaps the sides: 300 by 200 becomes 200 wide and 300 high.
        assertEquals(200, Adam_Edit_image.bit.getWidth());
        assertEquals(300, Adam_Edit_image.bit.getHeight());
        Intent cropIntent = shadowOf(editor).getNextStartedActivity();
        assertTrue(cropIntent.getBooleanExtra("issnap", false));

        Adam_Image_crop skip = Robolectric.buildActivity(Adam_Image_crop.class, cropIntent).setup().get();
        skip.findViewById(R.id.skip).performClick();
        // Hands the crop screen's own result code and intent back to the editor, as the framework
        // would on return.
        shadowOf(editor).receiveResult(cropIntent, shadowOf(skip).getResultCode(), shadowOf(skip).getResultIntent());
        // After a skip, the editor is expected to show the same Bitmap object, not a copy of it.
        assertSame(Adam_Edit_image.bit, CropAndEditorTest.shown(editor.img_edit));

        // A fresh crop screen from the same intent tests the confirm path separately from the skip
        // path.
        Adam_Image_crop crop = Robolectric.buildActivity(Adam_Image_crop.class, cropIntent).setup().get();
        crop.findViewById(R.id.img_ok).performClick();
        // The cropped result stays portrait, and an editor built from it shows a portrait image
        // too.
        assertTrue(Utils.bits.getHeight() > Utils.bits.getWidth());
        Bitmap shown = CropAndEditorTest.shown(CropAndEditorTest.editor(Utils.bits).img_edit);
        assertTrue(shown.getHeight() > shown.getWidth());
    }

    /** The media provider's scan, answered with the file's own URI; the host has no media provider. */
    public static class MediaScanStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * Returning true marks the provider as created.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * Every other operation finds, inserts or changes nothing.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
