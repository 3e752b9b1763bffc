package com.nd.hilauncherdev.myphone.mytheme;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;

import org.junit.Before;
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
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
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
