/*
 * Starts the main wallpaper screen and checks it from the outside. It checks that the splash
 * screen is launched, that there is a header and four tab titles in order, which page opens first,
 * the two-press back rule, and that an intent extra opens the local tab. Each test builds its own
 * activity.
 */
package com.nd.hilauncherdev.myphone.mytheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.mytheme.act.SplashActivity;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.WallPaperMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    private WallPaperMain launch() {
        // The package's launch intent starts the activity the way the home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dy2088");
        return Robolectric.buildActivity(WallPaperMain.class, launch).setup().get();
    }

    @Test
    public void opensOnTheDailyTabWithHeaderAndFourTabs() {
        WallPaperMain main = launch();
        // Opening the main screen starts the splash activity; Robolectric only records that
        // intent.
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(main.findViewById(R.id.headerView) instanceof HeaderView);

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.pagertab);
        int[] titles = { R.string.theme_wallpaper_tab_category, R.string.theme_wallpaper_tab_new,
                R.string.theme_wallpaper_tab_hot, R.string.theme_wallpaper_tab_local };
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(main.getString(titles[i]), ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The pager opens on index 1, the second of the four titles listed above.
        assertEquals(1, pager.getCurrentItem());

        // Clicking a tab title moves the pager, which may take more than one pass, so the test
        // waits for it.
        tabs.getChildAt(2).performClick();
        waitUntil("the hot tab", () -> pager.getCurrentItem() == 2);
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsLeaves() throws InterruptedException {
        WallPaperMain main = launch();
        // The first press only warns and does not finish; a second press within about 1.5 s
        // finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Sleeping 1600 ms passes that window, so the next press counts as a first press again,
        // and only the press right after it finishes.
        Thread.sleep(1600);
        main.onBackPressed();
        assertFalse("presses 1.6 s apart only warn again", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void opensOnTheLocalTabWhenAsked() {
        // With "wallPaperLocalFlag" set to true, the pager opens on index 3, the last (local) tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallPaperMain.class).putExtra("wallPaperLocalFlag", true);
        WallPaperMain main = Robolectric.buildActivity(WallPaperMain.class, intent).setup().get();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }
}
