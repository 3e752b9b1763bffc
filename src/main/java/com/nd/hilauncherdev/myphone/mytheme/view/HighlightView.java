/*
 * Keeps a crop rectangle in image coordinates, maps it through a copied image matrix to a screen
 * rectangle, and draws that window over the host view. A caller runs setup first, then passes
 * touch points to getHit to get an edge bitmask or a move code, and feeds that code with drag
 * deltas into moveOrResize. moveOrResize edits the shared crop RectF in place. It keeps the crop
 * inside the image rect and above a minimum size, refreshes displayRect and invalidates the host,
 * whose redraw calls draw. getCropRect hands back the crop divided by the scale factor.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;

/**
 * Crop window drawn over an {@link ImageViewTouchBase}.
 */
final class HighlightView {

    private static final String TAG = "HighlightView";

    // hit results of getHit
    private static final int HIT_NONE = 1;
    /**
     * Edge codes are single bits OR-ed onto HIT_NONE, so a hit on the left edge returns 1|2 = 3
     * and a top-left corner returns 1|2|8 = 11, while HIT_MOVE is returned alone.
     */
    private static final int HIT_LEFT = 2;
    private static final int HIT_RIGHT = 4;
    private static final int HIT_TOP = 8;
    private static final int HIT_BOTTOM = 16;
    private static final int HIT_MOVE = 32;

    /**
     * Distance in screen pixels within which a touch counts as on an edge; it also widens the band
     * along the other axis by the same amount.
     */
    private static final float HANDLE_RADIUS = 50F;

    /**
     * Only when true does draw dim the outside of the window and draw the handles; otherwise it
     * strokes a plain black rectangle.
     */
    boolean circleCrop = false;
    View hostView;

    private boolean maintainAspectRatio = false;

    Rect displayRect; // current displayRect of the cropping window.
	RectF cropRect; // rect of the cropping window when crop dragging. 
    /**
     * Private copy made in setup, which getDisplayRect maps cropRect through, so later changes to
     * the caller's matrix are not seen until setup runs again.
     */
    Matrix imageMatrix;

    private float initialAspectRatio;

    /**
     * Image bounds in the same coordinates as cropRect; moves and resizes keep the crop inside it.
     */
    private RectF imageRect;
    /**
     * Scratch buffer that mapPoint overwrites on each call.
     */
    float[] matrixValues = new float[9];

    private DragMode mode = DragMode.None;


    private Drawable resizeDrawableWidth;
    private Drawable resizeDrawableHeight;

    private final Paint circleDimPaint = new Paint();
    private final Paint dimPaint = new Paint();
    private final Paint highlightPaint = new Paint();
    /**
     * When set, draw returns at once and nothing is drawn.
     */
    boolean hidden;


    /**
     * Applies the full 3x3 matrix including the perspective divide by z; for an affine matrix z is
     * 1, so the point is just scaled, skewed and translated. Both coordinates are truncated to int
     * before the divide.
     */
    private void mapPoint(Matrix matrix, float x, float y, Point to) {
		matrix.getValues(matrixValues);
		to.x = (int) (matrixValues[Matrix.MSCALE_X] * x
			+ matrixValues[Matrix.MSKEW_X] * y + matrixValues[Matrix.MTRANS_X]);
		to.y = (int) (matrixValues[Matrix.MSKEW_Y] * x
			+ matrixValues[Matrix.MSCALE_Y] * y + matrixValues[Matrix.MTRANS_Y]);
		float z = (matrixValues[Matrix.MPERSP_0] * x
			+ matrixValues[Matrix.MPERSP_1] * y + matrixValues[Matrix.MPERSP_2]);
		to.x /= z;
		to.y /= z;
	}

    /**
     * Builds a fresh screen rectangle on each call from cropRect and the image matrix, rounding
     * each side to the nearest pixel, e.g. a mapped left of 10.5 becomes 11.
     */
    private Rect getDisplayRect() {
		RectF r = new RectF(cropRect.left, cropRect.top,
			cropRect.right, cropRect.bottom);

		imageMatrix.mapRect(r);

		return new Rect(Math.round(r.left), Math.round(r.top),
			Math.round(r.right), Math.round(r.bottom));
	}

