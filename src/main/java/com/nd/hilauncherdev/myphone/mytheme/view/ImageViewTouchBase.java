package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows one bitmap fitted and centred in its content area through a base
 * matrix. The matrix is recomputed whenever the bitmap or the view size changes.
 */
public abstract class ImageViewTouchBase extends ImageView {

    private Bitmap bitmap;
    private final Matrix baseMatrix = new Matrix();

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap. With resetMatrix the base matrix is fitted to the new bitmap at once (if
     * the view already has a size); otherwise it is fitted at the next layout.
     */
    public void setBitmap(Bitmap bm, boolean resetMatrix) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
        if (resetMatrix) {
            updateBaseMatrix();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A copy of the matrix that maps bitmap coordinates to the content area (padding excluded).
     */
    public Matrix getDisplayMatrix() {
        return new Matrix(baseMatrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    /**
     * Called after the base matrix changed.
     */
    protected void onMatrixChanged() {
    }

    private void updateBaseMatrix() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Fits the whole bitmap, e.g. 1440x1280 into 720x1000 gives 0.5, centred vertically.
        float scale = Math.min(viewWidth / w, viewHeight / h);
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
        setImageMatrix(baseMatrix);
        onMatrixChanged();
    }
}
