/*
 * Draws one card of a wallpaper list: either a header (title, "/subTitle" label and description)
 * over a grid of up to nine images, or, for an ad group, one wide banner over a bar holding a
 * description, a promote label and a close icon. onMeasure takes the width and calls
 * computeLayout, which picks a grid pattern by item count, fills cellRects, sets the measured
 * height and fills drawables from AsyncImageLoader's sized lookup. onDraw paints each cell with
 * its drawable or a loading placeholder, and sets the view tag to "" once every cell has an image
 * or to cacheKey otherwise. loadImages reads that tag to decide whether to request the missing
 * images, and setImageAt fills a slot that is still empty. onTouchEvent maps a tap to a cell and
 * opens the preview activity, or, for an ad, either asks the adapter to remove ads or opens the ad
 * link.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperGroup;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.util.ClickStats;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.DailyWallpaperAdapter;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.MyPhoneOnlineImagePreviewActivity;

import java.util.ArrayList;

/**
 * Daily wallpaper card view with dynamic grid layout.
 * Draws wallpaper image grid, title/description text, and handles image loading.
 */
public class DailyWallpaperView extends View {
    /**
     * Set from the measured width in onMeasure; every cell rect and text position is derived from
     * it.
     */
    public int viewWidth;
    /**
     * Written by computeLayout (and by loadImages for ads) as the bottom of the lowest cell, plus
     * the bar height for ads, and then passed to setMeasuredDimension.
     */
    public int viewHeight;

    private final int backgroundColor = Color.rgb(0xF7, 0xF7, 0xF7);

    private WallpaperGroup wallpaperGroup;
    /**
     * Full list handed to the preview activity; a tapped cell's position in it is found with
     * indexOf, so it should contain the group's items.
     */
    private ArrayList itemList;
    /**
     * Kept parallel to cellRects: slot i holds the image for cell i, and a null slot is drawn with
     * loadingDrawable and is what loadImages asks for.
     */
    private Drawable[] drawables;
    private Rect[] cellRects;
    /**
     * Capped at 9 for normal groups and fixed at 1 for ads; it bounds every loop over drawables
     * and cellRects.
     */
    private int itemCount = 0;
    private Drawable loadingDrawable;
    private int accentColor;
    private int gap;       // spacing between grid cells
    private int margin;    // outer margin
    private int topOffset; // height of the header above the grid
    private int sidePadding; // horizontal padding
    private int textGap;   // gap between title and count
    /**
     * Identifies the current group as "subTitle-title", or as the fixed ad key. setWallpaperData
     * skips groups with the same key, and onDraw stores it as the view tag while images are still
     * missing.
     */
    private String cacheKey;
    private Context context;

    /**
     * Every grid cell keeps this 427:356 width to height ratio; heights are computed as width *
     * 356 / 427 with integer truncation.
     */
    private final int imageRatioWidth = 427;
    private final int imageRatioHeight = 356;

    /**
     * The ad banner keeps a 640:200 ratio instead of the grid ratio.
     */
    private final int adRatioWidth = 640;
    private final int adRatioHeight = 200;

    private Paint paint = new Paint();
    /**
     * Left edge of the promote label, set in onDraw and read by onTouchEvent, where taps in the ad
     * bar at or right of it count as a close.
     */
    private int promoteTextX;
    private DailyWallpaperAdapter adapter;
    private int secondaryTextColor;
    /**
     * Height of the text bar drawn under the ad banner; it is added to the banner bottom to get
     * the ad card height.
     */
    private int adHeight;
    ListView listView;

    public DailyWallpaperView(Context context) {
        super(context);
        initResources(context);
    }

    public DailyWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public DailyWallpaperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    /**
     * Stores the group and list only; nothing is laid out until the first onMeasure supplies a
     * width.
     */
    public DailyWallpaperView(Context context, WallpaperGroup group, ArrayList items) {
        super(context);
        initResources(context);
        wallpaperGroup = group;
        itemList = items;
    }

    /**
     * Every constructor runs this. It loads the placeholder and colors and converts the fixed dip
     * spacings to pixels once, so layout code works in pixels throughout.
     */
    private void initResources(Context context) {
        loadingDrawable = getResources().getDrawable(R.drawable.wallpaper_loading);
        accentColor = Color.parseColor("#00bed4");
        secondaryTextColor = Color.parseColor("#707070");
        this.context = context;

        paint.setAntiAlias(true);
        gap = ScreenUtil.dipToPx(this.context, 2f);
        margin = ScreenUtil.dipToPx(this.context, 6f);
        topOffset = ScreenUtil.dipToPx(this.context, 46f);
        adHeight = ScreenUtil.dipToPx(this.context, 36f);
        sidePadding = ScreenUtil.dipToPx(this.context, 12f);
        textGap = ScreenUtil.dipToPx(this.context, 4f);
    }