    public HighlightView(View host) {
        hostView = host;
    }

    private int displayWidth, displayHeight;

    /**
     * The matrix and image rect are copied, but crop is kept by reference, so moves and resizes
     * change the caller's RectF. This always turns on the aspect lock, using the starting crop
     * ratio.
     */
    public void setup(Matrix matrix, Rect imageRect, RectF crop) {
		imageMatrix = new Matrix(matrix);
		cropRect = crop;
		this.imageRect = new RectF(imageRect);
		maintainAspectRatio = true;
		// Width over height of the starting crop, e.g. 300 by 200 gives 1.5; moveOrResize derives
		// one resize delta from the other with it, so the crop must start with a nonzero height.
		initialAspectRatio = (cropRect.width()) / (cropRect.height());
		displayRect = getDisplayRect();

		circleDimPaint.setARGB(80, 0x00, 0x00, 0x00);
		dimPaint.setARGB(80, 0x00, 0x00, 0x00);
		highlightPaint.setStrokeWidth(1F);
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setAntiAlias(true);

		mode = DragMode.None;

		// The screen size feeds the minimum crop size that moveOrResize uses when useFixedMin is
		// false.
		int[] sizes = ScreenUtil.getScreenSize();
		displayWidth = sizes[0];
		displayHeight = sizes[1];

	    Resources resources = hostView.getResources();
	    resizeDrawableWidth = resources.getDrawable(R.drawable.camera_crop_width);
	    resizeDrawableHeight = resources.getDrawable(R.drawable.camera_crop_height);
	}

    /**
     * Drops the handle drawables; setup loads them again, and draw needs them whenever handles are
     * shown.
     */
    public void reset() {
		resizeDrawableWidth = null;
		resizeDrawableHeight = null;
	}

