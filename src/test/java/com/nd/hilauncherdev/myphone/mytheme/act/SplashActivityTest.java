package com.nd.hilauncherdev.myphone.mytheme.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.myphone.mytheme.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** The splash shows the server's type-7 item for its duration; a tap launches its URL or toasts; none: 1 s. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest extends AppTestBase {

    /** Started as WallPaperMain starts it; animation frames wait for the clock instead of moving it (Robolectric's default). */
    static SplashActivity start() {
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(SplashActivity.class).create().start().resume().get();
    }

    /**
     * Waits in real time with the looper clock still, so the 2.5 s fallback cannot overtake a slow first answer, until the
     * splash's load task has ended (the single background worker reaches a marker queued after it) and the condition holds.
     */
    static void awaitWithClockStill(BooleanSupplier condition) throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        BackgroundRunner.execute(() -> loaded.set(true));
        BooleanSupplier given = condition;
        condition = () -> loaded.get() && given.getAsBoolean();
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void showsTheSplashItemForItsDurationAndToastsWhenItsLinkCannotOpen() throws Exception {
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = start();
        View image = splash.findViewById(R.id.loading_image);
        awaitWithClockStill(() -> image.getBackground() != null);
        assertTrue(server.requests().contains("http://wallpaper-service.example/action.ashx/wallpaperaction/7006/?type=7"));
        assertTrue(server.requests().contains("http://wallpaper-service.example/img/s1.png"));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("先安装Acme应用，再来点击吧~", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        waitUntil("the splash to close", splash::isFinishing);
        long shownFor = SystemClock.uptimeMillis() - start;
        assertTrue("closed after " + shownFor, shownFor >= 1500 && shownFor < 2500);
    }

    @Test
    public void closesAfterOneSecondWithoutASplashItem() throws Exception {
        server.setErrorCode(2);
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = start();
        awaitWithClockStill(() -> true);
        waitUntil("the splash to close", splash::isFinishing);
        long shownFor = SystemClock.uptimeMillis() - start;
        assertTrue("closed after " + shownFor, shownFor >= 1000 && shownFor < 1500);
        assertNull(splash.findViewById(R.id.loading_image).getBackground());
    }
}
