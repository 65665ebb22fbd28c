/*
 * Robolectric tests of the editor's layers, driven by raw touch events and by fake picker results.
 * Each test builds the editor through CropAndEditorTest.editor with a 400 by 200 photo. Stickers
 * arrive through Utils.sticker_bitmap plus a RESULT_OK for the picker Intent, and the newest layer
 * is the frame's last child.
 */
package com.veltavia.manhairstyle.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sticker.Adam_Sticker_time;
import view.Adam_BubbleTextView;

/** The editor's layers: stickers from the picker, moving, scaling, deleting, and text. */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {

    static boolean touch(View view, int action, float x, float y) {
        // Down time and event time 0, no meta state; the return value tells whether the view
        // consumed the event, which the tests use to probe where the bitmap lies.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static View topLayer(Adam_Edit_image editor) {
        FrameLayout frame = editor.findViewById(R.id.frame_sticker_container);
        // Runs posted work, so a layer added after a click or a result is already in the frame.
        shadowOf(Looper.getMainLooper()).idle();
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    static Adam_Sticker_time addSticker(Adam_Edit_image editor, int button, Bitmap picked) {
        editor.findViewById(button).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Adam_FrameList_Activity.class.getName(), pick.getComponent().getClassName());
        // The picker's choice is read from this static field, so it is set before the result
        // arrives.
        Utils.sticker_bitmap = picked;
        // Delivers RESULT_OK for the started Intent to the editor's onActivityResult.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent());
        return (Adam_Sticker_time) topLayer(editor);
    }

    @Test
    public void hairstyleAndStickerResultsBecomeTheStickerInEdit() {
        Adam_Edit_image editor = CropAndEditorTest.editor(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        for (int button : new int[] {R.id.rel_sixpack, R.id.rel_sticker}) {
            Adam_Sticker_time sticker = addSticker(editor, button, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
            // The added sticker becomes the editor's current layer.
            assertSame(sticker, editor.mCurrentView);
            float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
            // A 40 by 40 bitmap centred in the view spans 20 px on each side of the middle, so 15,
            // 15 is on it and 25, 0 is past its right edge.
            assertTrue("the picked bitmap sits in the middle", touch(sticker, MotionEvent.ACTION_DOWN, cx + 15, cy + 15));
            // Ends the gesture so the next down starts fresh.
            touch(sticker, MotionEvent.ACTION_UP, cx + 15, cy + 15);
            assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, cx + 25, cy));
        }
    }

    @Test
    public void stickerMovesScalesAndIsDeletedByItsHandle() {
        Adam_Edit_image editor = CropAndEditorTest.editor(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        Adam_Sticker_time sticker = addSticker(editor, R.id.rel_sticker, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;

        touch(sticker, MotionEvent.ACTION_DOWN, cx, cy);
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 60, cy + 30);
        touch(sticker, MotionEvent.ACTION_UP, cx + 60, cy + 30);
        // After the 60, 30 drag the bitmap spans cx+40 to cx+80 across, so the old centre is off
        // it and far from both handles.
        assertFalse("moved away", touch(sticker, MotionEvent.ACTION_DOWN, cx, cy));
        cx += 60;
        cy += 30;

        // The resize handle at the bottom-right corner, dragged twice as far from the centre.
        touch(sticker, MotionEvent.ACTION_DOWN, cx + 20, cy + 20);
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 40, cy + 40);
        touch(sticker, MotionEvent.ACTION_UP, cx + 40, cy + 40);
        // 35, 35 lies inside the 80-pixel square but outside the old 40-pixel one.
        assertTrue("scaled up", touch(sticker, MotionEvent.ACTION_DOWN, cx + 35, cy + 35));
        touch(sticker, MotionEvent.ACTION_UP, cx + 35, cy + 35);

        // -40, -40 is the new top-left corner, where the delete handle sits; the editor then takes
        // the layer out of the frame.
        touch(sticker, MotionEvent.ACTION_DOWN, cx - 40, cy - 40);
        FrameLayout frame = editor.findViewById(R.id.frame_sticker_container);
        assertEquals(-1, frame.indexOfChild(sticker));
    }

    @Test
    public void textDialogAddsABubbleRefusesEmptyTextAndReopensOnTap() {
        Adam_Edit_image editor = CropAndEditorTest.editor(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        FrameLayout frame = editor.findViewById(R.id.frame_sticker_container);
        int layers = frame.getChildCount();
        editor.findViewById(R.id.rel_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.img_ok).performClick();
        // Empty text is refused at OK, and the layer count stays what it was before the dialog.
        assertEquals("Tag can not be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(layers, frame.getChildCount());

        dialog.findViewById(R.id.btn_change_text_color).performClick();
        // The color button opens a second dialog rather than changing the color inline.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        View textField = dialog.findViewById(R.id.linear_text), fontList = dialog.findViewById(R.id.linear_fonts);
        dialog.findViewById(R.id.img_show_fonts).performClick();
        // img_show_fonts switches between the text field and the font list; two presses bring the
        // text field back.
        dialog.findViewById(R.id.img_show_fonts).performClick();
        assertEquals(View.VISIBLE, textField.getVisibility());
        ListView fonts = dialog.findViewById(R.id.grid_change_font_style);
        assertEquals(2, fonts.getAdapter().getCount());
        dialog.findViewById(R.id.img_show_fonts).performClick();
        // A font is picked between toggles; the next toggle is then expected to show the font list
        // again.
        fonts.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.img_show_fonts).performClick();
        assertEquals(View.VISIBLE, fontList.getVisibility());
        fonts.performItemClick(null, 1, 1);
        ((EditText) dialog.findViewById(R.id.edt_tag)).setText("Hello");
        dialog.findViewById(R.id.img_ok).performClick();
        assertFalse(dialog.isShowing());
        Adam_BubbleTextView bubble = (Adam_BubbleTextView) topLayer(editor);
        assertEquals("Hello", bubble.getmStr());

        float cx = bubble.getWidth() / 2f, cy = bubble.getHeight() / 2f;
        // A down and an up on the same spot with no move is a tap; the bubble is already in edit,
        // so tapped reports onClick and the dialog reopens with its text.
        touch(bubble, MotionEvent.ACTION_DOWN, cx, cy);
        touch(bubble, MotionEvent.ACTION_UP, cx, cy);
        Dialog again = ShadowDialog.getLatestDialog();
        EditText text = again.findViewById(R.id.edt_tag);
        assertEquals("Hello", text.getText().toString());
        text.setText("Bye");
        // Saving from the reopened dialog changes the text of the same bubble.
        again.findViewById(R.id.img_ok).performClick();
        assertEquals("Bye", bubble.getmStr());
    }
}
