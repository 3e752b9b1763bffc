/*
 * Tests WallPaperMain's sliding left menu: opening and closing from the header, the cache-size
 * label and its clearing, the ten-second limit on measuring the size again, and the score, share,
 * feedback and about entries. Before each test, openMain makes every server request fail and
 * empties the image and cache directories, so sizes come only from files the test writes.
 * openMenuAndReadSize toggles the menu and waits on the activity's isRefreshing flag, and age
 * moves the private lastRefreshTime back to simulate time passing.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.AppTestBase;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.util.CacheRecords;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The left menu of WallPaperMain, opened from the header's menu button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeftMenuTest extends AppTestBase {

    /**
     * Both are set afresh for each test in openMain.
     */
    private WallPaperMain main;
    private View menu;

    @Before
    public void openMain() {
        // No downloads while the cache is measured: images would land in the cache directory.
        server.failAll(true);
        // Both directories are emptied before the activity starts, so the first measurement sees
        // only files written by the test.
        wipe(AsyncImageLoader.imageDir);
        wipe(AsyncImageLoader.cacheDir);
        main = startMain();
        menu = main.findViewById(R.id.id_left_menu_frame);
    }

    /**
     * Writes exactly size zero bytes; the expected size labels depend on these counts.
     */
    private static File file(String dir, String name, int size) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * The header's first child is the menu toggle; each call flips the menu between open and
     * closed.
     */
    private void toggleFromHeader() {
        ((ViewGroup) main.findViewById(R.id.headerView)).getChildAt(0).performClick();
    }

    private TextView sizeText() {
        return (TextView) menu.findViewById(R.id.caches_size);
    }

    private String openMenuAndReadSize() {
        toggleFromHeader();
        // Waiting on isRefreshing keeps the label from being read before the background
        // measurement has finished.
        waitUntil("the cache size", () -> !main.isRefreshing && sizeText().getText().length() > 0);
        return sizeText().getText().toString();
    }

    @Test
    public void headerButtonOpensAndClosesTheMenuShowingTheCacheSize() throws Exception {
        file(AsyncImageLoader.imageDir, "a.png", 1536);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // 1536 bytes is 1.5 KB, shown with two decimals.
        assertEquals("1.50KB", openMenuAndReadSize());
        assertTrue(main.getSlidingMenu().isMenuShowing());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.id_left_menu_frame) instanceof MenuLeftFragment);
        toggleFromHeader();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // A closed menu leaves the frame INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, menu.getVisibility());
    }

    @Test
    public void cachesClearsAllButTheSavedWallpapersAndShowsTheNewSize() throws Exception {
        File saved = file(AsyncImageLoader.imageDir, "saved.png", 4096);
        // Recording saved.png as downloaded keeps it out of the cache: 4096 + 1024 + 1024 bytes
        // are on disk, yet the label reads 2.00KB, so only the two unsaved files count.
        CacheRecords.getInstance(main).markDownloaded(saved.getAbsolutePath());
        File cached = file(AsyncImageLoader.imageDir, "cached.png", 1024);
        File thumb = file(AsyncImageLoader.cacheDir, "thumb.png", 1024);
        assertEquals("2.00KB", openMenuAndReadSize());

        menu.findViewById(R.id.caches).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        menu.findViewById(R.id.caches).performClick(); // a second tap while clearing does nothing
        // The same dialog instance and isClearing still being true show that the second tap opened
        // nothing new.
        assertTrue(progress == ShadowDialog.getLatestDialog() && main.isClearing);

        waitUntil("the clearing to end", () -> !progress.isShowing());
        assertFalse(cached.exists() || thumb.exists());
        assertTrue(saved.exists());
        // The kept wallpaper is not counted, so the size shown after clearing is zero.
        assertEquals(WallpaperUtil.formatFileSize(0), sizeText().getText().toString());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachesWithNothingToClearOnlyToasts() {
        // With both directories empty the size is zero, and the click then shows neither a dialog
        // nor sets isClearing.
        assertEquals(WallpaperUtil.formatFileSize(0), openMenuAndReadSize());
        menu.findViewById(R.id.caches).performClick();
        assertEquals("无需清理", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null && !main.isClearing);
    }

    /** Moves the time of the last measurement back, as if that much time had passed (the app reads the real clock). */
    private void age(long ms) throws Exception {
        // The field is private, so it is reached by reflection; subtracting ms makes the last
        // measurement look that much older.
        java.lang.reflect.Field last = WallPaperMain.class.getDeclaredField("lastRefreshTime");
        last.setAccessible(true);
        last.setLong(main, last.getLong(main) - ms);
    }

    @Test
    public void sizeIsMeasuredAgainOnlyTenSecondsAfterTheLastTime() throws Exception {
        // The first opening measures the size and records the time.
        assertEquals(WallpaperUtil.formatFileSize(0), openMenuAndReadSize());
        // Written after that measurement, this file stays unseen until the size is measured again.
        file(AsyncImageLoader.imageDir, "new.png", 2048);
        toggleFromHeader();
        // 9000 ms is under ten seconds, so reopening does not start a refresh and the label still
        // shows zero.
        age(9000);
        toggleFromHeader();
        assertFalse(main.isRefreshing);
        assertEquals(WallpaperUtil.formatFileSize(0), sizeText().getText().toString());
        toggleFromHeader();
        // The ages add up to 11000 ms, past ten seconds, so this reopening measures again and the
        // 2048-byte file shows as 2.00KB.
        age(2000);
        toggleFromHeader();
        assertTrue(main.isRefreshing);
        waitUntil("the new size", () -> "2.00KB".equals(sizeText().getText().toString()));
    }

    @Test
    public void scoreOpensTheMarketPageOrToasts() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, Robolectric makes startActivity throw for intents no activity
        // resolves, which sends the app down its toast path.
        shadowOf(app).checkActivities(true);
        toggleFromHeader();
        menu.findViewById(R.id.score).performClick();
        assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.dy2088"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "market.app";
        info.activityInfo.name = "market.app.Details";
        // Registering a resolver for the market URI lets the same click start the view intent
        // instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, info);
        shadowOf(main).clearNextStartedActivities();
        menu.findViewById(R.id.score).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
    }

    @Test
    public void shareOpensTheSharePanel() {
        toggleFromHeader();
        menu.findViewById(R.id.share).performClick();
        // The menu's share entry opens the same popup as the header's share button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.shared_container));
    }

    @Test
    public void feedbackAndAboutOpenTheirScreens() {
        toggleFromHeader();
        // Clearing earlier starts lets getNextStartedActivity return the feedback intent first.
        shadowOf(main).clearNextStartedActivities();
        menu.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
