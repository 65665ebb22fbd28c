/*
 * Draws a text over a sticker layer, sized and centred inside the bubble bitmap. It keeps its own
 * listener type and field and overrides all three sticker hooks to call it, so the parent's
 * listener is never called for a bubble. tapped is the one hook with a new effect: it reports
 * onClick.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import sticker.Adam_Sticker_time;

/**
 * A text layer: its text drawn on a transparent bubble bitmap, with the sticker's moving,
 * scaling, turning and deleting. A tap on a bubble that is already in edit asks to edit the text.
 */
public class Adam_BubbleTextView extends Adam_Sticker_time {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Adam_BubbleTextView bubbleTextView);

        void onClick(Adam_BubbleTextView bubbleTextView);

        void onTop(Adam_BubbleTextView bubbleTextView);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so measuring and drawing work before setText.
     */
    private String mStr = "";
    private OperationListener operationListener;

    /**
     * The bubble bitmap comes from setImageBitmap, so drawableId (-1 for none) and id are not
     * used.
     */
    public Adam_BubbleTextView(Context context, int drawableId, long id) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        mStr = text;
        invalidate();
    }

    public String getmStr() {
        return mStr;
    }

    public void setImageBitmap(Bitmap bubble) {
        // Goes through setBitmap, so the bubble is centred like any sticker bitmap.
        setBitmap(bubble);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws the bubble, frame and handles first; the text is painted over them.
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The text fills half the bubble's height, smaller where it would be wider than the bubble.
        float size = bitmap.getHeight() / 2f;
        textPaint.setTextSize(size);
        float width = textPaint.measureText(mStr);
        if (width > bitmap.getWidth() * 0.9f) {
            // Text width grows in proportion to size, so the text lands at 90% of the bubble
            // width. Example: bubble 200 by 80, size 40, text 300 wide: new size 40 × 180 / 300 =
            // 24.
            textPaint.setTextSize(size * bitmap.getWidth() * 0.9f / width);
        }
        canvas.save();
        // Drawing in bitmap coordinates through the sticker's matrix makes the text move, scale
        // and turn with the bubble; save and restore keep that matrix off later drawing.
        canvas.concat(matrix);
        // ascent is negative, so this puts the middle of the glyph box at half the height.
        // Example: height 80, ascent -30, descent 8 give 51, and the text spans 21 to 59.
        float baseline = (bitmap.getHeight() - textPaint.ascent() - textPaint.descent()) / 2f;
        canvas.drawText(mStr, bitmap.getWidth() / 2f, baseline, textPaint);
        canvas.restore();
    }

    @Override
    protected void deleteClicked() {
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    @Override
    protected void editStarted() {
        if (operationListener != null) {
            operationListener.onEdit(this);
            operationListener.onTop(this);
        }
    }

    @Override
    protected void tapped() {
        // Reached only for a tap on a bubble already in edit; the tests rely on it to reopen the
        // text dialog.
        if (operationListener != null) {
            operationListener.onClick(this);
        }
    }
}
