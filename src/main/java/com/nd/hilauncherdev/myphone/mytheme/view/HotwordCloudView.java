/*
 * Shows the first min(wordCount, words.length) words in rows that wrap at the padded width, and
 * centres each row. Word i takes its text size and colour from the two tables at i modulo the
 * table's length. layoutWords computes the height for onMeasure and fills wordRects, which drawing
 * and hit tests read. It runs during measure, again during layout at the final width, and in
 * onDraw if the shown count has changed since. A tap counts only when the down and up events fall
 * on the same word.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The search screen's hotword cloud: the words in centred rows, in a few sizes and colours; a
 * tap on a word tells the OnWordClickListener.
 */
public class HotwordCloudView extends View {

    private static final float[] TEXT_SIZES_SP = {20f, 15f, 17f};
    private static final int[] COLORS = {0xFF2E8BD8, 0xFFE8663C, 0xFF4CAF50, 0xFF8E5BC9, 0xFF555555};

    private String[] words = new String[0];
    private int wordCount = 0;
    /**
     * One rect per shown word, in view coordinates; each layoutWords call replaces the array.
     */
    private RectF[] wordRects = new RectF[0];
    private OnWordClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float scaledDensity;
    /**
     * The word under ACTION_DOWN, or -1; it also decides whether the rest of the gesture is
     * consumed.
     */
    private int downIndex = -1;

    public HotwordCloudView(Context context) {
        this(context, null);
    }

    public HotwordCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    }

    /** How many of the words are shown. */
    public void setWordCount(int count) {
        this.wordCount = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public void setWords(String[] words) {
        // A null array counts as empty, so the size and draw code need no null checks; the array
        // itself is kept, not copied.
        this.words = words == null ? new String[0] : words;
        requestLayout();
        invalidate();
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.listener = listener;
    }

    private int shownCount() {
        return Math.min(wordCount, words.length);
    }

    private void setupPaint(int index) {
        // The sizes are in sp, so they follow the user's font scale.
        paint.setTextSize(TEXT_SIZES_SP[index % TEXT_SIZES_SP.length] * scaledDensity);
        paint.setColor(COLORS[index % COLORS.length]);
    }

    /**
     * Places the shown words in rows, each row centred, and returns the height used. The word
     * rects are kept for hit tests.
     */
    private int layoutWords(int width) {
        int count = shownCount();
        wordRects = new RectF[count];
        float hGap = 16 * density;
        float vGap = 14 * density;
        float right = width - getPaddingRight();
        float y = getPaddingTop();
        int rowStart = 0;
        float x = getPaddingLeft();
        float rowHeight = 0;
        // The loop makes one extra pass with i == count to close and centre the last row.
        for (int i = 0; i <= count; i++) {
            float w = 0;
            float h = 0;
            if (i < count) {
                setupPaint(i);
                Paint.FontMetrics fm = paint.getFontMetrics();
                w = paint.measureText(words[i] == null ? "" : words[i]);
                h = fm.descent - fm.ascent;
            }
            // Closes the row when the word does not fit (or at the end), centring it.
            if (i == count || (x + w > right && i > rowStart)) {
                // The row width excludes the gap added after its last word. For example, with no
                // padding, right = 300, x = 220 and hGap = 16, used is 204 and the shift is (300 -
                // 204) / 2 = 48.
                float used = x - hGap - getPaddingLeft();
                float shift = (right - getPaddingLeft() - used) / 2;
                for (int j = rowStart; j < i; j++) {
                    // Shorter words are centred vertically within the row's tallest height.
                    wordRects[j].offset(shift, (rowHeight - wordRects[j].height()) / 2);
                }
                if (i == count) {
                    y += rowHeight;
                    break;
                }
                y += rowHeight + vGap;
                x = getPaddingLeft();
                rowHeight = 0;
                rowStart = i;
            }
            wordRects[i] = new RectF(x, y, x + w, y + h);
            x += w + hGap;
            rowHeight = Math.max(rowHeight, h);
        }
        // With no words, the height is just the top and bottom padding.
        return (int) Math.ceil(y) + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        setMeasuredDimension(width, resolveSize(layoutWords(width), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Lays out again at the final width, since measure may have used a different width.
        layoutWords(right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setWords or setWordCount can change the count before the next layout; laying out here
        // keeps the loop from indexing past wordRects.
        if (wordRects.length != shownCount()) {
            layoutWords(getWidth());
        }
        for (int i = 0; i < wordRects.length; i++) {
            setupPaint(i);
            // The baseline is the rect's top minus the ascent, which is negative, so the glyphs
            // fill the rect from its top.
            canvas.drawText(words[i] == null ? "" : words[i], wordRects[i].left,
                    wordRects[i].top - paint.getFontMetrics().ascent, paint);
        }
    }

    private int wordAt(float x, float y) {
        // Each hit area grows by 6dp on every side; where grown areas overlap, the lower index
        // wins.
        float slop = 6 * density;
        for (int i = 0; i < wordRects.length; i++) {
            RectF r = wordRects[i];
            if (x >= r.left - slop && x <= r.right + slop && y >= r.top - slop && y <= r.bottom + slop) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = wordAt(event.getX(), event.getY());
                // Returning false when no word is hit lets the touch go to other views.
                return downIndex >= 0;
            case MotionEvent.ACTION_UP:
                int index = wordAt(event.getX(), event.getY());
                if (index >= 0 && index == downIndex && listener != null) {
                    listener.onWordClick(words[index]);
                }
                downIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downIndex = -1;
                return true;
            default:
                // Moves are consumed only when the gesture began on a word.
                return downIndex >= 0;
        }
    }
}
