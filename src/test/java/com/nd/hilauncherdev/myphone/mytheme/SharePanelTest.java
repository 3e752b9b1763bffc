/*
 * Checks the share panel that WallPaperMain opens from its share button, with fake ACTION_SEND
 * targets installed in Robolectric's shadow package manager before the activity starts. The
 * helpers build on one another: installShareTargets fills the resolver, panel fetches the newest
 * popup, pages waits for the panel's sliding view to be laid out, and touch, tap and drawn drive
 * swipes and taps against that view. The single test walks one panel through opening, paging,
 * starting an app, tapping an app removed after the panel was built, and cancelling, so its steps
 * rely on that order.
 */
package com.nd.hilauncherdev.myphone.mytheme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.view.CommonSlidingView;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.WallPaperMain;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.CommonLightbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The share panel lists the ACTION_SEND apps in pages, starts the chosen one, toasts a removed one, closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePanelTest extends AppTestBase {

    /**
     * Shared by registration and later removal, so both use the same plain-text send intent.
     */
    static final Intent TEXT = new Intent(Intent.ACTION_SEND).setType("text/plain");

    static ShadowPackageManager pm() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** Apps 0-8 take text; app0 also takes images, app9 only images. */
    static void installShareTargets() {
        // Apps 0 to 8 take text and apps 0 and 9 take images, so ten distinct packages exist in
        // all; the test expects ten items spread over two lightbar pages.
        for (int i = 0; i < 10; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.share.app" + i;
            info.activityInfo.name = "com.share.app" + i + ".Send";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.nonLocalizedLabel = "应用" + i;
            if (i < 9) {
                pm().addResolveInfoForIntent(TEXT, info);
            }
            if (i == 0 || i == 9) {
                pm().addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
            }
        }
    }

    /**
     * Returns the popup shown most recently in the application, so it is read straight after the
     * share click, before anything else could open one.
     */
    static PopupWindow panel() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static CommonSlidingView pages(PopupWindow popup) {
        // The sliding view is the first child of the shared container; waiting for a non-zero
        // width matters because the popup lays out after it is shown, and the item positions tap
        // relies on are zero until then.
        CommonSlidingView pages = (CommonSlidingView) ((ViewGroup) popup.getContentView().findViewById(R.id.shared_container)).getChildAt(0);
        waitUntil("the panel's layout", () -> pages.getWidth() > 0);
        return pages;
    }

    /** Draws the panel's window as the display would (waitUntil draws only the activity). */
    static boolean drawn(View view) {
        // The popup has its own root, separate from the activity's, so drawing that root onto a
        // bitmap of its size gives the sliding view a draw pass in which its scroll can move on;
        // returning true lets the call sit inside a waitUntil condition joined with &&.
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    static void touch(View view, float x0, float x1, float y) {
        // All three events share one down time and span 100 ms: down at x0, a move at the
        // midpoint, then up at x1, all at the same y; x0 == x1 makes a tap, otherwise a horizontal
        // swipe.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Taps item i of the panel, on the page shown. */
    static void tap(CommonSlidingView pages, int i) {
        View item = pages.getChildAt(i);
        // Child positions are in content coordinates, so subtracting getScrollX gives the
        // on-screen x; for example, with the view 480 wide and scrolled to page two, an item with
        // left 520 and width 120 is tapped at 520 + 60 - 480 = 100.
        float x = item.getLeft() + item.getWidth() / 2f - pages.getScrollX();
        touch(pages, x, x, item.getTop() + item.getHeight() / 2f);
    }

    @Test
    public void menuShareListsPagesStartsAppToastsRemovedAndCancelCloses() {
        installShareTargets();
        WallPaperMain main = startMain();
        String text = (main.getString(R.string.app_name) + " " + WallPaperMain.shareApkUrl).trim(); // name and apk link
        main.findViewById(R.id.share).performClick();
        PopupWindow popup = panel();
        assertTrue(popup.isShowing());
        // Showing the panel dims the activity window to 0.7; cancelling at the end must bring it
        // back to 1.
        assertEquals(0.7f, main.getWindow().getAttributes().alpha, 0.001f);
        CommonSlidingView pages = pages(popup);
        assertEquals(10, pages.getChildCount());
        CommonLightbar lightbar = (CommonLightbar) popup.getContentView().findViewById(R.id.shared_lightbar);
        assertEquals(2, lightbar.getSize());

        // Swipes leftwards from 80% to 20% of the width, which moves to the next page.
        touch(pages, pages.getWidth() * 0.8f, pages.getWidth() * 0.2f, 20);
        // The scroll is complete only when scrollX equals exactly one page width; after that the
        // lightbar must report page index 1.
        waitUntil("the second page", () -> drawn(pages) && pages.getScrollX() == pages.getWidth());
        assertEquals(1, lightbar.getCurrent());
        // Item 8 is app8, which sits on the second page.
        tap(pages, 8);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.share.app8.Send", sent.getComponent().getClassName());
        assertEquals("text/plain", sent.getType());
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享壁纸", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only text is shared, so no stream extra is attached.
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        pm().removeResolveInfosForIntent(TEXT, "com.share.app8"); // uninstalled while the panel is up
        shadowOf(main).clearNextStartedActivities();
        // The item is still listed, but tapping it now starts nothing and shows a toast with the
        // app's label instead.
        tap(pages, 8);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("应用8 未安装", ShadowToast.getTextOfLatestToast());

        // Cancel dismisses the popup and restores the window alpha.
        popup.getContentView().findViewById(R.id.shared_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0.001f);
    }
}
