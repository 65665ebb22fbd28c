/*
 * Holds one movable picture layer whose whole placement lives in a Matrix from bitmap to view
 * coordinates. setBitmap and onSizeChanged centre it once, onTouchEvent changes the matrix by
 * dragging or through the corner handle, and onDraw paints through it. Hit tests map touches back
 * through the inverse matrix, so they follow moves, scales and turns. Subclasses react through the
 * protected hooks deleteClicked, editStarted and tapped.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One sticker layer: a bitmap drawn through a matrix, first centred in the view. In edit mode it
 * also shows a frame, a delete handle at the top-left corner and a resize/rotate handle at the
 * bottom-right one. Touches outside the bitmap are not consumed, so the container underneath
 * still gets them.
 */
public class Adam_Sticker_time extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Adam_Sticker_time stickerView);

        void onTop(Adam_Sticker_time stickerView);
    }

    /**
     * The gesture of the current touch stream; it stays NONE unless a down lands on the bitmap or
     * on the resize handle.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    /**
     * Maps bitmap pixels to view pixels; subclasses draw through it too.
     */
    protected final Matrix matrix = new Matrix();
    protected Bitmap bitmap;
    private boolean inEdit;
    /**
     * Set after the first centring, so later size changes keep the user's placement; setBitmap
     * clears it.
     */
    private boolean placed;
    private OperationListener operationListener;

    /**
     * 12 dp, the drawn radius of both handles; touches count up to 1.5 times this.
     */
    private final float handleRadius;
    private final int touchSlop;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mode = NONE;
    /**
     * lastX and lastY give each move's delta; downX and downY measure the whole drag against the
     * touch slop.
     */
    private float lastX, lastY, downX, downY;
    /**
     * Distance and angle in degrees from the bitmap centre to the finger at the previous resize
     * event.
     */
    private float lastDistance, lastAngle;
    /**
     * moved: the drag has passed the slop; wasInEdit: the edit state before editStarted ran for
     * this touch.
     */
    private boolean moved, wasInEdit;

    public Adam_Sticker_time(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // May do nothing yet if the view has no size; onSizeChanged centres it later.
        centre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    /** Places the bitmap in the middle of the view once the view has a size. */
    private void centre() {
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // Replaces any earlier transform. Example: a view 400 by 200 and a bitmap 40 by 40 give a
        // shift of 180, 80.
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        placed = true;
    }

    /** The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Pairs of x, y; indexes 0 and 1 feed the delete handle, 4 and 5 the resize handle.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centrePoint() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo joins the last corner back to the first, closing the frame; the lines
                // follow the turned edges.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero cannot be inverted, and such a bitmap counts as not hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Testing in bitmap coordinates keeps the hit area exact after a turn, where a box in view
        // coordinates would be too large.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested before the bitmap box because part of each handle circle lies
                // outside the bitmap; they work only while in edit.
                if (inEdit && near(x, y, c[0], c[1])) {
                    // NONE, so the rest of this touch stream moves nothing.
                    mode = NONE;
                    deleteClicked();
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = RESIZE;
                    float[] centre = centrePoint();
                    lastDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    // Start values for the first move; without them the first move would scale and
                    // turn by stale amounts.
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    return true;
                }
                if (!onBitmap(x, y)) {
                    // Returning false on the down means this view gets no more of the gesture, so
                    // it reaches the views underneath.
                    return false;
                }
                mode = DRAG;
                // Read before editStarted, which may change the edit state through the listener,
                // so only a layer already in edit reports a tap.
                wasInEdit = inEdit;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                editStarted();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    // Once past the slop the flag stays set, even if the finger comes back.
                    moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                } else if (mode == RESIZE) {
                    float[] centre = centrePoint();
                    float distance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    // Skipped when either distance is zero, which would divide by zero or scale to
                    // nothing.
                    if (lastDistance > 0 && distance > 0) {
                        float scale = distance / lastDistance;
                        // Scaling about the centre keeps it fixed, so the next centrePoint is the
                        // same spot. Example: the handle dragged from 28.3 to 56.6 px from the
                        // centre gives a scale of 2.
                        matrix.postScale(scale, scale, centre[0], centre[1]);
                    }
                    // atan2 jumps between 180 and -180; a step from 179 to -179 turns by -358
                    // degrees, which looks the same as +2.
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG && !moved && wasInEdit) {
                    tapped();
                }
                mode = NONE;
                return true;
            default:
                // Other actions are consumed only while a gesture is running.
                return mode != NONE;
        }
    }

    /** The delete handle was touched. */
    protected void deleteClicked() {
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    /** The bitmap was touched: this layer becomes the one in edit, and the top one. */
    protected void editStarted() {
        if (operationListener != null) {
            operationListener.onEdit(this);
            operationListener.onTop(this);
        }
    }

    /** The bitmap of a layer that was already in edit was tapped without a drag. */
    protected void tapped() {
    }
}
