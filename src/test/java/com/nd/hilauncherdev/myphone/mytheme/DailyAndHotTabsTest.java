/*
 * Drives the daily and hot tabs of the main screen and the category list against the stub server,
 * checking list contents, taps that open previews or links, and paging. The helpers do what a user
 * does: row scrolls a position into view and reports the scroll as finished, tap sends a down and
 * an up event, and requests gives the query strings the server saw for one action since the test
 * began. The assertions on groups and on preview ids depend on the fixed data and order the server
 * returns.
 */
package com.nd.hilauncherdev.myphone.mytheme;

import static com.nd.hilauncherdev.myphone.mytheme.OnlineTabsTest.ids;
import static com.nd.hilauncherdev.myphone.mytheme.OnlineTabsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperGroup;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.MyPhoneOnlineImagePreviewActivity;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.WallPaperClassifyActivity;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.WallPaperMain;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The daily and hot tabs against the server stand-in; the category list's paging and last page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyAndHotTabsTest extends AppTestBase {

    /** Scrolls the list position into view and ends the fling there, as a user's scroll does: the list's own scroll listener runs. */
    static View row(ListView list, int position) throws Exception {
        // setSelection jumps without any scroll-state change, so the list's own scroll listener is
        // fetched by reflection and told the scroll is idle; that is what makes the code under
        // test load images or the next page.
        list.setSelection(position);
        waitUntil("row " + position, () -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Child views are indexed from the first visible position, not from 0 of the adapter.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * getCount includes header and footer views, so the last position may be a footer.
     */
    static void scrollToEnd(ListView list) throws Exception {
        row(list, list.getCount() - 1);
    }

    /**
     * Events go straight to the view, so x and y are in its own coordinates; the up comes 50 ms
     * after the down at the same point, a tap rather than a drag.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The request count at the start of each test, so requests only sees what this test caused.
     */
    private int from;

    @Before
    public void markRequests() {
        from = server.requests().size();
    }

    List<String> requests(String action) {
        List<String> out = new ArrayList<>();
        // Keeps the query string of each request to the given action, e.g. "?page=1&size=16".
        for (String r : server.requests().subList(from, server.requests().size())) if (r.startsWith("http://wallpaper-service.example/action.ashx/wallpaperaction/" + action)) out.add(r.substring(r.indexOf('?')));
        return out;
    }

    /**
     * Ad cards are listed as "ad"; any other group as its subtitle and title, which for the daily
     * tab read as a date and a category.
     */
    static List<String> groups(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof WallpaperGroup) out.add(((WallpaperGroup) o).isAd ? "ad" : ((WallpaperGroup) o).subTitle + " " + ((WallpaperGroup) o).title);
        }
        return out;
    }

    /**
     * Four entries per day, from days back from to to in the category order the server uses;
     * days(0, 3) gives 16.
     */
    static List<String> days(int from, int to) {
        List<String> out = new ArrayList<>();
        for (int d = from; d <= to; d++) {
            for (String c : new String[] {"风景", "动漫", "萌宠", "城市"}) out.add(server.today().minusDays(d) + " " + c);
        }
        return out;
    }

    /** A tap on the third group's (萌宠) cell opens the preview on the four days' wallpapers at that one. */
    static void tapOpensTheFourDaysInThePreview(WallPaperMain main, ListView list) throws Exception {
        // Position 4 is the third group: the banner header is at 0, two groups at 1 and 2, and the
        // ad card at 3.
        View cell = row(list, 4).findViewById(R.id.dailyView);
        // The cell changes its tag once its image is drawn; tapping before then would find nothing
        // to open.
        waitUntil("its image drawn", () -> "".equals(cell.getTag()));
        tap(cell, cell.getWidth() / 2f, cell.getHeight() - 4);
        Intent preview = started(main, MyPhoneOnlineImagePreviewActivity.class);
        // Seventeen wallpapers from the four days, and the preview opens on index 3, the one
        // tapped.
        assertEquals(List.of("w01", "w06", "w07", "w13", "w19", "w02", "w08", "w14", "w20", "w03", "w09", "w15", "w21",
                "w04", "w10", "w16", "w22"), ids(preview));
        assertEquals(3, preview.getIntExtra("currentImageIndex", -1));
    }

    @Test
    public void dailyTabListsFourDaysWithBannerAndAdCardAndLoadsOlderDaysAtTheEnd() throws Exception {
        WallPaperMain main = startMain();
        ListView list = tab(main, 1).findViewById(R.id.wallpaper_recommend_listview);
        // 18 rows are the banner header, 16 day groups and one ad card; the image request shows
        // the images have started loading.
        waitUntil("the daily groups and their images", () -> list.getAdapter() != null && list.getAdapter().getCount() == 18
                && server.requests().contains("http://wallpaper-service.example/img/w06.png"));
        List<String> expected = days(0, 3);
        // The ad card sits third among the groups.
        expected.add(2, "ad");
        assertEquals(expected, groups(list));
        assertEquals(1, list.getHeaderViewsCount());
        assertTrue(row(list, 0) instanceof BannerView);

        tapOpensTheFourDaysInThePreview(main, list);

        View ad = row(list, 3).findViewById(R.id.dailyView);
        // A tap near the top of the ad card opens its link.
        tap(ad, ad.getWidth() / 2f, 8);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://wallpaper-service.example/ad/daily.html", link.getDataString());
        // A tap at the card's bottom-right corner removes the ad card from the list.
        tap(ad, ad.getWidth() - 4, ad.getHeight() - 4);
        expected.remove("ad");
        assertEquals(expected, groups(list));

        scrollToEnd(list);
        expected.addAll(days(4, 5));
        // Reaching the end loads days 4 and 5, and day 5 arrives without that one group.
        expected.remove(server.today().minusDays(5) + " 风景");
        waitUntil("the older days", () -> groups(list).size() == expected.size());
        assertEquals(expected, groups(list));
    }

    /** Nothing dated today: the daily tab starts from the latest earlier day the server names. */
    @Test
    public void dailyTabWithNothingTodayStartsFromTheLatestEarlierDay() throws Exception {
        // The server then has nothing for today, so the four days shown are 1 to 4 back.
        server.setDaysBack(1);
        WallPaperMain main = startMain();
        ListView list = tab(main, 1).findViewById(R.id.wallpaper_recommend_listview);
        List<String> expected = days(1, 4);
        expected.add(2, "ad");
        waitUntil("the groups of the four latest days", () -> list.getAdapter() != null && groups(list).equals(expected));
        tapOpensTheFourDaysInThePreview(main, list);
    }

    /** A group title as wide as the row leaves its description no room: the row still draws, the description cut to "..". */
    @Test
    public void dailyGroupWithNoRoomForItsDescriptionStillDraws() throws Exception {
        WallPaperMain main = startMain();
        ListView list = tab(main, 1).findViewById(R.id.wallpaper_recommend_listview);
        waitUntil("the daily groups", () -> list.getAdapter() != null && list.getAdapter().getCount() == 18);
        WallpaperGroup group = (WallpaperGroup) list.getAdapter().getItem(1);
        // A title this long takes the row's whole width.
        group.title = "春夏秋冬四季风景壁纸精选合集特辑";
        group.description = "精选壁纸集"; // five characters
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        View cell = row(list, 1).findViewById(R.id.dailyView);
        // The test passes if drawing the cell does not throw.
        cell.draw(new Canvas(Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void hotTabListsTwoToARowInHotOrderPageByPageUntilTheLastPage() throws Exception {
        WallPaperMain main = startMain();
        View page = tab(main, 2);
        ListView list = page.findViewById(R.id.theme_shop_theme_list_ranking);
        // 8 rows hold the first page of 16 wallpapers, two to a row.
        waitUntil("the first hot page", () -> list.getAdapter().getCount() == 8 && list.getChildCount() > 0);
        // The right image of row 0 is the second wallpaper, so the preview opens at index 1.
        row(list, 0).findViewById(R.id.img_right).performClick();
        Intent preview = started(main, MyPhoneOnlineImagePreviewActivity.class);
        assertEquals(List.of("w03", "w02", "w07", "w13", "w01", "w14", "w19", "w10", "w16", "w08", "w18", "w04", "w20", "w09",
                "w15", "w05"), ids(preview));
        assertEquals(1, preview.getIntExtra("currentImageIndex", -1));

        scrollToEnd(list);
        // 12 rows mean the second page held 8 wallpapers, 24 in all, fewer than a page of 16.
        waitUntil("the second hot page", () -> list.getAdapter().getCount() == 12);
        waitUntil("the load to end", () -> page.findViewById(R.id.wait_layout2).getVisibility() != View.VISIBLE);
        // More than a second passes before the list is scrolled to the end again, and then 600 ms
        // more for any request that scroll would cause.
        long end = SystemClock.uptimeMillis() + 1200;
        waitUntil("a second", () -> SystemClock.uptimeMillis() > end);
        scrollToEnd(list);
        waitUntil("a moment", () -> SystemClock.uptimeMillis() > end + 600);
        // Only two pages were asked for: a page shorter than 16 is the last one.
        assertEquals(List.of("?page=1&size=16", "?page=2&size=16"), requests("7003/"));
        // The right image of row 11 is the 24th wallpaper, index 23.
        row(list, 11).findViewById(R.id.img_right).performClick();
        preview = started(main, MyPhoneOnlineImagePreviewActivity.class);
        assertEquals(24, ids(preview).size());
        assertEquals("w24", ids(preview).get(23));
        assertEquals(23, preview.getIntExtra("currentImageIndex", -1));
    }

    /** A last page of one wallpaper is shown, and nothing is asked past it. */
    @Test
    public void hotTabShowsALastPageOfOneWallpaper() throws Exception {
        // 17 wallpapers make a full page of 16 and a last page of one, 8 rows and then 9.
        server.setWallpaperCount(17);
        WallPaperMain main = startMain();
        ListView list = tab(main, 2).findViewById(R.id.theme_shop_theme_list_ranking);
        waitUntil("the first hot page", () -> list.getAdapter().getCount() == 8 && list.getChildCount() > 0);
        scrollToEnd(list);
        waitUntil("the last page's one wallpaper", () -> list.getAdapter().getCount() == 9);
        assertEquals(List.of("?page=1&size=16", "?page=2&size=16"), requests("7003/"));
    }

    @Test
    public void categoryListLoadsPagesOfSixteenUntilTheServersLastPage() throws Exception {
        // The intent carries no category id, so the requests show cateid=null.
        WallPaperClassifyActivity category = Robolectric.buildActivity(WallPaperClassifyActivity.class,
                new Intent().putExtra("catename", "全部").putExtra("url", "http://wallpaper-service.example/action.ashx/wallpaperaction/7002/"))
                .setup().get();
        shown = category;
        ListView list = category.findViewById(R.id.theme_shop_theme_list_ranking);
        waitUntil("the first page", () -> list.getAdapter().getCount() == 8 && list.getChildCount() > 0);
        // Paging works as on the hot tab: a second page of 8 wallpapers, and no third request
        // after the short page.
        scrollToEnd(list);
        waitUntil("the second page", () -> list.getAdapter().getCount() == 12);
        long end = SystemClock.uptimeMillis() + 1200;
        waitUntil("a second", () -> SystemClock.uptimeMillis() > end);
        scrollToEnd(list);
        waitUntil("a moment", () -> SystemClock.uptimeMillis() > end + 600);
        assertEquals(List.of("?cateid=null&page=1&size=16", "?cateid=null&page=2&size=16"), requests("7002/"));
    }
}