    /**
     * Compute grid cell layout rects based on item count and view width.
     * Layout patterns differ per count (1-9 items) to match the design.
     */
    private void computeLayout() {
        // An ad group always gets exactly one cell, and its cache key does not depend on the
        // group's text.
        if (wallpaperGroup != null) {
            if (wallpaperGroup.isAd) {
                itemCount = 1;
                cacheKey = "WallpaperTaoAds";
            } else {
                cacheKey = wallpaperGroup.subTitle + "-" + wallpaperGroup.title;
                if (wallpaperGroup.items != null) {
                    itemCount = wallpaperGroup.items.size();
                    // Groups with more than nine items show only the first nine; the later items
                    // are still reachable through itemList in the preview.
                    if (itemCount > 9) {
                        itemCount = 9;
                    }
                } else {
                    itemCount = 0;
                }
            }
        } else {
            // With no group there is nothing to draw, so the rest of the method is skipped and the
            // measured size stays whatever super.onMeasure chose.
            drawables = null;
            itemCount = 0;
        }

        // Each pattern needs viewWidth, which onMeasure sets before calling here. The examples
        // below use viewWidth 720, margin 12, gap 4 and topOffset 92, so T = 696.
        if (itemCount != 0) {
            if (!wallpaperGroup.isAd) {
                Rect[] rects;
                switch (itemCount) {
                    // One full-width cell: 696 * 356 / 427 = 580, so it spans y 92 to 672.
                    case 1: {
                        rects = new Rect[1];
                        rects[0] = new Rect();
                        rects[0].left = margin;
                        rects[0].right = viewWidth - margin;
                        rects[0].top = topOffset;
                        int imageH = (viewWidth - margin * 2) * imageRatioHeight / imageRatioWidth;
                        rects[0].bottom = topOffset + imageH;
                        viewHeight = rects[0].bottom;
                        setMeasuredDimension(viewWidth, viewHeight);
                        break;
                    }
                    // Two cells side by side: cellW = (720 - 4 - 24) / 2 = 346 and cellH = 288;
                    // the right cell runs from 362 to 708, so any odd pixel of the division lands
                    // in it.
                    case 2: {
                        rects = new Rect[2];
                        int cellW = (viewWidth - gap - margin * 2) / 2;
                        int cellH = cellW * imageRatioHeight / imageRatioWidth;
                        rects[0] = new Rect();
                        rects[0].left = margin;
                        rects[0].right = margin + cellW;
                        rects[0].top = topOffset;
                        rects[0].bottom = topOffset + cellH;
                        rects[1] = new Rect();
                        rects[1].left = rects[0].right + gap;
                        rects[1].right = viewWidth - margin;
                        rects[1].top = topOffset;
                        rects[1].bottom = cellH + topOffset;
                        viewHeight = rects[1].bottom;
                        setMeasuredDimension(viewWidth, viewHeight);
                        break;
                    }
                    case 3: {
                        rects = new Rect[3];
                        // One tall cell on the left and two stacked cells on the right, all kept
                        // at 427:356. Here rightH is the height of each right cell and rightW is the
                        // width of the right column. Solving for that gives rightH = (356*T -
                        // 783*gap) / 1281, where T = viewWidth - 2*margin, 783 = 427 + 356 and
                        // 1281 = 3*427.
                        int rightHNumerator = imageRatioHeight * (viewWidth - margin * 2) - gap * (imageRatioWidth + imageRatioHeight);
                        int rightH = rightHNumerator / 1281;
                        int rightW = rightH * imageRatioWidth / imageRatioHeight;
                        int leftH = rightH * 2 + gap;
                        // The left cell gets what is left after the gap and the right column.
                        // Example: T = 696, gap 4 gives rightH = 190, rightW = 227, leftH = 384 and
                        // leftW = 465, which is close to 384*427/356.
                        int leftW = viewWidth - margin * 2 - gap - rightW;
                        rects[0] = new Rect();
                        rects[0].left = margin;
                        rects[0].right = rects[0].left + leftW;
                        rects[0].top = topOffset;
                        rects[0].bottom = topOffset + leftH;
                        rects[1] = new Rect();
                        rects[1].left = rects[0].right + gap;
                        rects[1].right = viewWidth - margin;
                        rects[1].top = topOffset;
                        rects[1].bottom = rightH + topOffset;
                        rects[2] = new Rect();
                        rects[2].left = rects[1].left;
                        rects[2].right = rects[1].right;
                        rects[2].top = rects[1].bottom + gap;
                        rects[2].bottom = rects[0].bottom;
                        viewHeight = rects[2].bottom;
                        setMeasuredDimension(viewWidth, viewHeight);
                        break;
                    }
                    // A 2 by 2 grid of 346 by 288 cells; the rows sit at y 92 to 380 and 384 to
                    // 672, and the right column is stretched to viewWidth - margin.
                    case 4: {
                        rects = new Rect[4];
                        int cellW = (viewWidth - margin * 2 - gap) / 2;
                        int cellH = cellW * imageRatioHeight / imageRatioWidth;
                        rects[0] = new Rect();
                        rects[0].left = margin;
                        rects[0].right = rects[0].left + cellW;
                        rects[0].top = topOffset;
                        rects[0].bottom = topOffset + cellH;
                        rects[1] = new Rect();
                        rects[1].left = rects[0].right + gap;
                        rects[1].right = viewWidth - margin;
                        rects[1].top = rects[0].top;
                        rects[1].bottom = rects[0].bottom;
                        rects[2] = new Rect();
                        rects[2].left = rects[0].left;
                        rects[2].right = rects[0].right;
                        rects[2].top = rects[0].bottom + gap;
                        rects[2].bottom = cellH + rects[2].top;
                        rects[3] = new Rect();
                        rects[3].left = rects[1].left;
                        rects[3].right = rects[1].right;
                        rects[3].top = rects[2].top;
                        rects[3].bottom = rects[2].bottom;
                        viewHeight = rects[3].bottom;
                        setMeasuredDimension(viewWidth, viewHeight);
                        break;
                    }
                    // Two large cells over three small ones. Small cells are 229 by 190 ((688) /
                    // 3, then 229 * 356 / 427), at x 12, 245 and 478; each small cell is placed by
                    // width, so the last one ends at 707.
                    case 5: {
                        rects = new Rect[5];
                        int largeW = (viewWidth - margin * 2 - gap) / 2;
                        int largeH = largeW * imageRatioHeight / imageRatioWidth;
                        int smallW = (viewWidth - margin * 2 - gap * 2) / 3;
                        int smallH = smallW * imageRatioHeight / imageRatioWidth;
                        rects[0] = new Rect();
                        rects[0].left = margin;
                        rects[0].right = rects[0].left + largeW;
                        rects[0].top = topOffset;
                        rects[0].bottom = largeH + topOffset;
                        rects[1] = new Rect();
                        rects[1].left = rects[0].right + gap;
                        rects[1].right = viewWidth - margin;
                        rects[1].top = rects[0].top;
                        rects[1].bottom = rects[0].bottom;
                        rects[2] = new Rect();
                        rects[2].left = rects[0].left;
                        rects[2].right = rects[2].left + smallW;
                        rects[2].top = rects[0].bottom + gap;
                        rects[2].bottom = rects[2].top + smallH;
                        rects[3] = new Rect();
                        rects[3].left = rects[2].right + gap;
                        rects[3].right = rects[3].left + smallW;
                        rects[3].top = rects[2].top;
                        rects[3].bottom = rects[2].bottom;
                        rects[4] = new Rect();
                        rects[4].left = rects[3].right + gap;
                        rects[4].right = rects[4].left + smallW;
                        rects[4].top = rects[2].top;
                        rects[4].bottom = rects[2].bottom;
                        // The small row is lower than the large row, so its bottom sets the card
                        // height: 92 + 288 + 4 + 190 = 574.
                        viewHeight = rects[4].bottom;
                        setMeasuredDimension(viewWidth, viewHeight);
                        break;
                    }
                    // A 3 by 2 grid of 229 by 190 cells; only the third column is stretched to
                    // viewWidth - margin (478 to 708), taking the remainder of the division by
                    // three.
                    case 6: {
                        rects = new Rect[6];
                        int cellW = (viewWidth - margin * 2 - gap * 2) / 3;
                        int cellH = cellW * imageRatioHeight / imageRatioWidth;
                        rects[0] = new Rect();
                        rects[0].left = margin;
                        rects[0].right = rects[0].left + cellW;
                        rects[0].top = topOffset;
                        rects[0].bottom = topOffset + cellH;
                        rects[1] = new Rect();
                        rects[1].left = rects[0].right + gap;
                        rects[1].right = rects[1].left + cellW;
                        rects[1].top = rects[0].top;
                        rects[1].bottom = rects[0].bottom;
                        rects[2] = new Rect();
                        rects[2].left = rects[1].right + gap;
                        rects[2].right = viewWidth - margin;
                        rects[2].top = rects[0].top;
                        rects[2].bottom = rects[0].bottom;
                        rects[3] = new Rect();
                        rects[3].left = rects[0].left;
                        rects[3].right = rects[0].right;
                        rects[3].top = rects[0].bottom + gap;
                        rects[3].bottom = cellH + rects[3].top;
                        rects[4] = new Rect();
                        rects[4].left = rects[1].left;
                        rects[4].right = rects[1].right;
                        rects[4].top = rects[3].top;
                        rects[4].bottom = rects[3].bottom;
                        rects[5] = new Rect();
                        rects[5].left = rects[2].left;
                        rects[5].right = rects[2].right;
                        rects[5].top = rects[4].top;
                        rects[5].bottom = rects[4].bottom;
                        viewHeight = rects[5].bottom;
                        setMeasuredDimension(viewWidth, viewHeight);
                        break;
                    }
                    // Two rows of two large cells and then one row of three small ones. Example
                    // height: 92 + 288 + 4 + 288 + 4 + 190 = 866.
                    case 7: {
                        rects = new Rect[7];
                        int smallW = (viewWidth - margin * 2 - gap * 2) / 3;
                        int smallH = smallW * imageRatioHeight / imageRatioWidth;
                        int largeW = (viewWidth - margin * 2 - gap) / 2;
                        int largeH = largeW * imageRatioHeight / imageRatioWidth;
                        rects[0] = new Rect();
                        rects[0].left = margin;
                        rects[0].right = margin + largeW;
                        rects[0].top = topOffset;
                        rects[0].bottom = topOffset + largeH;
                        rects[1] = new Rect();
                        rects[1].left = rects[0].right + gap;
                        rects[1].right = viewWidth - margin;
                        rects[1].top = rects[0].top;
                        rects[1].bottom = rects[0].bottom;
                        rects[2] = new Rect();
                        rects[2].left = rects[0].left;
                        rects[2].right = rects[0].right;
                        rects[2].top = rects[0].bottom + gap;
                        rects[2].bottom = largeH + rects[2].top;
                        rects[3] = new Rect();
                        rects[3].left = rects[1].left;
                        rects[3].right = rects[1].right;
                        rects[3].top = rects[2].top;
                        rects[3].bottom = rects[2].bottom;
                        rects[4] = new Rect();
                        rects[4].left = rects[0].left;
                        rects[4].right = rects[4].left + smallW;
                        rects[4].top = rects[2].bottom + gap;
                        rects[4].bottom = smallH + rects[4].top;
                        rects[5] = new Rect();
                        rects[5].left = rects[4].right + gap;
                        rects[5].right = smallW + rects[5].left;
                        rects[5].top = rects[4].top;
                        rects[5].bottom = rects[4].bottom;
                        rects[6] = new Rect();
                        rects[6].left = rects[5].right + gap;
                        rects[6].right = viewWidth - margin;
                        rects[6].top = rects[4].top;
                        rects[6].bottom = rects[4].bottom;
                        viewHeight = rects[6].bottom;
                        setMeasuredDimension(viewWidth, viewHeight);
                        break;
                    }
                    // One row of two large cells and then two rows of three small ones; the last
                    // small cell of each row is stretched to viewWidth - margin.
                    case 8: {
                        rects = new Rect[8];
                        int smallW = (viewWidth - margin * 2 - gap * 2) / 3;
                        int smallH = smallW * imageRatioHeight / imageRatioWidth;
                        int largeW = (viewWidth - margin * 2 - gap) / 2;
                        int largeH = largeW * imageRatioHeight / imageRatioWidth;
                        rects[0] = new Rect();
                        rects[0].left = margin;
                        rects[0].right = margin + largeW;
                        rects[0].top = topOffset;
                        rects[0].bottom = largeH + topOffset;
                        rects[1] = new Rect();
                        rects[1].left = rects[0].right + gap;
                        rects[1].right = viewWidth - margin;
                        rects[1].top = rects[0].top;
                        rects[1].bottom = rects[0].bottom;
                        rects[2] = new Rect();
                        rects[2].left = margin;
                        rects[2].right = margin + smallW;
                        rects[2].top = rects[0].bottom + gap;
                        rects[2].bottom = rects[2].top + smallH;
                        rects[3] = new Rect();
                        rects[3].left = rects[2].right + gap;
                        rects[3].right = rects[3].left + smallW;
                        rects[3].top = rects[2].top;
                        rects[3].bottom = rects[2].bottom;
                        rects[4] = new Rect();
                        rects[4].left = rects[3].right + gap;
                        rects[4].right = viewWidth - margin;
                        rects[4].top = rects[2].top;
                        rects[4].bottom = rects[2].bottom;
                        rects[5] = new Rect();
                        rects[5].left = rects[2].left;
                        rects[5].right = rects[2].right;
                        rects[5].top = rects[2].bottom + gap;
                        rects[5].bottom = smallH + rects[5].top;
                        rects[6] = new Rect();
                        rects[6].left = rects[5].right + gap;
                        rects[6].right = smallW + rects[6].left;
                        rects[6].top = rects[5].top;
                        rects[6].bottom = rects[5].bottom;
                        rects[7] = new Rect();
                        rects[7].left = rects[6].right + gap;
                        rects[7].right = viewWidth - margin;
                        rects[7].top = rects[6].top;
                        rects[7].bottom = rects[6].bottom;
                        viewHeight = rects[7].bottom;
                        setMeasuredDimension(viewWidth, viewHeight);
                        break;
                    }
                    // itemCount is at most 9 and cases 1 to 8 are handled above, so only nine
                    // items reach here.
                    case 9:
                    default: {
                        rects = buildNineGridRects();
                        break;
                    }
                }
                // Because this runs on every measure pass, the drawables array is rebuilt each
                // time and refilled from getSizedDrawable using each cell's exact pixel size.
                cellRects = rects;
                drawables = new Drawable[itemCount];
                for (int i = 0; i < itemCount; i++) {
                    int h = cellRects[i].bottom - cellRects[i].top;
                    int w = cellRects[i].right - cellRects[i].left;
                    // Items are matched to cells by index, so item i of the group always appears
                    // in cellRects[i].
                    drawables[i] = AsyncImageLoader.getInstance()
                            .getSizedDrawable(((WallpaperItem) wallpaperGroup.items.get(i)).imageUrl, w, h);
                }
            } else {
                // The ad banner has no header: it starts at y = gap and spans the width inside the
                // margins. Example: 696 * 200 / 640 = 217, so the banner ends at 221.
                cellRects = new Rect[1];
                cellRects[0] = new Rect();
                cellRects[0].left = margin;
                cellRects[0].top = gap;
                cellRects[0].right = viewWidth - margin;
                int h = (viewWidth - margin * 2) * adRatioHeight / adRatioWidth;
                cellRects[0].bottom = cellRects[0].top + h;

                drawables = new Drawable[1];
                int adH = cellRects[0].bottom - cellRects[0].top;
                int adW = cellRects[0].right - cellRects[0].left;
                drawables[0] = AsyncImageLoader.getInstance()
                        .getSizedDrawable(wallpaperGroup.adImageUrl, adW, adH);

                // The text bar sits directly under the banner, so with adHeight 72 the card is 221
                // + 72 = 293 high.
                viewHeight = cellRects[0].bottom + adHeight;
                setMeasuredDimension(viewWidth, viewHeight);
            }
        }
    }

