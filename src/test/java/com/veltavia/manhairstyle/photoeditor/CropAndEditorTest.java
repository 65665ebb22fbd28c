/*
 * Robolectric tests of the path from crop through the editor to the result screen. The screens
 * pass bitmaps through static fields rather than intents, so each test sets
 * Adam_MainActivity.imgebit or Utils.bits before building a screen and reads Utils.bits or
 * Utils.next_bit afterwards. The main looper is paused, so tests idle it to run posted work, and
 * one test polls for the filter thumbnails.
 */
package com.veltavia.manhairstyle.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Crop, the editor's sizing, filters, Next, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class CropAndEditorTest {

    static Bitmap shown(ImageView view) {
        // Assumes the view shows a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The editor as the crop screen starts it, with its delayed sizing run. */
    static Adam_Edit_image editor(Bitmap photo) {
        Utils.bits = photo;
        Adam_Edit_image editor = Robolectric.buildActivity(Adam_Edit_image.class).setup().get();
        // Moves the paused looper clock two seconds ahead, so posted delayed work runs before the
        // editor is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return editor;
    }

    @Test
    public void cropRotatesThenDoneOpensTheEditorWithTheCroppedPhoto() {
        // 200 wide by 100 high, so a quarter turn shows as height greater than width.
        Adam_MainActivity.imgebit = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Intent fromMain = new Intent().putExtra("isFromMain", true);
        Adam_Image_crop crop = Robolectric.buildActivity(Adam_Image_crop.class, fromMain).setup().get();

        crop.findViewById(R.id.btn_rotate_right).performClick();
        // Runs any work the rotate click posted before Done reads the crop.
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.img_ok).performClick();

        Bitmap cropped = Utils.bits;
        assertTrue("the turned photo is taller than wide", cropped.getHeight() > cropped.getWidth());
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(Adam_Edit_image.class.getName(), next.getComponent().getClassName());
        // Besides starting the editor, Done must finish the crop screen.
        assertTrue(crop.isFinishing());
        // The editor receives the cropped bitmap through Utils.bits and keeps it portrait after
        // fitting.
        Bitmap edited = shown(editor(cropped).img_edit);
        assertTrue(edited.getHeight() > edited.getWidth());
    }

    @Test
    public void skipKeepsTheWholePhotoAndBackLeaves() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Adam_MainActivity.imgebit = photo;
        Intent fromMain = new Intent().putExtra("isFromMain", true);
        Adam_Image_crop crop = Robolectric.buildActivity(Adam_Image_crop.class, fromMain).setup().get();
        crop.findViewById(R.id.skip).performClick();
        // assertSame: skip passes on the very same Bitmap object, not a copy or a new crop.
        assertSame(photo, Utils.bits);
        assertEquals(Adam_Edit_image.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());

        // A fresh crop screen, because the first one has already started the editor.
        Adam_Image_crop other = Robolectric.buildActivity(Adam_Image_crop.class, fromMain).setup().get();
        other.findViewById(R.id.btnback).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void editorFitsThePhotoToItsFrameAndDismissesTheProgressDialog() {
        Adam_Edit_image editor = editor(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));

        FrameLayout frame = editor.findViewById(R.id.frame_sticker_container);
        Bitmap fitted = shown(editor.img_edit);
        assertTrue(fitted.getWidth() > 0);
        // A 400 by 200 photo keeps its 2:1 ratio at whatever width the frame allows.
        assertEquals(fitted.getWidth() / 2, fitted.getHeight());
        assertEquals(fitted.getWidth(), frame.getLayoutParams().width);
        assertEquals(fitted.getHeight(), frame.getLayoutParams().height);
        assertFalse(editor.pd.isShowing());
    }

    @Test
    public void filterRowHolds22ThumbnailsAndATapReplacesThePhoto() throws InterruptedException {
        Adam_Edit_image editor = editor(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // Polls up to 100 times at 50 ms, five seconds in all, because the list fills while the
        // test thread sleeps and not on the paused looper.
        for (int i = 0; i < 100 && Adam_Edit_image.imagefilterlistArrayList.size() < 22; i++) {
            Thread.sleep(50);
        }
        Bitmap before = shown(editor.img_edit);

        editor.findViewById(R.id.rel_filter).performClick();
        LinearLayout row = editor.findViewById(R.id.firstrow);
        // One thumbnail per list entry: 22 filters.
        assertEquals(22, row.getChildCount());
        row.getChildAt(5).performClick();

        Bitmap filtered = shown(editor.img_edit);
        // A filter yields a new bitmap object of the same width instead of changing the old one in
        // place.
        assertNotSame(before, filtered);
        assertEquals(before.getWidth(), filtered.getWidth());
    }

    @Test
    public void nextFlattensTheFrameAndTheResultScreenSavesAndShares() throws Exception {
        Adam_Edit_image editor = editor(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // Runs any remaining posted work, so the frame has its final size before Next reads it.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout frame = editor.findViewById(R.id.frame_sticker_container);

        editor.findViewById(R.id.img_save).performClick();

        Bitmap flat = Utils.next_bit;
        // The flattened bitmap is captured at the frame's on-screen size.
        assertEquals(frame.getWidth(), flat.getWidth());
        assertEquals(frame.getHeight(), flat.getHeight());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Adam_Display_image.class.getName(), next.getComponent().getClassName());

        // recreate() destroys and rebuilds the result screen as a configuration change would; the
        // shown bitmap must still be flat itself.
        Adam_Display_image result = Robolectric.buildActivity(Adam_Display_image.class, next).setup().recreate().get();
        assertSame("a rotation keeps the picture", flat, shown((ImageView) result.findViewById(R.id.imgView)));

        result.findViewById(R.id.img_share).performClick();
        // Share writes this fixed file and sends it as a file Uri inside a chooser.
        File shared = new File(Environment.getExternalStorageDirectory(), "temp_image/temp.jpg");
        assertEquals(flat.getWidth(), BitmapFactory.decodeFile(shared.getPath()).getWidth());
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));

        result.findViewById(R.id.img_save).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), result.getString(R.string.app_name)).listFiles();
        // Exactly one file, so the earlier share wrote nothing into the app folder.
        assertEquals(1, saved.length);
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(flat.getWidth(), written.getWidth());
        assertEquals(flat.getHeight(), written.getHeight());
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        // A successful save moves on to the main screen.
        assertEquals(Adam_MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        result.findViewById(R.id.btnback).performClick();
        assertEquals(Adam_MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // Files standing where the two folders belong make both writes fail: neither is reported as done.
        shared.delete();
        // Each delete must succeed in turn; a folder can be deleted only once its file is gone.
        assertTrue(shared.getParentFile().delete() && saved[0].delete() && saved[0].getParentFile().delete());
        assertTrue(shared.getParentFile().createNewFile() && saved[0].getParentFile().createNewFile());
        // Hands the picture to the next result screen again through the same static field.
        Utils.next_bit = flat;
        Adam_Display_image failing = Robolectric.buildActivity(Adam_Display_image.class, next).setup().get();
        failing.findViewById(R.id.img_share).performClick();
        assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
        failing.findViewById(R.id.img_save).performClick();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // A failed save starts no screen, unlike the successful one above.
        assertNull(shadowOf(failing).getNextStartedActivity());
    }
}
