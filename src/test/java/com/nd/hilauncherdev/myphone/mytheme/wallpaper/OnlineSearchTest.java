/*
 * Exercises the online wallpaper search screen under Robolectric against the test server: hotwords
 * and their refresh, searches by button, keyboard key and hotword tap, result rows and preview,
 * paging, and the empty, error and offline views. Helpers read the activity's private views, the
 * cloud's words and the adapter's items by reflection. They also count the server's recorded
 * request URLs by path fragment: "/7009/" for hotwords and "/7010/" for searches. Each action
 * snapshots that count first, then waits until it has grown and the screen has finished loading,
 * so assertions only see answered requests.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.AppTestBase;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.view.HotwordCloudView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineSearchTest extends AppTestBase {

    /** The stand-in's hotword pages: odd pages give the first six words, even pages the other six. */
    static final String[][] HOT_PAGES = {{"星空", "雪山", "可爱", "动漫", "夜景", "城市"}, {"猫", "花", "海", "少女", "森林", "汽车"}};

    /**
     * setup() takes the activity through create, start, resume and visible, so its views can be
     * looked up at once.
     */
    private static OnlineSearchWallPaperActivity open(Intent intent) {
        OnlineSearchWallPaperActivity a = Robolectric.buildActivity(OnlineSearchWallPaperActivity.class, intent).setup().get();
        shown = a;
        return a;
    }

    /**
     * The hotword view keeps its words in a private field; tests poll this until its length is
     * positive before checking anything on the screen.
     */
    private static String[] words(OnlineSearchWallPaperActivity a) {
        return ReflectionHelpers.getField(a.findViewById(R.id.searchhotwordCloudView), "words");
    }

    /**
     * Gives the result ids in the adapter's order, which is the order the assertions compare
     * against.
     */
    private static List<String> ids(OnlineSearchWallPaperActivity a) {
        List<String> ids = new ArrayList<String>();
        for (Object o : (List<?>) ReflectionHelpers.getField(a.searchAdapter, "items")) ids.add(((WallpaperItem) o).id);
        return ids;
    }

    /**
     * Counts every request recorded so far, not only new ones, so callers compare it against a
     * snapshot taken before their action.
     */
    private static long count(String part) {
        return server.requests().stream().filter(u -> u.contains(part)).count();
    }

    /** Hotwords the stand-in gave for the latest hotword request. */
    private static String[] lastHotPage() {
        int page = -1;
        // Keeps the page number of the last hotword request; a URL without "page=" is left whole
        // by replaceAll and makes parseInt throw.
        for (String u : server.requests()) if (u.contains("/7009/")) page = Integer.parseInt(u.replaceAll(".*page=(\\d+).*", "$1"));
        // Page 1 maps to row 0, page 2 to row 1 and page 3 to row 0 again; with no hotword request
        // page stays -1, and (-1 - 1) % 2 is 0 in Java, so the first row comes back.
        return HOT_PAGES[(page - 1) % 2];
    }

    /** Waits for a new search (one that shows the loading view) to be answered and shown. */
    private static void awaitLoad(OnlineSearchWallPaperActivity a, String what, long before, String request) {
        // All three conditions are needed: the count can grow before the reply is handled, while
        // the searching flag and the hidden loading view show the result has reached the screen.
        // Because a new request is required, repeating the same keyword still waits for its own
        // reply.
        waitUntil(what, () -> count(request) > before && !a.searching && visibility(a, "searchLoadingView") != View.VISIBLE);
    }

    private static void search(OnlineSearchWallPaperActivity a, String keyword, boolean imeKey) {
        // The snapshot comes before anything is typed or clicked, so any search request this call
        // causes counts as new.
        long before = count("/7010/");
        EditText input = (EditText) a.findViewById(R.id.wp_search_input);
        input.setText(keyword);
        // IME_ACTION_SEARCH is the action the keyboard's search key delivers; otherwise the
        // on-screen search button is clicked.
        if (imeKey) input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        else a.findViewById(R.id.wp_search_btn_ctv).performClick();
        awaitLoad(a, "results of " + keyword, before, "/7010/");
    }

    private static int visibility(OnlineSearchWallPaperActivity a, String field) {
        return ((View) ReflectionHelpers.getField(a, field)).getVisibility();
    }

    @Test
    public void searchJob() throws Exception {
        // The search screen is reached from the main wallpaper screen's header, whose menu view is
        // a private field of that header.
        WallPaperMain main = Robolectric.buildActivity(WallPaperMain.class).setup().get();
        ((View) ReflectionHelpers.getField(main.findViewById(R.id.headerView), "menuView")).performClick();
        Intent next = started(main, OnlineSearchWallPaperActivity.class);
        assertNotNull("the header's search button opens the search screen", next);

        // The search screen is built from the very intent the header sent, so its extras reach it
        // unchanged.
        OnlineSearchWallPaperActivity a = open(next);
        waitUntil("hotwords", () -> words(a).length > 0);
        // Whatever page the first hotword request asked for, lastHotPage picks the matching
        // HOT_PAGES row.
        assertArrayEquals(lastHotPage(), words(a));
        long hot = count("/7009/");
        a.findViewById(R.id.btn_refresh).performClick();
        // The refresh must send another hotword request; lastHotPage is read again afterwards, so
        // the next assertion follows the page that refresh asked for.
        awaitLoad(a, "refreshed hotwords", hot, "/7009/");
        assertArrayEquals(lastHotPage(), words(a));
        screenshot(a, "search-hot");

        // a tapped hotword (taps right after a redraw are ignored) searches for it
        waitUntil("the cloud to settle", () -> !a.isHotwordRefreshing());
        HotwordCloudView cloud = (HotwordCloudView) a.findViewById(R.id.searchhotwordCloudView);
        // Index 1 of wordRects is taken as the bounds of words[1], which is why the expected
        // keyword below is lastHotPage()[1].
        RectF r = ((RectF[]) ReflectionHelpers.getField(cloud, "wordRects"))[1];
        long before = count("/7010/");
        // A DOWN and an UP at the same point with no movement make a tap; both events use down
        // time and event time 0.
        cloud.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        cloud.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        awaitLoad(a, "hotword results", before, "/7010/");
        String word = lastHotPage()[1];
        assertEquals(word, ((EditText) a.findViewById(R.id.wp_search_input)).getText().toString());
        // The expected ids depend on which row was shown: the second word of the first row gives
        // w01, w06, w15, and that of the second row gives w05, w07, w12.
        assertEquals(word.equals("雪山") ? Arrays.asList("w01", "w06", "w15") : Arrays.asList("w05", "w07", "w12"), ids(a));

        // typed keyword and the search button; a second keyword (the keyboard's search key) replaces the results
        search(a, "猫", false);
        assertEquals(Arrays.asList("w13", "w16", "w18"), ids(a));
        ListView list = (ListView) a.findViewById(R.id.listView);
        // A search result replaces the hotword cloud with the list.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, cloud.getVisibility());
        search(a, "城市", true);
        // The second search replaces the first result set rather than appending to it: four ids,
        // none of them w13, w16 or w18.
        assertEquals(Arrays.asList("w19", "w20", "w21", "w22"), ids(a));
        // Each row shows two wallpapers, left and right, so four results make two rows.
        waitUntil("the rows", () -> list.getChildCount() == 2);
        // The screenshot waits until the right image view of row 1 has its private image field
        // set.
        waitUntil("the rows' images", () -> ReflectionHelpers.getField(list.getChildAt(1).findViewById(R.id.img_right), "image") != null);
        screenshot(a, "search-results");

        // a tap opens the online preview on that wallpaper
        list.getChildAt(1).findViewById(R.id.img_right).performClick();
        // Row 1's right image is item 2 × 1 + 1 = 3, so the preview gets index 3 and the whole
        // list, whose fourth entry is w22.
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(MyPhoneOnlineImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, preview.getIntExtra("currentImageIndex", -1));
        assertEquals("w22", preview.<WallpaperItem>getParcelableArrayListExtra("listResult").get(3).id);

        // the clean button empties the field and shows the hotwords again
        a.findViewById(R.id.btn_clean_searchinput).performClick();
        // The clean button's effect is waited for rather than asserted at once.
        waitUntil("hotwords again", () -> list.getVisibility() == View.GONE);
        assertEquals("", ((EditText) a.findViewById(R.id.wp_search_input)).getText().toString());
        assertEquals(View.VISIBLE, cloud.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The adapter is emptied, not just hidden behind the cloud.
        assertEquals(0, a.searchAdapter.getItemCount());

        // an unknown keyword toasts
        search(a, "恐龙", false);
        assertEquals(a.getString(R.string.myphone_wp_text_search_isnull), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAndFailedSearches() {
        OnlineSearchWallPaperActivity a = open(new Intent(RuntimeEnvironment.getApplication(), OnlineSearchWallPaperActivity.class));
        waitUntil("hotwords", () -> words(a).length > 0);
        // an empty field asks for a keyword and sends nothing
        long before = count("/7010/");
        // The click comes with the field still empty.
        a.findViewById(R.id.wp_search_btn_ctv).performClick();
        assertEquals(a.getString(R.string.myphone_ring_text_searchcontentisnull), ShadowToast.getTextOfLatestToast());
        // An unchanged count proves that no search request was sent.
        assertEquals(before, count("/7010/"));

        // a keyword with no results drops the earlier results and toasts
        search(a, "猫", false);
        search(a, "恐龙", false);
        assertEquals(a.getString(R.string.myphone_wp_text_search_isnull), ShadowToast.getTextOfLatestToast());
        // The earlier results are dropped, and the list gives way to the cloud as after the clean
        // button.
        assertEquals(0, a.searchAdapter.getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.listView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.searchhotwordCloudView).getVisibility());

        // a server error shows the network-break view; its retry searches again once the server is back
        server.failAll(true);
        // This returns even though the request fails, because awaitLoad only needs a new request,
        // searching cleared and the loading view hidden.
        search(a, "猫", false);
        assertEquals(View.VISIBLE, visibility(a, "networkBreakView"));
        assertEquals(0, a.searchAdapter.getItemCount());
        // pages holds the next page to ask for: 1 after a failed first search, 2 once the first
        // page arrived, and 3 after two pages in pagingToTheLastPage.
        assertEquals(1, a.pages[a.modeSearch]);
        server.failAll(false);
        // The retry button is kept as the network-break view's tag; this snapshot makes awaitLoad
        // wait for the request the retry sends.
        before = count("/7010/");
        ((View) ((View) ReflectionHelpers.getField(a, "networkBreakView")).getTag()).performClick();
        awaitLoad(a, "the retry", before, "/7010/");
        assertEquals(Arrays.asList("w13", "w16", "w18"), ids(a));
        assertEquals(View.GONE, visibility(a, "networkBreakView"));
        assertEquals(2, a.pages[a.modeSearch]);
    }

    @Test
    public void noNetwork() {
        // The current network info is saved before being cleared, so the app sees no active
        // network until it is restored for the last search.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        OnlineSearchWallPaperActivity a = open(new Intent(RuntimeEnvironment.getApplication(), OnlineSearchWallPaperActivity.class));
        waitUntil("the no-network view", () -> visibility(a, "noNetworkView") == View.VISIBLE);
        ((EditText) a.findViewById(R.id.wp_search_input)).setText("猫");
        a.findViewById(R.id.wp_search_btn_ctv).performClick();
        // Offline, neither the search button nor the refresh may send a request; the summed count
        // below checks both paths together.
        a.findViewById(R.id.btn_refresh).performClick();
        assertEquals(View.VISIBLE, visibility(a, "noNetworkView"));
        // searching stays false, so the search made once back online is not blocked by one left
        // pending.
        assertFalse(a.searching);
        assertEquals(0, count("/7009/") + count("/7010/"));

        // back online, the next search is not dropped
        shadowOf(cm).setActiveNetworkInfo(connected);
        search(a, "猫", false);
        assertEquals(Arrays.asList("w13", "w16", "w18"), ids(a));
        assertEquals(View.GONE, visibility(a, "noNetworkView"));
    }

    /** Drags the list up by a screen, as a finger does. */
    private static void swipeUp(ListView list) {
        // Events start at the current uptime, so the list's velocity tracking sees real intervals
        // between them.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
        // Ten moves, 20 ms apart and 55 px up each, go from y 600 to 600 − 10 × 55 = 50, where the
        // UP lands at 220 ms.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 200, 600 - i * 55, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 200, 50, 0));
    }

    @Test
    public void pagingToTheLastPage() {
        OnlineSearchWallPaperActivity a = open(new Intent(RuntimeEnvironment.getApplication(), OnlineSearchWallPaperActivity.class));
        waitUntil("hotwords", () -> words(a).length > 0);
        // every tag list holds a comma, so "," matches all 24 wallpapers: pages of 15 and 9
        search(a, ",", false);
        // The first page holds 15 of the 24 matches.
        assertEquals(15, a.searchAdapter.getItemCount());
        // Not paused, so reaching the end of the list may still load more.
        assertFalse(a.searchAdapter.isPaused());
        ListView list = (ListView) a.findViewById(R.id.listView);
        waitUntil("the rows", () -> list.getChildCount() > 0);
        swipeUp(list);
        // The first swipe has to move the list before the second one can reach the end.
        waitUntil("the list to move", () -> list.getFirstVisiblePosition() > 0);
        swipeUp(list); // the end of the first page's eight rows
        waitUntil("the second page", () -> a.searchAdapter.getItemCount() == 24 && !a.searching);
        // Two pages were loaded, so the next page number is 3.
        assertEquals(3, a.pages[a.modeSearch]);
        // After the second page of 9 items the adapter is paused.
        assertEquals(true, a.searchAdapter.isPaused());
        // The ids come back in order: i = 1 expects "w01" at index 0, and i = 24 expects "w24" at
        // index 23.
        for (int i = 1; i <= 24; i++) assertEquals(String.format("w%02d", i), ids(a).get(i - 1));

        // after the last page, scrolling to the end asks for nothing more
        long pages = count("/7010/");
        // Waits out 1200 ms so that a minimum spacing between loads cannot be what holds back the
        // scroll below; an unchanged count then comes from the paused adapter.
        long t = System.currentTimeMillis() + 1200;
        waitUntil("the load interval", () -> System.currentTimeMillis() > t);
        swipeUp(list);
        swipeUp(list);
        waitUntil("the end of the list", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        long t2 = System.currentTimeMillis() + 500;
        // The extra 500 ms gives any request the last scroll could start time to reach the server
        // before it is counted.
        waitUntil("a while", () -> System.currentTimeMillis() > t2);
        assertEquals(pages, count("/7010/"));
        assertEquals(24, a.searchAdapter.getItemCount());
    }
}