    /**
     * Builds a 3 by 3 grid of equal cells (229 by 190 in the running example), with the third
     * column stretched to viewWidth - margin. It also sets viewHeight and the measured size, as
     * the inline cases do.
     */
    private Rect[] buildNineGridRects() {
        int cellW;
        int cellH;
        Rect[] rects = new Rect[9];
        cellW = (viewWidth - margin * 2 - gap * 2) / 3;
        cellH = cellW * imageRatioHeight / imageRatioWidth;
        rects[0] = new Rect();
        rects[0].left = margin;
        rects[0].right = margin + cellW;
        rects[0].top = topOffset;
        rects[0].bottom = topOffset + cellH;
        rects[1] = new Rect();
        rects[1].left = rects[0].right + gap;
        rects[1].right = rects[1].left + cellW;
        rects[1].top = rects[0].top;
        rects[1].bottom = rects[0].bottom;
        rects[2] = new Rect();
        rects[2].left = rects[1].right + gap;
        rects[2].right = viewWidth - margin;
        rects[2].top = rects[0].top;
        rects[2].bottom = rects[0].bottom;
        rects[3] = new Rect();
        rects[3].left = margin;
        rects[3].right = rects[0].right;
        // Each row starts one gap below the row above, so the three rows start at 92, 286 and 480
        // and the card ends at 670.
        rects[3].top = rects[0].bottom + gap;
        rects[3].bottom = rects[3].top + cellH;
        rects[4] = new Rect();
        rects[4].left = rects[1].left;
        rects[4].right = rects[1].right;
        rects[4].top = rects[3].top;
        rects[4].bottom = rects[3].bottom;
        rects[5] = new Rect();
        rects[5].left = rects[2].left;
        rects[5].right = rects[2].right;
        rects[5].top = rects[4].top;
        rects[5].bottom = rects[4].bottom;
        rects[6] = new Rect();
        rects[6].left = margin;
        rects[6].right = rects[3].right;
        rects[6].top = rects[3].bottom + gap;
        rects[6].bottom = cellH + rects[6].top;
        rects[7] = new Rect();
        rects[7].left = rects[4].left;
        rects[7].right = rects[4].right;
        rects[7].top = rects[6].top;
        rects[7].bottom = rects[6].bottom;
        rects[8] = new Rect();
        rects[8].left = rects[5].left;
        rects[8].right = rects[5].right;
        rects[8].top = rects[6].top;
        rects[8].bottom = rects[6].bottom;
        viewHeight = rects[8].bottom;
        setMeasuredDimension(viewWidth, viewHeight);
        return rects;
    }