    /**
     * Redraws only when the mode changes; draw hides the handles in Move mode.
     */
    public void setMode(DragMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			hostView.invalidate();
		}
	}

    public void setAllowDoubleSize(boolean allowDoubleSize) {
        this.allowDoubleSize = allowDoubleSize;
    }

    // 鼠标点位置，如果在移动区域，则返回MOVE，如果在边框上，则返回对应的
    // TOP | LEFT | BOTTOM | RIGHT
    public int getHit(float x, float y) {
		// Works in screen pixels against a freshly mapped rect. Without enableHandles both range
		// flags are false, so only HIT_MOVE or HIT_NONE can come back. Example: rect left 100, top
		// 100, bottom 300, touch at (130, 200): |100 − 130| = 30 < 50 and y is in range, so the
		// result is HIT_NONE|HIT_LEFT = 3.
		Rect r = getDisplayRect();

		int edge = HIT_NONE;

		boolean yInRange = showHandles && (y >= r.top - HANDLE_RADIUS) && (y < r.bottom + HANDLE_RADIUS);
		boolean xInRange = showHandles && (x >= r.left - HANDLE_RADIUS) && (x < r.right + HANDLE_RADIUS);

		if ((Math.abs(r.left - x) < HANDLE_RADIUS) && yInRange) {
		    edge |= HIT_LEFT;
		}
		if ((Math.abs(r.right - x) < HANDLE_RADIUS) && yInRange) {
		    edge |= HIT_RIGHT;
		}
		if ((Math.abs(r.top - y) < HANDLE_RADIUS) && xInRange) {
		    edge |= HIT_TOP;
		}
		if ((Math.abs(r.bottom - y) < HANDLE_RADIUS) && xInRange) {
		    edge |= HIT_BOTTOM;
		}
		// Move is chosen only when no edge bit was added, so a touch near an edge resizes rather
		// than moves.
		if (edge == HIT_NONE && r.contains((int)x, (int)y)) {
		    edge = HIT_MOVE;
		}

		return edge;
    }
    
    private boolean showHandles = false;// 一直显示上下边跨的旋钮
    private float scale = 1F;  // default the scale factor is 1 
    /**
     * Crop coordinates are in scaled units; getCropRect and the minimum-size checks in
     * moveOrResize divide or multiply by this factor.
     */
    public void setScale(float scale) {
    	this.scale = scale;
    }

    /**
     * When true, the screen-based minimum width is doubled.
     */
    private boolean allowDoubleSize = true;
	private boolean useFixedMin = false; // 最小尺寸是否使用固定值，否则按屏幕尺寸计算
	private float minWidth = 100; // Pixel
	private float minHeight = 100; // Pixel
	
    /**
     * Takes a hit code from getHit and a drag delta in screen pixels, and converts the delta to
     * crop units with the crop-to-display size ratio before acting.
     */
    void moveOrResize(int edge, float dx, float dy) {
    	Rect r = getDisplayRect();
    	if(edge == HIT_NONE) {
    		return;
    	} else if(edge == HIT_MOVE) {
			// 移动区域， 必须在图像范围内
    		float dw = cropRect.width() / r.width() * dx;
    		float dh = cropRect.height() / r.height() * dy;
		    // The old screen rectangle is copied before the move so the invalidated area covers
		    // both the old and the new position. Example: a crop 200 units wide shown 400 pixels
		    // wide moves by 5 units for dx 10.
		    Rect invalidRect = new Rect(displayRect);
		    cropRect.offset(dw, dh); // 移动cropping rect

		    // 确保显示的区域在图像范围内
		    cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
		    		Math.max(0, imageRect.top - cropRect.top));
		    // The previous offset pushes the crop back right or down if it left the image on the
		    // left or top; this one pulls it back left or up if it passed the right or bottom
		    // edge.
		    cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
		    		Math.min(0, imageRect.bottom - cropRect.bottom));

		    displayRect = getDisplayRect();
		    invalidRect.union(displayRect);
		    // Grows the dirty area by 10 pixels on each side so pixels just outside the window
		    // edges are repainted too.
		    invalidRect.inset(-10, -10);
		    hostView.invalidate(invalidRect);
    	} else {
    		// Only the axes named by the hit code keep their delta, so a left-edge hit ignores dy.
    		float edgeDx = ((edge & (HIT_LEFT | HIT_RIGHT)) != 0) ? dx : 0;
    		float edgeDy = ((edge & (HIT_TOP | HIT_BOTTOM)) != 0) ? dy : 0;
    		float dw = edgeDx * (cropRect.width() / r.width());
    		float dh = edgeDy * (cropRect.height() / r.height());
    		
    		// Positive deltas grow the crop and negative ones shrink it: dragging the left edge
    		// left (dx −10) or the right edge right (dx +10) both give +5 at ratio 0.5, and the
    		// crop later grows by that much on each side.
    		float leftDelta = dw * (((edge & HIT_LEFT) != 0) ? -1 : 1);
    		float topDelta = dh * (((edge & HIT_TOP) != 0) ? -1 : 1);
    		
    		if (leftDelta == 0 && topDelta == 0) return;
    		// Minimum size in crop units: the fixed values, or the screen size times scale, with
    		// the width doubled when allowDoubleSize is set. Example: a 720-pixel-wide screen,
    		// scale 1 and double size give 1440.
    		float minW = useFixedMin ? minWidth : (allowDoubleSize ? displayWidth * scale * 2 : displayWidth * scale);
    		float minH = useFixedMin ? minHeight : displayHeight * scale;
    		
    		// A shrink is refused outright once the crop width or height, divided by scale and
    		// rounded, is already at or below its minimum.
    		if ((leftDelta < 0 || topDelta < 0) && 
    				(Math.round(cropRect.width() / scale) <= minW 
    						|| Math.round(cropRect.height() / scale) <= minH)){
    			return; 
    		}

		    // 保持比例时，按照原来的比例改变大小
		    if (maintainAspectRatio) {
				// Under the aspect lock the horizontal delta wins if present, otherwise the
				// vertical one sets it; ratio 1.5 and leftDelta 6 give topDelta 4.
				if (leftDelta != 0) {
				    topDelta = leftDelta / initialAspectRatio;
				} else if (topDelta != 0) {
				    leftDelta = topDelta * initialAspectRatio;
				}
		    }

		    // 重新更新cropping rect
		    RectF newCropRect = new RectF(cropRect);

	    	// These four checks hold the crop between minW by minH and the image size, and under
	    	// the aspect lock each recomputes the other delta. Example: width 120, minW 100 and
	    	// leftDelta −20 would give 80, so leftDelta becomes (100 − 120) / 2 = −10.
	    	if (leftDelta < 0 && newCropRect.width() + 2 * leftDelta < minW) { 
	    		leftDelta = (minW - newCropRect.width()) / 2;
				if (maintainAspectRatio) {
				    topDelta = leftDelta / initialAspectRatio;
				}
		    }
	
			if (topDelta < 0 && newCropRect.height() + 2 * topDelta < minH) {
				topDelta = (minH - newCropRect.height()) / 2;
				if (maintainAspectRatio) {
				    leftDelta = topDelta * initialAspectRatio;
				}
			}
	
			if (leftDelta > 0 && newCropRect.width() + 2 * leftDelta > imageRect.width()) { 
				leftDelta = (imageRect.width() - newCropRect.width()) / 2;
				if (maintainAspectRatio) {
				    topDelta = leftDelta / initialAspectRatio;
				}
			}
	
			if (topDelta > 0 && newCropRect.height() + 2 * topDelta > imageRect.height()) { 
				topDelta = (imageRect.height() - newCropRect.height()) / 2;
				if (maintainAspectRatio) {
				    leftDelta = topDelta * initialAspectRatio;
				}
			}
	
			// 向符号相反的方向扩展
			newCropRect.inset(-leftDelta, -topDelta);
	
			// the new cropping rect min size is 25
			if (newCropRect.width() < 25) {
				// Keeps the crop at least 25 units wide after the clamps, growing both sides
				// equally.
				newCropRect.inset(-(25 - newCropRect.width()) / 2, 0F);
			}
	
			if (maintainAspectRatio){
		    	// Under the aspect lock the height floor follows the width floor, e.g. 25 / 1.5 ≈
		    	// 16.7.
		    	float h = 25 / initialAspectRatio;
		    	if (newCropRect.height() < h) {
		    		newCropRect.inset(0F, -(h - newCropRect.height()) / 2);
		    	}
			}
			else{
				if (newCropRect.height() < 25) {
					newCropRect.inset(0F, -(25 - newCropRect.height()) / 2);
				}
			}

		    // 确保显示的区域在图像范围内
		    if (newCropRect.left < imageRect.left) {
		    	// Shifts rather than shrinks, so the size found above is kept while the crop moves
		    	// back inside the image; per axis only one side is checked.
		    	newCropRect.offset(imageRect.left - newCropRect.left, 0);
		    }
		    else if (newCropRect.right > imageRect.right) {
		    	newCropRect.offset(-(newCropRect.right - imageRect.right), 0);
		    }
	
		    if (newCropRect.top < imageRect.top) { 
		    	newCropRect.offset(0, imageRect.top - newCropRect.top);
		    }
		    else if (newCropRect.bottom > imageRect.bottom){
		    	newCropRect.offset(0, -(newCropRect.bottom - imageRect.bottom));
		    }
			
		    // Writes into the RectF the caller passed to setup, then refreshes the screen
		    // rectangle and redraws the whole host.
		    cropRect.set(newCropRect);
		    displayRect = getDisplayRect();
		    hostView.invalidate();
    	}
    }

    /**
     * Draws the highlight
     */
    protected void draw(Canvas canvas) {
        if (hidden) return;

        canvas.save();
        Path path = new Path();
        if (!circleCrop) {
	    	// The plain mode strokes a 1-pixel black rectangle inset one pixel from the display
	    	// rect.
	    	highlightPaint.setColor(Color.BLACK);
	        canvas.drawRect(displayRect.left + 1, displayRect.top + 1,
    					    displayRect.right - 1, displayRect.bottom - 1,
    					    highlightPaint);
        } else {
    	    Rect viewDrawingRect = new Rect();
    	    hostView.getDrawingRect(viewDrawingRect);
    	    path.addRect(
    	    		displayRect.left + 1,
    	    		displayRect.top + 1,
    	    		displayRect.right - 1,
    	    		displayRect.bottom - 1,
    	    		Path.Direction.CW);
    	    highlightPaint.setColor(Color.WHITE);

    		// The host must be an ImageViewTouchBase here, or the cast throws.
    		ImageViewTouchBase view = (ImageViewTouchBase) hostView;
		
    		// The dimmed area is the bitmap's on-screen bounds: its corners (0, 0) and (width,
    		// height) are mapped through the view's display matrix, then shifted by the view
    		// padding.
    		Point point = new Point();
    		Bitmap bm = view.getBitmap();
    		mapPoint(view.getDisplayMatrix(), 0, 0, point);
    		viewDrawingRect.left = point.x;
    		viewDrawingRect.top = point.y;
    		mapPoint(view.getDisplayMatrix(), (float)bm.getWidth(), (float)bm.getHeight(), point);
    		viewDrawingRect.right = point.x;
    		viewDrawingRect.bottom = point.y;
    		viewDrawingRect.offset(hostView.getPaddingLeft(), hostView.getPaddingTop());

		    try {
		    	// DIFFERENCE takes the window out of the clip, so the dim paint covers only the
		    	// image around it; a clip failure is logged and drawing goes on without the
		    	// dimming.
		    	canvas.clipPath(path, Region.Op.DIFFERENCE);
		    	canvas.drawRect(viewDrawingRect, circleCrop ? circleDimPaint : dimPaint);
		    } catch(Exception e) {
		    	Log.e(TAG, e.toString());
		    }
    	
    	    // The clip is restored before the window outline is stroked in white.
    	    canvas.restore();
    	    canvas.drawPath(path, highlightPaint);

	        // 画上下左右拉伸的旋钮
		    if (showHandles && mode != DragMode.Move) {

			    // The four handles are centred on the midpoints of the edges and sized to each
			    // drawable's intrinsic size, nudged by these small pixel offsets.
			    int left = displayRect.left + 1;
			    int right = displayRect.right + 1;
			    int top = displayRect.top + 4;
			    int bottom = displayRect.bottom + 3;
		
			    int widthWidth = resizeDrawableWidth.getIntrinsicWidth() / 2;
			    int widthHeight = resizeDrawableWidth.getIntrinsicHeight() / 2;
			    int heightHeight = resizeDrawableHeight.getIntrinsicHeight() / 2;
			    int heightWidth = resizeDrawableHeight.getIntrinsicWidth() / 2;

			    int xMiddle = displayRect.left + (displayRect.right - displayRect.left) / 2;
			    int yMiddle = displayRect.top + (displayRect.bottom - displayRect.top) / 2;

			    resizeDrawableWidth.setBounds(
			    	left - widthWidth, yMiddle - widthHeight,
			    	left + widthWidth, yMiddle + widthHeight);
			    resizeDrawableWidth.draw(canvas);

			    resizeDrawableWidth.setBounds(
			    	right - widthWidth, yMiddle - widthHeight,
			    	right + widthWidth, yMiddle + widthHeight);
			    resizeDrawableWidth.draw(canvas);

			    resizeDrawableHeight.setBounds(
			    	xMiddle - heightWidth, top - heightHeight,
			    	xMiddle + heightWidth, top + heightHeight);
			    resizeDrawableHeight.draw(canvas);

			    resizeDrawableHeight.setBounds(
			    	xMiddle - heightWidth, bottom - heightHeight,               
			    	xMiddle + heightWidth, bottom + heightHeight);
			    resizeDrawableHeight.draw(canvas);
		    }
        }
    }
    
    /**
     * Turns on edge hit-testing in getHit and handle drawing in draw; nothing in this class turns
     * them off again.
     */
    public void enableHandles() {
       	showHandles = true;
    }
    
    /**
     * Divides by scale to get back to unscaled pixels, e.g. scale 2 and left 101 give round(50.5)
     * = 51.
     */
    public Rect getCropRect() {
    	return new Rect(
    			Math.round(cropRect.left / scale), 
    			Math.round(cropRect.top / scale), 
    			Math.round(cropRect.right / scale),
    			Math.round(cropRect.bottom / scale));
    }

	/**
	 * Call after cropRect changes from outside so draw uses the new position.
	 */
	public void updateDisplayRect() {
		displayRect = getDisplayRect();
	}
}
