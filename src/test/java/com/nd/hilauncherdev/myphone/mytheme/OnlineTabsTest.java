/*
 * Drives the main screen's online tabs against the test server. It opens a category and sends its
 * wallpapers to the preview as an ordered list of ids. It covers categories with one wallpaper and
 * with none. It checks each tab's error view while the server fails and its refresh once the
 * server recovers. It also checks the previous-day helper. The static helpers tab, ids and visible
 * pick a page, read the preview's list and test visibility; tab waits for the page's fragment so
 * the callers can use its view at once.
 */
package com.nd.hilauncherdev.myphone.mytheme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.MyPhoneOnlineImagePreviewActivity;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.WallPaperClassifyActivity;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.WallPaperMain;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.WallpaperRecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The category tab against the server stand-in; each tab's error view and refresh; the daily tab's previous-day rule. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTabsTest extends AppTestBase {

    /** Selects the tab as a swipe does and returns its page's view. */
    static View tab(WallPaperMain main, int index) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(index);
        // FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id and the
        // position, so the page is found by that tag once the pager has created it.
        String tag = "android:switcher:" + R.id.pager + ":" + index;
        waitUntil("tab " + index, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static List<String> ids(Intent preview) {
        List<String> ids = new ArrayList<>();
        // Collects the preview's "listResult" items as ids in order, so a test can compare the
        // whole list in one assert.
        for (android.os.Parcelable p : preview.getParcelableArrayListExtra("listResult")) ids.add(((WallpaperItem) p).id);
        return ids;
    }

    static boolean visible(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void categoryTabOpensTheCategoryWithOnlyItsWallpapers() {
        WallPaperMain main = startMain();
        ListView list = tab(main, 0).findViewById(R.id.theme_shop_theme_list_ranking);
        // Four categories must be loaded, with at least three rows laid out, because getChildAt
        // counts only rows on screen; the request for the third category's small image shows that
        // the thumbnails were fetched.
        waitUntil("the categories", () -> list.getAdapter().getCount() == 4 && list.getChildCount() >= 3
                && server.requests().contains("http://wallpaper-service.example/img/cate3_s.png"));
        assertEquals("萌宠", ((TextView) list.getChildAt(2).findViewById(R.id.title_left)).getText().toString());
        list.getChildAt(2).findViewById(R.id.rl_left).performClick();
        Intent open = started(main, WallPaperClassifyActivity.class);
        // The third row is category "3", passed as the string extra "cateid".
        assertEquals("3", open.getStringExtra("cateid"));
        WallPaperClassifyActivity category = Robolectric.buildActivity(WallPaperClassifyActivity.class, open).setup().get();
        shown = category;
        ListView wallpapers = category.findViewById(R.id.theme_shop_theme_list_ranking);
        // Three rows of two wallpapers give the six ids w13 to w18; the right image of row 0 is
        // the second item, so the preview opens at index 1.
        waitUntil("the category's wallpapers", () -> wallpapers.getAdapter().getCount() == 3 && wallpapers.getChildCount() > 0);
        wallpapers.getChildAt(0).findViewById(R.id.img_right).performClick();
        Intent preview = started(category, MyPhoneOnlineImagePreviewActivity.class);
        assertEquals(List.of("w13", "w14", "w15", "w16", "w17", "w18"), ids(preview));
        assertEquals(1, preview.getIntExtra("currentImageIndex", -1));

        // The second category uses a special list: one row, whose left image opens a preview of
        // w07 and w11 only.
        list.getChildAt(1).findViewById(R.id.rl_left).performClick(); // 动漫, a special-list category
        WallPaperClassifyActivity special = Robolectric.buildActivity(WallPaperClassifyActivity.class, started(main, WallPaperClassifyActivity.class)).setup().get();
        shown = special;
        ListView specials = special.findViewById(R.id.theme_shop_theme_list_ranking);
        waitUntil("its special wallpapers", () -> specials.getAdapter().getCount() == 1 && specials.getChildCount() > 0);
        specials.getChildAt(0).findViewById(R.id.img_left).performClick();
        assertEquals(List.of("w07", "w11"), ids(started(special, MyPhoneOnlineImagePreviewActivity.class)));
    }

    /** A category whose one page holds one wallpaper shows it; one with none ends its wait on an empty list. */
    @Test
    public void categoriesWithOneWallpaperAndWithNone() throws Exception {
        // With the server holding 13 wallpapers, the third category has one wallpaper (one row)
        // and the fourth has none (zero rows).
        server.setWallpaperCount(13); // 萌宠 holds w13 alone, 城市 none
        WallPaperMain main = startMain();
        ListView list = tab(main, 0).findViewById(R.id.theme_shop_theme_list_ranking);
        waitUntil("the categories", () -> list.getAdapter().getCount() == 4 && list.getChildCount() >= 3);
        ListView[] lists = new ListView[2];
        for (int i = 0; i < 2; i++) {
            // Rows 2 and 3 are the third and fourth categories; each opens its own category
            // screen.
            DailyAndHotTabsTest.row(list, 2 + i).findViewById(R.id.rl_left).performClick();
            shown = Robolectric.buildActivity(WallPaperClassifyActivity.class, started(main, WallPaperClassifyActivity.class)).setup().get();
            View wait = shown.findViewById(R.id.wait_layout);
            // An empty list gives no other sign that loading finished, so the end of the wait is
            // the hidden wait layout.
            waitUntil("the end of the wait", () -> wait.getVisibility() == View.GONE);
            lists[i] = shown.findViewById(R.id.theme_shop_theme_list_ranking);
        }
        assertEquals(1, lists[0].getAdapter().getCount());
        assertEquals(0, lists[1].getAdapter().getCount());
    }

    @Test
    public void eachTabShowsItsNetworkErrorViewAndItsRefreshLoadsAgain() {
        // The server fails before the screen starts, so each tab's first load fails; the daily
        // page (index 1) is checked first because it is the page that opens first.
        server.failAll(true);
        WallPaperMain main = startMain();
        View daily = tab(main, 1);
        waitUntil("the daily error view", () -> visible(daily, R.id.neterror_layout));
        assertEquals("网络连接中断，请稍后再试", ((TextView) daily.findViewById(R.id.framework_viewfactory_err_textview)).getText().toString());
        View category = tab(main, 0);
        waitUntil("the category error view", () -> visible(category, R.id.neterror_layout));
        View hot = tab(main, 2);
        waitUntil("the hot error view", () -> visible(hot, R.id.neterror_layout));
        server.failAll(false);
        // Once the server is back, each page's refresh button must load its list again without
        // rebuilding the screen.
        for (View page : new View[] {daily, category, hot}) {
            page.findViewById(R.id.framework_viewfactory_refresh_btn).performClick();
        }
        ListView dailyList = daily.findViewById(R.id.wallpaper_recommend_listview);
        ListView categoryList = category.findViewById(R.id.theme_shop_theme_list_ranking);
        ListView hotList = hot.findViewById(R.id.theme_shop_theme_list_ranking);
        waitUntil("the lists", () -> dailyList.getAdapter() != null && dailyList.getAdapter().getCount() > 0
                && categoryList.getAdapter().getCount() == 4 && hotList.getAdapter().getCount() == 8);
        for (View page : new View[] {daily, category, hot}) {
            assertEquals(View.GONE, page.findViewById(R.id.neterror_layout).getVisibility());
        }
    }

    @Test
    public void previousDateCrossesMonthAndYearEndsAndDaylightSavingDays() {
        // formatPreviousDate depends on the default time zone, so the zone is switched and then
        // restored in finally to keep other tests unaffected.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            // The cases cover a leap day, a year end, and the two days Berlin changes its clocks,
            // which last 23 and 25 hours, so the result must not depend on a fixed day length.
            assertEquals("2024-02-29", WallpaperRecommendFragment.formatPreviousDate("2024-03-01"));
            assertEquals("2024-12-31", WallpaperRecommendFragment.formatPreviousDate("2025-01-01"));
            assertEquals("2024-03-31", WallpaperRecommendFragment.formatPreviousDate("2024-04-01"));
            assertEquals("2024-10-27", WallpaperRecommendFragment.formatPreviousDate("2024-10-28"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
