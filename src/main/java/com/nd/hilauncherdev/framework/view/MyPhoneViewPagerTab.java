package com.nd.hilauncherdev.framework.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签条: one TextView per title, side by side, with a line under the current tab. Tapping a
 * tab shows that page of the linked ViewPager; the pager's page-change listener keeps the strip
 * in step through setCurrentTab.
 */
public class MyPhoneViewPagerTab extends LinearLayout {

    private static final int COLOR_SELECTED = Color.rgb(0x33, 0x99, 0xff);
    private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);

    private String[] titles = new String[0];
    private final List<TextView> tabs = new ArrayList<TextView>();
    private int currentTab;
    private ViewPager pager;
    private final Paint linePaint = new Paint();
    private final int lineHeight;

    public MyPhoneViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(COLOR_SELECTED);
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
    }

    public void setTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
    }

    /** Builds one tab per title (replacing the old ones). */
    public void layoutTabs() {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setSingleLine(true);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    /** Links the strip to a support ViewPager: a tapped tab becomes its current item. */
    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
    }

    /** The tab to show first (the pager is moved by its owner). */
    public void setInitTab(int index) {
        setCurrentTab(index);
    }

    /** Marks the tab as current without moving the pager (for page-change listeners). */
    public void setCurrentTab(int index) {
        if (index < 0 || (tabs.size() > 0 && index >= tabs.size())) {
            return;
        }
        currentTab = index;
        updateTabs();
    }

    /** A tab was tapped: mark it and show its page. */
    private void selectTab(int index) {
        setCurrentTab(index);
        if (pager != null) {
            // The pager's OnPageChangeListener is told by the pager itself.
            pager.setCurrentItem(index, true);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            tab.setSelected(i == currentTab);
            tab.setTextColor(i == currentTab ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentTab < tabs.size()) {
            View tab = tabs.get(currentTab);
            canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
        }
    }
}
