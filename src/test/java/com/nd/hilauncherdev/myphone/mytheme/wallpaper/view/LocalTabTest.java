/*
 * Tests the local tab of the wallpaper main screen: which files it lists, edit mode with single
 * and full delete, the save and delete broadcasts, the empty and no-card views, and importing an
 * image picked from the gallery. Before each test, device() wipes the parent of the
 * saved-wallpaper folder and registers Gallery for the "media" authority, so MediaStore image uris
 * resolve to a file the test chooses. open() builds WallPaperMain with the local flag and takes
 * the fragment at pager index 3, and rows are read through their ItemHolder tags. Tests wait on
 * dataReady and row counts before asserting, since the list fills after open() returns.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.AppTestBase;
import com.nd.hilauncherdev.myphone.mytheme.util.*;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

/** The local tab and the left menu's picture import: saved wallpapers, edit mode, the saved/deleted broadcasts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalTabTest extends AppTestBase {

    /**
     * The folder the local tab lists and deletes from; device() wipes its parent.
     */
    static final String DIR = WallpaperUtil.wallpaperDir;
    /**
     * A MediaStore image uri with id 7, which Gallery answers.
     */
    public static final Uri PICKED = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
    final Application app = RuntimeEnvironment.getApplication();
    WallPaperMain main;

    /** The gallery's media provider: an image uri gives the picked file as MediaStore DATA. */
    public static class Gallery extends ContentProvider {
        /**
         * Must be set before a query arrives; it becomes the row's _data, and its file length
         * becomes _size.
         */
        public static String picked;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if (!uri.getPath().startsWith("/external/images/")) return null;
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data", "_size" });
            // One row only, whatever id, selection or sort order the query asks for.
            c.addRow(new Object[] { 7, picked, new File(picked).length() });
            return c;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a non-empty 64 × 48 PNG, unlike the empty file one test creates, after making any
     * missing parent folders.
     */
    public static File image(String dir, String name) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    public static void clean(File f) {
        File[] files = f.listFiles();
        // Children are removed first because File.delete fails on a folder that still has entries;
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        for (int i = 0; files != null && i < files.length; i++) clean(files[i]);
        f.delete();
    }

    /** The saved-wallpaper folder empty, the gallery installed. */
    public static void device() {
        // Removing the parent also removes DIR itself, so each test starts with no saved folder.
        clean(new File(DIR).getParentFile());
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    @Before
    public void setUp() { device(); }

    WallpaperLocalFragment open() {
        main = Robolectric.buildActivity(WallPaperMain.class, new Intent().putExtra("wallPaperLocalFlag", true)).setup().get();
        shown = main;
        // The local tab is item 3 of the pager's adapter; the cast fails if that item is another
        // fragment type.
        return (WallpaperLocalFragment) ((FragmentPagerAdapter) main.viewPager.getAdapter()).getItem(3);
    }

    static ItemHolder row(WallpaperLocalFragment f, int i) {
        // Each list row shows two wallpapers, held by its ItemHolder tag as leftImage and
        // rightImage.
        return (ItemHolder) f.listView.getChildAt(i).getTag();
    }

    static List<String> paths(String... names) {
        // Names starting with "/" are kept as full paths and others are put under DIR; the array
        // is changed in place, and the returned list is backed by it.
        for (int i = 0; i < names.length; i++) names[i] = names[i].startsWith("/") ? names[i] : DIR + "/" + names[i];
        return Arrays.asList(names);
    }

    static void send(Application app, String action, String path) {
        // The action is the shared prefix plus save_paper or delete_paper, with the file's path in
        // image_path.
        app.sendBroadcast(new Intent("com.baidu91.android.wallpaper." + action).putExtra("image_path", path));
    }

    @Test
    public void listsSavedWallpapersAndTapOpensPreview() throws Exception {
        File recorded = image(Environment.getExternalStorageDirectory() + "/DCIM", "d.png");
        // A file outside DIR that is listed only because CacheRecords has it marked as downloaded.
        CacheRecords.getInstance(app).markDownloaded(recorded.getPath());
        for (String name : new String[] { "a.png", "b.png", "c.png", "f.png.tmp" }) image(DIR, name);
        // An empty file, which like the .tmp file does not appear in the list below.
        new File(DIR, "e.png").createNewFile();
        WallpaperLocalFragment f = open();
        waitUntil("thumbnails", () -> f.dataReady && f.listView.getChildCount() == 2
                && "".equals(row(f, 1).leftImage.getTag()) && "".equals(row(f, 1).rightImage.getTag()));
        // The recorded download comes first, then a, b and c; four paths fill the two rows.
        assertEquals(paths(recorded.getPath(), "a.png", "b.png", "c.png"), f.adapter.paths);
        assertEquals(View.GONE, f.noDataLayout.getVisibility());

        // Row 1's right image is path 2 × 1 + 1 = 3, c.png, which the preview gets as its index
        // along with the whole list.
        row(f, 1).rightImage.performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPhoneLocalImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(f.adapter.paths, preview.getStringArrayListExtra("list"));
        assertEquals(3, preview.getIntExtra("currentImageIndex", -1));
    }

    @Test
    public void editModeDeletesOneThenAll() throws Exception {
        for (String name : new String[] { "a.png", "b.png", "c.png" }) image(DIR, name);
        WallpaperLocalFragment f = open();
        View delete = f.getView().findViewById(R.id.many_delete);
        waitUntil("rows", () -> f.dataReady && f.listView.getChildCount() == 2);

        // A long click enters edit mode; back leaves it without finishing the activity.
        row(f, 0).leftImage.performLongClick();
        assertEquals(View.VISIBLE, f.editLayout.getVisibility());
        main.onBackPressed();
        assertFalse(f.adapter.isEditMode());
        assertFalse(main.isFinishing());

        row(f, 0).leftImage.performLongClick();
        delete.performClick();
        // Delete with nothing selected only shows a toast.
        assertEquals("请至少选择一张壁纸", ShadowToast.getTextOfLatestToast());
        // In edit mode a click selects row 0's right image, b.png, instead of opening the preview.
        row(f, 0).rightImage.performClick();
        delete.performClick();
        // The progress dialog shows while the delete runs and is gone once it ends.
        assertTrue(f.progressDialog.isShowing());
        waitUntil("one deleted", () -> f.adapter.paths.size() == 2);
        assertEquals(paths("a.png", "c.png"), f.adapter.paths);
        assertFalse(new File(DIR, "b.png").exists() || f.progressDialog.isShowing() || f.adapter.isEditMode());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The deleted file is announced by a broadcast whose image_path is its full path.
        assertEquals(DIR + "/b.png", sent.get(sent.size() - 1).getStringExtra("image_path"));

        row(f, 0).leftImage.performLongClick();
        // allCheck selects every remaining wallpaper.
        f.allCheck.performClick();
        delete.performClick();
        waitUntil("all deleted", () -> f.adapter.paths.isEmpty());
        // Files are removed from the folder, not only dropped from the list.
        assertEquals(0, new File(DIR).listFiles().length);
        assertEquals(View.VISIBLE, f.noDataLayout.getVisibility());
        assertEquals(View.GONE, f.listView.getVisibility());
    }

    @Test
    public void broadcastsWaitForTheFirstLoad() throws Exception {
        image(DIR, "a.png");
        image(DIR, "b.png");
        String other = image(Environment.getExternalStorageDirectory() + "/DCIM", "c.png").getPath();
        WallpaperLocalFragment f;
        // The load thread waits on the records while the broadcasts arrive.
        synchronized (CacheRecords.getInstance(app)) {
            f = open();
            send(app, "save_paper", DIR + "/a.png");
            send(app, "save_paper", other);
            send(app, "delete_paper", DIR + "/b.png");
            // Idling the main looper delivers the broadcasts; the list stays empty because they
            // are held until the load completes.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(f.adapter.paths.isEmpty());
        }
        waitUntil("the first load", () -> f.dataReady);
        // After the load the held broadcasts apply: a.png is listed once although it was both on
        // disk and saved, other follows it, and b.png is gone.
        assertEquals(paths("a.png", other), f.adapter.paths);
        send(app, "delete_paper", DIR + "/a.png");
        shadowOf(Looper.getMainLooper()).idle();
        // Once the first load is done, a delete broadcast applies at once.
        assertEquals(paths(other), f.adapter.paths);
    }

    @Test
    public void emptyAndNoCardViews() throws Exception {
        WallpaperLocalFragment f = open();
        // An empty folder shows the no-data view, not the no-card view.
        waitUntil("the empty view", () -> f.dataReady && f.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.layoutSdLose.getVisibility());

        clean(new File(DIR).getParentFile());
        // No usable card: the folder cannot be made.
        new File(DIR).getParentFile().createNewFile();
        WallpaperLocalFragment g = open();
        waitUntil("the no-card view", () -> g.layoutSdLose.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, g.listView.getVisibility());
        // The blocking file is removed again.
        new File(DIR).getParentFile().delete();
    }

    @Test
    public void picsSavesThePickedImage() throws Exception {
        image(DIR, "a.png");
        Gallery.picked = image(Environment.getExternalStorageDirectory() + "/DCIM", "p.png").getPath();
        WallpaperLocalFragment f = open();
        waitUntil("rows", () -> f.dataReady);
        main.findViewById(R.id.pics).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The pics button starts a pick with request code 99, and the results below are delivered
        // to that pick.
        assertEquals(99, pick.requestCode);

        // For an OK result with PICKED, Gallery gives the picked path; the tab saves a copy as
        // p.png in DIR and lists it after a.png.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paths("a.png", "p.png"), f.adapter.paths);
        assertTrue(new File(DIR, "p.png").length() > 0);

        // A cancelled pick shows one toast, and an OK result with a uri that Gallery does not
        // answer shows a different one.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/none")));
        assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
    }
}
