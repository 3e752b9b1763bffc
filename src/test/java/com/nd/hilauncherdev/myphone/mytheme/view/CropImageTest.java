/*
 * Exercises CropImageActivity on generated PNGs of known size and colour bands, opened through the
 * crop action intent so that its manifest mapping is checked as well. open writes the image,
 * starts the screen and waits for the highlight; drag sends a touch gesture from the highlight's
 * centre or one of its side edges. The tests compare getCropRect, which is in source-image pixels,
 * with expected rectangles, then read colours back from the system wallpaper that the apply button
 * sets.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The crop screen opened by its action; its highlight moved and resized by touch; apply, back and cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest extends AppTestBase {

    /** Opens the crop screen on a w x h PNG of 16 vertical bands, band i in red i*16 (the screen is 480x800). */
    static CropImageActivity open(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        for (int i = 0; i < 16; i++) {
            // With w = 2400 each band is 150 pixels wide, so column x is red (x / 150) * 16; for
            // example, column 800 is band 5 with red 80, and column 1600 is band 10 with red 160.
            paint.setColor(Color.rgb(i * 16, 0, 0));
            new Canvas(bitmap).drawRect(i * w / 16f, 0, (i + 1) * w / 16f, h, paint);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent("com.nd.hilauncherdev.myphone.wallpaper.wallpaper_crop").setType("image/*");
        intent.putExtra("image_path", file.getPath());
        // Confirms that the action with an image type resolves to CropImageActivity before the
        // activity is built directly.
        assertEquals(CropImageActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        shown = crop;
        // drag reads displayRect, which only holds screen positions once the drawer exists and the
        // crop view is laid out.
        waitUntil("the highlight", () -> crop.cropDrawer != null && crop.cropView.getWidth() > 0);
        return crop;
    }

    /** Drags from the highlight's centre (or, with edge, from its left or right edge) by dx, dy. */
    static void drag(CropImageActivity crop, int edge, float dx, float dy) {
        Rect d = crop.cropDrawer.displayRect;
        // edge < 0 uses the left side, edge > 0 the right side and 0 the centre; y is always the
        // vertical centre, so an edge drag grabs the middle of that side.
        float x = edge < 0 ? d.left : edge > 0 ? d.right : d.centerX(), y = d.centerY();
        long t = SystemClock.uptimeMillis();
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void backCancelSetNothingMoveResizeApplySetsCroppedWallpaper() throws Exception {
        CropImageActivity back = open(2400, 1200);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        CropImageActivity cancel = open(2400, 1200);
        cancel.findViewById(R.id.goback).performClick();
        assertTrue(cancel.isFinishing());
        // Neither back nor the goback button may set a wallpaper.
        assertNull(systemWallpaper());

        CropImageActivity crop = open(2400, 1200);
        // A 960 x 800 rectangle centred in 2400 x 1200 gives left (2400 - 960) / 2 = 720 and top
        // (1200 - 800) / 2 = 200.
        assertEquals(new Rect(720, 200, 1680, 1000), crop.cropDrawer.getCropRect()); // two screens, centred
        drag(crop, 0, 30, 0);
        // A 30-pixel drag moved the rectangle 150 image pixels, so at this zoom one screen pixel
        // covers five image pixels: 720 + 150 = 870.
        assertEquals(new Rect(870, 200, 1830, 1000), crop.cropDrawer.getCropRect());
        drag(crop, 1, 30, 0);
        Rect grown = crop.cropDrawer.getCropRect();
        // Dragging the right edge grows the rectangle about its centre, which stays at (870 +
        // 1830) / 2 = 1350 while both sides grow.
        assertTrue(grown.width() > 960 && grown.height() > 800 && grown.centerX() == 1350);

        crop.findViewById(R.id.wallpaper_apply).performClick();
        waitUntil("the crop screen to close", crop::isFinishing);
        Bitmap set = systemWallpaper();
        assertEquals(800, set.getHeight());
        // The wallpaper is scaled to 800 high and keeps the crop's aspect ratio, to within one
        // pixel.
        assertEquals(grown.width() * 800f / grown.height(), set.getWidth(), 1f);
        // The top-left pixel comes from the band at grown.left: grown.left / 150 is the band index
        // and * 16 its red, with one band of tolerance.
        assertEquals(grown.left / 150 * 16, Color.red(set.getPixel(1, 1)), 16);
    }

    /** The highlight stays within the image, keeps its ratio and minimum, follows the mode; rotation maps back to the source. */
    @Test
    public void cropRectangleBounds() throws Exception {
        CropImageActivity crop = open(2400, 1200);
        HighlightView h = crop.cropDrawer;
        // A drag far up and left is clamped to the image corner.
        drag(crop, 0, -1000, -1000);
        assertEquals(new Rect(0, 0, 960, 800), h.getCropRect());
        drag(crop, 0, 1000, 1000);
        // A drag far down and right is clamped to 2400 - 960 = 1440 and 1200 - 800 = 400.
        assertEquals(new Rect(1440, 400, 2400, 1200), h.getCropRect());
        drag(crop, -1, 40, 0); // no smaller than two screens
        assertEquals(new Rect(1440, 400, 2400, 1200), h.getCropRect());
        drag(crop, -1, -1000, 0); // no larger than the image
        Rect big = h.getCropRect();
        assertEquals(1200, big.height());
        // The ratio 960 / 800 = 1.2 holds, so with the full height of 1200 the width is about
        // 1440.
        assertEquals(960 / 800f, big.width() / (float) big.height(), 0.01f);
        assertTrue(big.left >= 0 && big.right <= 2400 && big.top == 0);

        crop.findViewById(R.id.not_scroll).performClick(); // one screen
        // Switching mode replaces the HighlightView, so the wait checks for a new instance rather
        // than a changed field.
        waitUntil("the one-screen highlight", () -> crop.cropDrawer != h);
        // One screen is 480 x 800, centred: left (2400 - 480) / 2 = 960, top 200.
        assertEquals(new Rect(960, 200, 1440, 1000), crop.cropDrawer.getCropRect());

        assertEquals(new Rect(0, 0, 200, 150), open(200, 150).cropDrawer.getCropRect()); // a small image whole

        CropImageActivity turned = open(2400, 1200);
        HighlightView first = turned.cropDrawer;
        turned.findViewById(R.id.rotate).performClick();
        waitUntil("the rotated highlight", () -> turned.cropDrawer != first);
        // After rotation the image is 1200 x 2400; the 960 x 800 highlight centred in it gives
        // left 120 and top 800, and rows 800 to 1600 of the rotated image are source columns 800
        // to 1600.
        assertEquals(new Rect(120, 800, 1080, 1600), turned.cropDrawer.getCropRect());
        turned.findViewById(R.id.wallpaper_apply).performClick();
        waitUntil("the crop screen to close", turned::isFinishing);
        Bitmap set = systemWallpaper();
        // Only the area is compared, so either orientation of the 960 x 800 result passes.
        assertEquals(960 * 800, set.getWidth() * set.getHeight());
        assertEquals(80, Color.red(set.getPixel(480, 1))); // source x 800 at the top
        assertEquals(160, Color.red(set.getPixel(480, 798))); // source x 1600 at the bottom
    }
}
