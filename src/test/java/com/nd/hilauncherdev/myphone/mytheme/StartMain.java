/*
 * Starts WallPaperMain with the package's launch intent, waits until the daily tab's pager has
 * children and the server has been asked for at least one image under /img/w, then waits two more
 * real seconds and writes a screenshot through screenshot.
 */
package com.nd.hilauncherdev.myphone.mytheme;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.WallPaperMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the launcher activity WallPaperMain as the launcher intent does, with the server
 * stand-in up, and writes what it shows to target/start-main.png. Run: mvn test -Dtest=StartMain
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Resolved from the manifest's launcher entry, so the activity starts with the same intent
        // a launcher would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dy2088");
        ActivityController<WallPaperMain> controller = Robolectric.buildActivity(WallPaperMain.class, launch).setup();
        WallPaperMain main = controller.get();
        shown = main;
        waitUntil("the daily tab's images", () -> ((ViewPager) main.findViewById(R.id.pager)).getChildCount() > 0
                && server.requests().stream().anyMatch(u -> u.contains("/img/w")));
        // A request on record only shows that an image was asked for; the fixed two-second
        // real-time pause gives answers time to arrive and be drawn before the screenshot.
        long images = System.currentTimeMillis() + 2000;
        waitUntil("the images to arrive", () -> System.currentTimeMillis() > images);
        System.out.println("start: wrote " + screenshot(main, "start-main").getAbsolutePath());
    }
}
