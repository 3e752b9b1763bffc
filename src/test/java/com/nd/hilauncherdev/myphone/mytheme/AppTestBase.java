package com.nd.hilauncherdev.myphone.mytheme;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.WallPaperMain;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The host's part for tests and the start: the server stand-in, the proxy settings and the mounted SD card. */
public abstract class AppTestBase {

    protected static StubServer server;

    /** The activity on the display: waitUntil draws it as the screen would, so views that work in onDraw run. */
    protected static Activity shown;

    @Before
    public void setUpHost() {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.failAll(false);
        server.setErrorCode(0);
        server.setDaysBack(0);
        server.setWallpaperCount(StubServer.WALLPAPERS.length);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        MiscUtil.sdCardPath = sd.getPath();
        shown = null;
        warmDecoder();
    }

    /**
     * Decodes a file once on the main thread: Robolectric's native graphics abort the JVM ("JniConstants: Class not
     * found: java/nio/FloatBuffer") when their first file decode runs on an image loader thread.
     */
    private static void warmDecoder() {
        try {
            File png = File.createTempFile("warm", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            BitmapFactory.decodeFile(png.getPath());
            png.delete();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, its clock moving with real time, while background threads work, until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        for (int frame = 0; System.currentTimeMillis() < end; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (shown != null && frame % 5 == 0) {
                draw(shown);
            }
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics(); // drawn at the display's size, as the screen does
        root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, display.widthPixels, display.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** WallPaperMain started as the launcher starts it, and on the display. */
    protected static WallPaperMain startMain() {
        WallPaperMain main = Robolectric.buildActivity(WallPaperMain.class).setup().get();
        shown = main;
        return main;
    }

    /** The next activity the given one started that is of the type (others before it are skipped), or null. */
    protected static Intent started(Activity activity, Class<?> type) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && !next.getComponent().getClassName().equals(type.getName())) {
        }
        return next;
    }

    /** The bitmap set as the system wallpaper, or null. */
    protected static Bitmap systemWallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** The view under v whose text is the given one, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Empties the directory (its files) and makes sure it exists. */
    protected static void wipe(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        new File(dir).mkdirs();
    }

    /** Draws the activity's window into a PNG under target/. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        Bitmap bitmap = draw(activity);
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