    /**
     * Request async image loading for all grid cells.
     */
    public final void loadImages() {
        // A "" tag is what onDraw sets once every cell had an image, so a fully drawn card makes
        // no new requests; cellRects must already exist from computeLayout.
        if (!"".equals(getTag()) && wallpaperGroup != null && itemCount != 0) {
            if (drawables == null) {
                // computeLayout normally creates this array, but a group that arrived while the
                // array was cleared still gets one sized to the current count.
                drawables = new Drawable[itemCount];
            }
            if (!wallpaperGroup.isAd) {
                for (int i = 0; i < itemCount; i++) {
                    int h = cellRects[i].bottom - cellRects[i].top;
                    int w = cellRects[i].right - cellRects[i].left;
                    // Only empty slots are requested, so calling this repeatedly, for example on
                    // every list scroll, does not re-request images that are already present.
                    if (drawables[i] == null) {
                        // The view tag and the cell index go with the request together with the
                        // callback and the cell's pixel size.
                        drawables[i] = AsyncImageLoader.getInstance()
                                .requestDrawable(context, ((WallpaperItem) wallpaperGroup.items.get(i)).imageUrl, new ImageLoadCallback(this), w, h, (String) getTag(), i);
                    }
                }
            } else {
                int h = cellRects[0].bottom - cellRects[0].top;
                int w = cellRects[0].right - cellRects[0].left;
                if (drawables[0] == null) {
                    drawables[0] = AsyncImageLoader.getInstance()
                            .requestDrawable(context, wallpaperGroup.adImageUrl, new AdImageLoadCallback(this), w, h, "WallpaperTaoAds", 0);
                    viewHeight = cellRects[0].bottom + adHeight;
                }
            }
        }
    }

