/*
 * Measures and paints tag chips with one routine that serves both jobs. layoutChips walks the tags
 * and works out each chip's position. onMeasure calls it with no canvas to get the height, and
 * onDraw calls it with a canvas to paint at the same positions. setTags replaces the array and
 * asks for a new layout and a redraw, since the chip count and widths decide the height.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows tag names as rounded chips, left to right, wrapping to new lines.
 */
public class TagView extends View {

    /**
     * Never null, because setTags swaps a null argument for an empty array; layoutChips can read
     * tags.length with no check.
     */
    private String[] tags = new String[0];
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint chipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        // Text size uses scaledDensity so it follows the user's font scale, while gaps and padding
        // use plain density.
        textPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        chipPaint.setColor(0xFFE6E6E6);
    }

    public void setTags(String[] tags) {
        this.tags = tags == null ? new String[0] : tags;
        requestLayout();
        invalidate();
    }

    private float chipHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The line height plus 4dp above and 4dp below; the baseline in layoutChips, 4dp under the
        // chip top minus ascent, centres the text in this height.
        return fm.descent - fm.ascent + 8 * density;
    }

    /**
     * Lays the chips out for the given width; draws them when canvas is not null. Returns the
     * height used.
     */
    private int layoutChips(int width, Canvas canvas) {
        float gap = 6 * density;
        float textPadding = 8 * density;
        float height = chipHeight();
        float x = getPaddingLeft();
        float y = getPaddingTop();
        float right = width - getPaddingRight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < tags.length; i++) {
            String tag = tags[i] == null ? "" : tags[i];
            // For example, at density 2 a tag 60px wide gives a chip 60 + 2 * 16 = 92px wide.
            float chipWidth = textPaint.measureText(tag) + 2 * textPadding;
            // A chip that does not fit starts a new line, unless the line is still empty.
            if (x + chipWidth > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += height + gap;
            }
            if (canvas != null) {
                RectF chip = new RectF(x, y, x + chipWidth, y + height);
                canvas.drawRoundRect(chip, height / 2, height / 2, chipPaint);
                canvas.drawText(tag, x + textPadding, y + 4 * density - fm.ascent, textPaint);
            }
            x += chipWidth + gap;
        }
        // With no tags the height is only the vertical padding, not one empty chip row.
        if (tags.length == 0) {
            return getPaddingTop() + getPaddingBottom();
        }
        // y is the top of the last line, so the bottom is y plus one chip height, rounded up to
        // whole pixels.
        return (int) Math.ceil(y + height) + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width would give size 0 and put every chip on a line of its own, so the
        // screen width is used instead.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // resolveSize caps the wanted height at an AT_MOST limit and gives way to an EXACTLY one.
        setMeasuredDimension(width, resolveSize(layoutChips(width, null), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutChips(getWidth(), canvas);
    }
}
