/*
 * Opens the online wallpaper preview with items whose URLs point at the test server, and follows
 * its bottom bar. The button label goes from loading to download to apply. Applying sets the
 * system wallpaper and adds exactly one row to the local tab. Share sends the image with a text,
 * and crop opens the cropper with the file path. The second test covers a failing server and a
 * saved file deleted before apply. The image cache in memory and on disk is wiped before each test
 * so that each test downloads from nothing.
 */
package com.nd.hilauncherdev.myphone.mytheme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperConstants;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.util.CacheRecords;
import com.nd.hilauncherdev.myphone.mytheme.view.CropImageActivity;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.MyPhoneOnlineImagePreviewActivity;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.WallPaperMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The online preview's gallery, download (listed by the local tab), apply, share and crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlinePreviewTest extends AppTestBase {

    @Before
    public void freshImages() {
        // Clearing both the memory cache and the image directory keeps one test's download from
        // making the next test's button start at apply.
        AsyncImageLoader.getInstance().clearCache();
        wipe(AsyncImageLoader.imageDir);
    }

    static String url(String id) {
        // The same URL string is the key AsyncImageLoader.getImageFilePath maps to a file, so the
        // tests can find where each image was saved.
        return "http://wallpaper-service.example/img/" + id + ".png";
    }

    /** Opens the preview with the intent the hot and category lists send (ItemClickListener). */
    static MyPhoneOnlineImagePreviewActivity open(int index, String... ids) {
        // Each id becomes one item named "壁纸" plus the id; for "w02" that name is what appears
        // inside the share text checked later.
        ArrayList<WallpaperItem> items = new ArrayList<WallpaperItem>();
        for (String id : ids) {
            WallpaperItem item = new WallpaperItem();
            item.id = id;
            item.name = "壁纸" + id;
            item.imageUrl = url(id);
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhoneOnlineImagePreviewActivity.class);
        // The preview reads "type", the "listResult" items and "currentImageIndex", which sets the
        // gallery's first selection (1 selects w02 of three).
        intent.putExtra("type", 1);
        intent.putParcelableArrayListExtra("listResult", items);
        intent.putExtra("currentImageIndex", index);
        MyPhoneOnlineImagePreviewActivity preview = Robolectric.buildActivity(MyPhoneOnlineImagePreviewActivity.class, intent).setup().get();
        shown = preview;
        return preview;
    }

    static String action(Activity a) {
        // The action button's label is how the tests tell the bar's state: loading, download or
        // apply.
        return ((TextView) a.findViewById(R.id.btn_action)).getText().toString();
    }

    @Test
    public void downloadListsInLocalTabApplySetsWallpaperShareAndCropOpen() {
        new File(WallpaperConstants.WALLPAPER_DIR).mkdirs(); // a device the app has saved wallpapers on before
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), WallPaperMain.class).putExtra("wallPaperLocalFlag", true);
        WallPaperMain main = Robolectric.buildActivity(WallPaperMain.class, launch).setup().get();
        shown = main;
        // Item 3 of the pager adapter is the local tab's fragment; its view exists only after the
        // pager creates it, hence the wait.
        Fragment localTab = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(3);
        waitUntil("the local tab", () -> localTab.getView() != null);
        ListView localList = (ListView) localTab.getView().findViewById(R.id.theme_shop_theme_list_ranking);
        // Local rows before any download; after download and apply there must be exactly one more.
        int rows = localList.getAdapter().getCount();

        MyPhoneOnlineImagePreviewActivity preview = open(1, "w01", "w02", "w03");
        Gallery gallery = (Gallery) preview.findViewById(R.id.detail_image_large);
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals(1, gallery.getSelectedItemPosition());
        // Where the loader keeps w02's image; the same path is checked as the download record, the
        // share stream and the crop extra.
        String path = AsyncImageLoader.getImageFilePath(url("w02"));
        waitUntil("the download button", () -> "下载".equals(action(preview)));
        // Share stays invisible until the image has been downloaded.
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.shareLayout).getVisibility());

        View actionLayout = preview.findViewById(R.id.actionLayout);
        // The first tap downloads: the label turns to apply and the bottom info appears.
        actionLayout.performClick();
        waitUntil("the apply button", () -> "应用".equals(action(preview)) && preview.findViewById(R.id.buttom_info).isShown());
        actionLayout.performClick(); // at once, as a user taps it
        // The second tap applies; the button is disabled while applying, so the wait needs both
        // the system wallpaper and the button enabled again.
        waitUntil("the system wallpaper", () -> systemWallpaper() != null && actionLayout.isEnabled());
        assertTrue(CacheRecords.getInstance(preview).isDownloaded(path));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_crop).getVisibility());
        waitUntil("the local tab's row", () -> localList.getAdapter().getCount() > rows);
        assertEquals(rows + 1, localList.getAdapter().getCount()); // one row: the tap applied, it did not save again
        assertEquals(64 * 40, systemWallpaper().getWidth() * systemWallpaper().getHeight()); // the 64x40 image
        assertEquals("已设为壁纸", ShadowToast.getTextOfLatestToast());

        // The SharePanelTest helpers install share targets and tap the first one on the first
        // page, whose package is com.share.app0.
        SharePanelTest.installShareTargets();
        preview.findViewById(R.id.shareLayout).performClick();
        SharePanelTest.tap(SharePanelTest.pages(SharePanelTest.panel()), 0);
        Intent sent = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.share.app0", sent.getComponent().getPackageName());
        assertEquals("image/*", sent.getType());
        assertEquals("我在用壁纸「壁纸w02」，一起来看看吧！", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The shared stream is the file URI of the downloaded image, not its web URL.
        assertEquals(Uri.fromFile(new File(path)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        SharePanelTest.panel().dismiss();

        preview.findViewById(R.id.iv_crop).performClick();
        // Crop is visible once the image is saved, and it passes the saved file's path as
        // "image_path".
        Intent crop = shadowOf(preview).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(path, crop.getStringExtra("image_path"));

        gallery.setSelection(2); // swiped on: the bar follows
        waitUntil("the third wallpaper", () -> "下载".equals(action(preview)));
    }

    /** The bottom bar: loading while the image is not on disk; a saved file gone is fetched again. */
    @Test
    public void loadingUntilImageAndMissingSavedFileFetchedAgain() {
        // With every request failing, the image never arrives: the label stays at loading, the
        // action is disabled, and crop refuses with a toast.
        server.failAll(true);
        MyPhoneOnlineImagePreviewActivity offline = open(0, "w04");
        waitUntil("the failed image request", () -> server.requests().stream().anyMatch(u -> u.endsWith("/img/w04.png")));
        waitUntil("a frame", () -> true);
        assertEquals("加载中..", action(offline));
        assertFalse(offline.findViewById(R.id.actionLayout).isEnabled());
        offline.findViewById(R.id.iv_crop).performClick();
        assertEquals("图片尚未加载完成，无法裁剪", ShadowToast.getTextOfLatestToast());
        server.failAll(false);

        MyPhoneOnlineImagePreviewActivity gone = open(0, "w05"); // the file vanishes after download: apply fetches it
        View actionLayout = gone.findViewById(R.id.actionLayout);
        waitUntil("the download button", () -> "下载".equals(action(gone)));
        actionLayout.performClick();
        waitUntil("the apply button", () -> "应用".equals(action(gone)));
        // After download, the saved file is deleted; the next apply shows the missing-file toast
        // and fetches the image again instead of setting the wallpaper.
        File saved = new File(AsyncImageLoader.getImageFilePath(url("w05")));
        saved.delete();
        actionLayout.performClick();
        assertEquals("壁纸文件不存在", ShadowToast.getTextOfLatestToast());
        waitUntil("the file fetched again", () -> saved.length() > 0 && actionLayout.isEnabled());
        // The fetch only restores the file; the wallpaper is set only by the tap that follows.
        assertNull(systemWallpaper());
        actionLayout.performClick();
        waitUntil("the system wallpaper", () -> systemWallpaper() != null);
    }
}