    /**
     * Set the drawable for a specific grid cell if it has none yet.
     */
    public final void setImageAt(int index, Drawable drawable) {
        // Accepts only an index inside the current item count and a non-null drawable, and never
        // replaces an image that is already set; the first image delivered for a cell wins.
        if (index >= 0 && index <= itemCount - 1 && drawable != null && drawables[index] == null) {
            drawables[index] = drawable;
            invalidate();
        }
    }

    public final void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Update the wallpaper group data and re-compute layout.
     */
    public final void setWallpaperData(WallpaperGroup group, ArrayList imageList) {
        // A group whose "subTitle-title" matches the current key is taken as already shown, so
        // rebinding the same group keeps its drawables and layout.
        if (group == null || (group.subTitle + "-" + group.title).equals(cacheKey)) return;

        wallpaperGroup = group;
        itemList = imageList;
        // The layout is recomputed at once with the current width so the new cell count and height
        // are known before the parent lays out again.
        computeLayout();
        // The card height can change with the item count, so the parent must re-lay out its
        // children; invalidate alone would only redraw.
        getParent().requestLayout();
        invalidate();
    }

    public final void setAdapter(DailyWallpaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (wallpaperGroup != null) {
            // The card background is a fixed light gray behind the grid and text.
            setBackgroundColor(backgroundColor);
            boolean allLoaded = true;
            // Missing images are drawn as the loading placeholder in the same rect, so the layout
            // never shifts when images arrive.
            for (int i = 0; i < itemCount; i++) {
                if (drawables[i] != null) {
                    drawables[i].setBounds(cellRects[i]);
                    drawables[i].draw(canvas);
                } else {
                    loadingDrawable.setBounds(cellRects[i]);
                    loadingDrawable.draw(canvas);
                    allLoaded = false;
                }
            }
            // The tag records the load state for loadImages: "" means nothing is left to fetch,
            // while cacheKey marks the card as still loading.
            if (allLoaded) {
                setTag("");
            } else {
                setTag(cacheKey);
            }

            if (!wallpaperGroup.isAd) {
                paint.setTextSize(ScreenUtil.spToPx(context, 29f));
                paint.setColor(accentColor);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Line height is the font's ascent to descent span plus 2 pixels, at 29sp.
                int lineH = (int) Math.ceil(fm.descent - fm.ascent) + 2;
                int titleWidth = (int) paint.measureText(wallpaperGroup.title);
                int headerCenterY = topOffset / 2 + lineH / 2;
                // The title baseline sits below the header's vertical center by half a line plus a
                // sixth of the header space the line leaves free, then is raised by the descent.
                float textY = (topOffset - lineH) / 6 + headerCenterY;
                // The title starts at sidePadding in the accent color.
                canvas.drawText(wallpaperGroup.title, sidePadding, textY - fm.descent, paint);
                paint.setTextSize(ScreenUtil.spToPx(context, 16f));
                // The subtitle is drawn right after the title with a "/" prefix, textGap to the
                // right of the title, still in the accent color.
                String countStr = "/" + wallpaperGroup.subTitle;
                int countWidth = (int) paint.measureText(countStr);
                int titleEnd = sidePadding + titleWidth + textGap;
                // The 16sp label reuses the 29sp descent, so the title, label and description all
                // share one baseline.
                canvas.drawText(countStr, titleEnd, textY - fm.descent, paint);
                paint.setColor(secondaryTextColor);
                int countEnd = titleEnd + countWidth;
                int textStartX = countEnd + sidePadding;
                int rightMargin = sidePadding;
                // The description gets the width left between the label plus sidePadding and a
                // sidePadding margin on the right.
                int availableWidth = viewWidth - textStartX - rightMargin;
                int descWidth = (int) paint.measureText(wallpaperGroup.description);
                if (availableWidth > descWidth) {
                    canvas.drawText(wallpaperGroup.description, textStartX, textY - fm.descent, paint);
                } else {
                    int charCount = wallpaperGroup.description.length();
                    // The description is first cut to at most 30 characters, then shortened two
                    // characters at a time until it is narrower than the space (at worst to nothing),
                    // and then ".." is appended.
                    if (charCount > 30) {
                        charCount = 30;
                    }
                    // shorten two characters at a time until the text fits
                    for (; charCount > 0 && availableWidth <= (int) paint.measureText(wallpaperGroup.description.substring(0, charCount)); charCount -= 2) {
                    }
                    // Math.max keeps substring valid when an odd length is stepped down past zero
                    // to -1.
                    canvas.drawText(wallpaperGroup.description.substring(0, Math.max(charCount, 0)) + "..", textStartX, textY - fm.descent, paint);
                }
            } else {
                // An ad card's tag becomes "" as soon as the banner is drawn, so loadImages stops
                // requesting it.
                if (drawables[0] != null) {
                    setTag("");
                    drawables[0].setBounds(cellRects[0]);
                    drawables[0].draw(canvas);
                } else {
                    loadingDrawable.setBounds(cellRects[0]);
                    loadingDrawable.draw(canvas);
                }

                Drawable closeIcon = getResources().getDrawable(R.drawable.mywallpaper_ad_close_btn);
                // The close icon is a square one third of the bar height, right-aligned at
                // sidePadding and centered vertically in the bar.
                int closeSize = adHeight / 3;
                Rect closeRect = new Rect();
                closeRect.left = viewWidth - sidePadding - closeSize;
                closeRect.top = cellRects[0].bottom + (adHeight - closeSize) / 2;
                closeRect.right = viewWidth - sidePadding;
                closeRect.bottom = closeRect.top + closeSize;
                closeIcon.setBounds(closeRect);
                closeIcon.draw(canvas);

                paint.setTextSize(ScreenUtil.spToPx(context, 12f));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setColor(Color.rgb(0x82, 0x82, 0x82));
                String promoteLabel = context.getResources().getString(R.string.wallpaper_ad_promote);
                Paint.FontMetrics labelFm = paint.getFontMetrics();
                int labelLineH = (int) Math.ceil(labelFm.descent - labelFm.ascent) + 2;
                int promoteWidth = (int) paint.measureText(promoteLabel);
                // The promote label ends 2 * margin left of the close icon; its left edge is kept
                // for the touch test that treats that area as a close.
                promoteTextX = (closeRect.left - promoteWidth) - margin * 2;
                // The label's baseline centers its line in the bar: the bar's midpoint plus half
                // the line height, minus the descent.
                canvas.drawText(promoteLabel, promoteTextX, labelLineH / 2 + (cellRects[0].bottom + adHeight / 2) - labelFm.descent, paint);

                // The description may use the space from sidePadding up to the promote label's
                // left edge.
                int maxDescWidth = ((closeRect.left - promoteWidth) - margin * 2) - sidePadding;
                String desc = wallpaperGroup.description;
                paint.setTextSize(ScreenUtil.spToPx(context, 14f));
                Paint.FontMetrics descFm = paint.getFontMetrics();
                int descLineH = (int) Math.ceil(descFm.descent - descFm.ascent) + 2;
                int descWidth = (int) paint.measureText(desc);
                int len = desc.length();
                if (descWidth > maxDescWidth) {
                    // Each pass cuts two more characters from the already shortened text and stops
                    // at the first width below the limit. Example: a 10-character text is tried at
                    // 8, 6, 4 and 2 characters; if none fits, the 2-character text is kept, and
                    // ".." is added either way.
                    for (int cut = len - 2; cut > 0; cut -= 2) {
                        desc = desc.substring(0, cut);
                        if ((int) paint.measureText(desc) < maxDescWidth) {
                            break;
                        }
                    }
                    desc += "..";
                }
                // The 14sp description is vertically centered in the bar like the label, but it
                // starts at sidePadding on the left.
                canvas.drawText(desc, sidePadding, cellRects[0].bottom + adHeight / 2 + descLineH / 2 - descFm.descent, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a provisional size; computeLayout then replaces the height with the grid's
        // height whenever there is at least one cell.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        computeLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (wallpaperGroup != null) {
                if (!wallpaperGroup.isAd) {
                    // The cheap vertical check uses the first cell's top and the last cell's
                    // bottom, which span the whole grid in every pattern, before the per-cell
                    // test.
                    if (itemCount > 0 && y >= cellRects[0].top && y <= cellRects[itemCount - 1].bottom) {
                        for (int i = 0; i < itemCount; i++) {
                            // Edges are inclusive, so a tap on a shared border goes to the
                            // lower-indexed cell.
                            if (cellRects[i].left <= x && cellRects[i].right >= x && cellRects[i].top <= y && cellRects[i].bottom >= y) {
                                Intent intent = new Intent(context, MyPhoneOnlineImagePreviewActivity.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("eventType", 2);
                                intent.putParcelableArrayListExtra("listResult", itemList);
                                // The preview receives the full list and the position of the
                                // tapped group item within it, rather than the cell index within
                                // the group.
                                intent.putExtra("currentImageIndex", itemList.indexOf(wallpaperGroup.items.get(i)));
                                intent.putExtra("listItemIDs", wallpaperGroup.itemIds);
                                // The context need not be an activity, so the preview is started
                                // in a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                HiAnalytics.submitEvent(context, 2001);
                                return super.onTouchEvent(event);
                            }
                        }
                    }
                } else if (x >= promoteTextX && y >= cellRects[0].bottom) {
                    if (adapter != null) {
                        adapter.removeAds();
                    }
                } else if (wallpaperGroup.adLinkUrl != null) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(wallpaperGroup.adLinkUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    HiAnalytics.submitEvent(context, 7007, "2");
                    ClickStats.recordClick(context, "3");
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming the down event is what makes the view receive the matching ACTION_UP that
            // the tap handling above depends on.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
