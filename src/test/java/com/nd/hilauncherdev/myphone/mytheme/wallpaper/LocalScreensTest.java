/*
 * Covers three screens that work on local image files: the image preview applying, cropping and
 * deleting; the one-key list listing, selecting and deleting wallpapers; and the other-apps screen
 * listing SET_WALLPAPER apps and passing a gallery pick on to the crop action. setUp prepares the
 * device through LocalTabTest.device, and the images come from LocalTabTest.image. Deletions are
 * checked both on disk and through deleted, which reads the path from the last broadcast whose
 * action ends in delete_paper.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.AppTestBase;
import com.nd.hilauncherdev.myphone.mytheme.data.LocalWallpaperHelper;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;
import com.nd.hilauncherdev.myphone.mytheme.view.CropImageActivity;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.LocalTabTest;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

/** The local preview, the one-key list and the other wallpaper apps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalScreensTest extends AppTestBase {

    static final String DIR = WallpaperUtil.wallpaperDir;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LocalTabTest.device();
    }

    /**
     * The list extra holds the paths in order and currentImageIndex selects one of them; shown is
     * set so the base class holds the preview.
     */
    MyPhoneLocalImagePreviewActivity preview(int index, String... paths) {
        Intent intent = new Intent().putExtra("currentImageIndex", index)
                .putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList(paths)));
        shown = Robolectric.buildActivity(MyPhoneLocalImagePreviewActivity.class, intent).setup().get();
        return (MyPhoneLocalImagePreviewActivity) shown;
    }

    static void confirm() {
        ArrayList<View> found = new ArrayList<View>(); // the message, then the button
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(1).performClick();
    }

    static String deleted(Application app) {
        String path = null;
        // Goes through all broadcasts and keeps the last match, so it returns the newest deleted
        // path, or null if there is none.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.getAction().endsWith("delete_paper")) path = i.getStringExtra("image_path");
        }
        return path;
    }

    @Test
    public void previewAppliesCropsDeletes() throws Exception {
        String a = LocalTabTest.image(DIR, "a.png").getPath();
        String b = LocalTabTest.image(DIR, "b.png").getPath();
        MyPhoneLocalImagePreviewActivity p = preview(1, a, b);
        // The selection at index 1 and the size label starting with 2/2 both show the second of
        // two images.
        waitUntil("the second image", () -> p.gallery.getSelectedItemPosition() == 1
                && ((TextView) p.findViewById(R.id.tv_size)).getText().toString().startsWith("2/2"));

        p.findViewById(R.id.applyLayout).performClick();
        waitUntil("the applied toast", () -> "壁纸设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(64, systemWallpaper().getWidth());

        p.findViewById(R.id.iv_crop).performClick();
        Intent crop = shadowOf(p).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Crop opens on the image shown, b, passed in the image_path extra.
        assertEquals(b, crop.getStringExtra("image_path"));

        p.findViewById(R.id.deleteLayout).performClick();
        confirm();
        waitUntil("the deleted toast", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the current image removes the file, drops it from imageList and broadcasts its
        // path; with a still in the list, the preview stays open.
        assertFalse(new File(b).exists());
        assertEquals(Arrays.asList(a), p.imageList);
        assertEquals(b, deleted(app));
        assertFalse(p.isFinishing());
    }

    @Test
    public void missingFileNotAppliedLastDeleteCloses() throws Exception {
        // This path never exists on disk.
        String gone = DIR + "/gone.png";
        MyPhoneLocalImagePreviewActivity p = preview(0, gone);
        p.findViewById(R.id.applyLayout).performClick();
        assertEquals("壁纸文件不存在", ShadowToast.getTextOfLatestToast());
        // Apply is disabled while it runs and enabled again after the failure.
        waitUntil("apply enabled again", () -> p.findViewById(R.id.applyLayout).isEnabled());
        assertNull(systemWallpaper());

        // Deleting the only entry closes the preview, and the broadcast is still sent even though
        // the file was missing.
        p.findViewById(R.id.deleteLayout).performClick();
        confirm();
        waitUntil("the preview to close", p::isFinishing);
        assertEquals(gone, deleted(app));
    }

    /** The intent the launcher opens the screen with, by class name from its own app: the screen must be exported. */
    static Intent fromLauncher(Class<?> screen) throws Exception {
        Intent intent = new Intent().setClassName("com.dy2088", screen.getName());
        // The exported flag comes from the manifest entry for this component.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).exported);
        return intent;
    }

    @Test
    public void oneKeyList() throws Exception {
        String dir = LocalWallpaperHelper.getWallpaperDir();
        List<String> paths = Arrays.asList(LocalTabTest.image(dir, "a.png").getPath(),
                LocalTabTest.image(dir, "b.png").getPath(), LocalTabTest.image(dir, "c.png").getPath());
        WallPaperOneKeyListActivity a = Robolectric.buildActivity(WallPaperOneKeyListActivity.class, fromLauncher(WallPaperOneKeyListActivity.class)).setup().get();
        shown = a;
        WallPaperOneKeyListView view = a.findViewById(R.id.wplistview);
        // Three children: child 1 pairs a on the left with b on the right, and child 2 holds c on
        // its left, as the later steps use them.
        waitUntil("two rows", () -> view.isReady() && view.listView.getChildCount() == 3);
        WallpaperViewHolder row = (WallpaperViewHolder) view.listView.getChildAt(1).getTag();
        // The thumbnail is looked up under the thumbnail directory with the image's own name.
        assertEquals(LocalWallpaperHelper.getThumbnailDir() + "/a.png", row.leftItem.thumbnailUrl);
        assertTrue(row.leftImage.getDrawable() instanceof BitmapDrawable);

        // Tapping opens the preview with optionOneKeyFlag set and the full path list in order.
        row.leftImage.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MyPhoneLocalImagePreviewActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("optionOneKeyFlag", false));
        assertEquals(paths, open.getStringArrayListExtra("list"));

        // A long press enters edit mode with b selected, so the delete button shows a count of
        // one.
        row.rightImage.performLongClick();
        assertEquals(View.VISIBLE, view.deleteButtonLayout.getVisibility());
        assertEquals("删除(1)", view.deleteButton.getText().toString());
        // Back in edit mode only leaves edit mode; the activity keeps running.
        a.onBackPressed();
        assertFalse(view.isInEditMode());
        assertFalse(a.isFinishing());

        // b is selected again, then c is added with a tap; deleting removes both files, and the
        // newest delete broadcast carries c's path.
        row.rightImage.performLongClick();
        ((WallpaperViewHolder) view.listView.getChildAt(2).getTag()).leftImage.performClick();
        view.deleteButton.performClick();
        waitUntil("one left", () -> view.items.size() == 1);
        assertFalse(new File(paths.get(1)).exists() || new File(paths.get(2)).exists());
        assertEquals(paths.get(2), deleted(app));
        // Back outside edit mode finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // The settings button is the first child of the header's second child.
        ViewGroup header = a.findViewById(R.id.headerView);
        ((ViewGroup) header.getChildAt(1)).getChildAt(0).performClick(); // the settings button
        assertEquals(SwapWallpaperSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The label sits on applicationInfo, and each app is registered for the SET_WALLPAPER action.
     */
    static void installs(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.SET_WALLPAPER"), info);
    }

    @Test
    public void otherWallpaperApps() throws Exception {
        installs("com.dy2088", "壁纸");
        installs("com.example.live", "动态壁纸");
        installs("com.android.gallery3d", "图库");
        LocalTabTest.Gallery.picked = LocalTabTest.image(Environment.getExternalStorageDirectory() + "/DCIM", "p.png").getPath();
        WallPaperOhterActivity a = Robolectric.buildActivity(WallPaperOhterActivity.class, fromLauncher(WallPaperOhterActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.ring_list);
        // Three apps are installed but two are listed: the app's own package, com.dy2088, is left
        // out.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("动态壁纸", ((TextView) first.findViewById(R.id.item_text)).getText().toString());

        list.performItemClick(first, 0, 0);
        // The first entry starts the live wallpaper app by its package.
        assertEquals("com.example.live", shadowOf(a).getNextStartedActivity().getPackage());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The gallery entry starts a pick for result with request code 99; handing back
        // LocalTabTest.PICKED must lead to the crop action carrying Gallery.picked, which is set
        // before the screen starts.
        assertEquals(99, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(LocalTabTest.PICKED));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.nd.hilauncherdev.myphone.wallpaper.wallpaper_crop", crop.getAction());
        assertEquals(LocalTabTest.Gallery.picked, crop.getStringExtra("image_path"));
        assertEquals(CropImageActivity.class.getName(), app.getPackageManager().resolveActivity(crop, 0).activityInfo.name);

        // The gallery check ignores case and returns false for null.
        assertTrue(WallPaperOhterActivity.isGalleryPackage("COM.MIUI.Gallery"));
        assertFalse(WallPaperOhterActivity.isGalleryPackage("com.example.live") || WallPaperOhterActivity.isGalleryPackage(null));
    }
}
