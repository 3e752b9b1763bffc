package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Shows the image to crop with its crop windows (HighlightView) on top, and the phone frame
 * around the crop area. A touch on a window moves it, a touch on its edge resizes it.
 */
public class CropImageView extends ImageViewTouchBase {

    // getHit results (HighlightView.HIT_NONE and HIT_MOVE)
    private static final int HIT_NONE = 1;
    private static final int HIT_MOVE = 32;

    private final ArrayList<HighlightView> highlights = new ArrayList<HighlightView>();
    private HighlightView motionHighlight;
    private int motionEdge;
    private float lastX;
    private float lastY;

    private RectF cropRect;
    private Drawable frameDrawable;
    private int imageWidth;
    private int imageHeight;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rolling mode lets the windows be twice the screen width.
     */
    public void setRolling(boolean rolling) {
        for (int i = 0; i < highlights.size(); i++) {
            highlights.get(i).setAllowDoubleSize(rolling);
        }
    }

    /**
     * The crop rect in bitmap coordinates. It is kept by reference, so the frame follows the
     * window as it is moved and resized.
     */
    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
        invalidate();
    }

    /**
     * Size of the bitmap to show; used as the wanted size when the layout does not fix one.
     */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        requestLayout();
    }

    /**
     * Drawn around the crop area; its padding is the frame border outside the crop.
     */
    public void setFrameDrawable(Drawable drawable) {
        this.frameDrawable = drawable;
        invalidate();
    }

    /**
     * "no_filter" shows the image as it is.
     */
    public void setFilter(String filter) {
        if (filter == null || "no_filter".equals(filter)) {
            setColorFilter(null);
        }
    }

    public void addHighlight(HighlightView highlight) {
        highlights.add(highlight);
        syncHighlight(highlight);
        invalidate();
    }

    public void removeHighlight(HighlightView highlight) {
        if (highlight == motionHighlight) {
            motionHighlight = null;
        }
        highlights.remove(highlight);
        invalidate();
    }

    /**
     * View coordinates of the bitmap: the display matrix shifted by the padding.
     */
    private Matrix getViewMatrix() {
        Matrix matrix = getDisplayMatrix();
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    /**
     * A window set up before the first layout got a matrix for a zero-sized view; it is moved to
     * the current one.
     */
    private void syncHighlight(HighlightView highlight) {
        if (getWidth() > 0 && highlight.imageMatrix != null && highlight.cropRect != null) {
            highlight.imageMatrix = getViewMatrix();
            highlight.updateDisplayRect();
        }
    }

    @Override
    protected void onMatrixChanged() {
        for (int i = 0; i < highlights.size(); i++) {
            syncHighlight(highlights.get(i));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageWidth > 0 && imageHeight > 0) {
            setMeasuredDimension(
                    resolveSize(imageWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(imageHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < highlights.size(); i++) {
            // HighlightView.draw may leave a save() open.
            int saveCount = canvas.save();
            highlights.get(i).draw(canvas);
            canvas.restoreToCount(saveCount);
        }
        if (frameDrawable != null && cropRect != null && getBitmap() != null) {
            RectF r = new RectF(cropRect);
            getViewMatrix().mapRect(r);
            Rect padding = new Rect();
            frameDrawable.getPadding(padding);
            frameDrawable.setBounds(Math.round(r.left) - padding.left, Math.round(r.top) - padding.top,
                    Math.round(r.right) + padding.right, Math.round(r.bottom) + padding.bottom);
            frameDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < highlights.size(); i++) {
                    HighlightView highlight = highlights.get(i);
                    int edge = highlight.getHit(x, y);
                    if (edge != HIT_NONE) {
                        motionEdge = edge;
                        motionHighlight = highlight;
                        lastX = x;
                        lastY = y;
                        highlight.setMode(edge == HIT_MOVE ? DragMode.Move : DragMode.Grow);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    motionHighlight.moveOrResize(motionEdge, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (motionHighlight != null) {
                    motionHighlight.setMode(DragMode.None);
                }
                motionHighlight = null;
                break;
            default:
                break;
        }
        return true;
    }
}
