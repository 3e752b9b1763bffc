package com.nd.hilauncherdev.myphone.mytheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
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

/** J7: the online preview's gallery, download, apply, share and crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlinePreviewTest extends AppTestBase {

    @Before
    public void freshImages() {
        AsyncImageLoader.getInstance().clearCache();
        deleteAll(new File(AsyncImageLoader.imageDir));
    }

    static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }

    static String url(String id) {
        return "http://wallpaper-service.example/img/" + id + ".png";
    }

    /** The intent the hot and category lists send (ItemClickListener). */
    static Intent previewIntent(int index, String... ids) {
        ArrayList<WallpaperItem> items = new ArrayList<WallpaperItem>();
        for (String id : ids) {
            WallpaperItem item = new WallpaperItem();
            item.id = id;
            item.name = "壁纸" + id;
            item.imageUrl = url(id);
            item.thumbnailUrl = url(id + "_s");
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhoneOnlineImagePreviewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("eventType", 0);
        intent.putParcelableArrayListExtra("listResult", items);
        intent.putExtra("currentImageIndex", index);
        return intent;
    }

    static MyPhoneOnlineImagePreviewActivity openPreview(Intent intent) {
        MyPhoneOnlineImagePreviewActivity preview = Robolectric.buildActivity(MyPhoneOnlineImagePreviewActivity.class, intent).setup().get();
        shown = preview;
        return preview;
    }

    static String action(Activity a) {
        return ((TextView) a.findViewById(R.id.btn_action)).getText().toString();
    }

    static Bitmap systemWallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void downloadListsInLocalTabApplySetsWallpaperShareAndCropOpen() {
        new File(WallpaperConstants.WALLPAPER_DIR).mkdirs(); // a device the app has saved wallpapers on before
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), WallPaperMain.class).putExtra("wallPaperLocalFlag", true);
        WallPaperMain main = Robolectric.buildActivity(WallPaperMain.class, launch).setup().get();
        shown = main;
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        waitUntil("the local tab", () -> ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView() != null);
        ListView localList = (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView()
                .findViewById(R.id.theme_shop_theme_list_ranking);
        waitUntil("the local list to load", () -> localList.getAdapter() != null);
        int before = localList.getAdapter().getCount();

        MyPhoneOnlineImagePreviewActivity preview = openPreview(previewIntent(1, "w01", "w02", "w03"));
        Gallery gallery = (Gallery) preview.findViewById(R.id.detail_image_large);
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals(1, gallery.getSelectedItemPosition());
        String path = AsyncImageLoader.getImageFilePath(url("w02"));
        waitUntil("the download button", () -> "下载".equals(action(preview)));
        assertTrue(server.requests().stream().anyMatch(u -> u.endsWith("/img/w02.png")));
        assertTrue(new File(path).exists());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.shareLayout).getVisibility());

        View actionLayout = preview.findViewById(R.id.actionLayout);
        assertTrue(actionLayout.isEnabled());
        actionLayout.performClick();
        waitUntil("the apply button", () -> "应用".equals(action(preview))
                && preview.findViewById(R.id.buttom_info).getVisibility() == View.VISIBLE);
        assertTrue(CacheRecords.getInstance(preview).isDownloaded(path));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.shareLayout).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_crop).getVisibility());
        assertEquals(before + 1, localList.getAdapter().getCount());

        actionLayout.performClick();
        waitUntil("the system wallpaper", () -> systemWallpaper() != null && actionLayout.isEnabled());
        assertEquals(64, systemWallpaper().getWidth());
        assertEquals(40, systemWallpaper().getHeight());
        assertEquals("已设为壁纸", ShadowToast.getTextOfLatestToast());

        preview.findViewById(R.id.shareLayout).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(0.7f, preview.getWindow().getAttributes().alpha, 0.001f);

        preview.findViewById(R.id.iv_crop).performClick();
        Intent crop = shadowOf(preview).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(path, crop.getStringExtra("image_path"));

        // swiping to the next wallpaper follows the selection
        gallery.setSelection(2);
        waitUntil("the third wallpaper", () -> "下载".equals(action(preview)));
        assertFalse(CacheRecords.getInstance(preview).isDownloaded(AsyncImageLoader.getImageFilePath(url("w03"))));
    }

    /** The bottom bar: loading until the image is on disk, download until CacheRecords says done, then apply. */
    @Test
    public void actionFollowsImageAndRecordFailuresFallBack() {
        server.failAll(true);
        MyPhoneOnlineImagePreviewActivity offline = openPreview(previewIntent(0, "w04"));
        waitUntil("the failed image request", () -> server.requests().stream().anyMatch(u -> u.endsWith("/img/w04.png")));
        waitUntil("a few frames", () -> true);
        assertEquals("加载中..", action(offline));
        assertFalse(offline.findViewById(R.id.actionLayout).isEnabled());
        offline.findViewById(R.id.iv_crop).performClick();
        assertEquals("图片尚未加载完成，无法裁剪", ShadowToast.getTextOfLatestToast());
        server.failAll(false);

        // the file vanishes before the download is recorded: polling gives up
        MyPhoneOnlineImagePreviewActivity lost = openPreview(previewIntent(0, "w05"));
        waitUntil("the download button", () -> "下载".equals(action(lost)));
        new File(AsyncImageLoader.getImageFilePath(url("w05"))).delete();
        lost.findViewById(R.id.actionLayout).performClick();
        waitUntil("the failure", () -> "壁纸下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载", action(lost));
        assertEquals(View.VISIBLE, lost.findViewById(R.id.buttom_info).getVisibility());
        assertTrue(lost.findViewById(R.id.actionLayout).isEnabled());

        // the saved file vanishes after the download: apply toasts and fetches it again
        MyPhoneOnlineImagePreviewActivity gone = openPreview(previewIntent(0, "w06"));
        View actionLayout = gone.findViewById(R.id.actionLayout);
        waitUntil("the download button", () -> "下载".equals(action(gone)));
        actionLayout.performClick();
        waitUntil("the apply button", () -> "应用".equals(action(gone)));
        File saved = new File(AsyncImageLoader.getImageFilePath(url("w06")));
        saved.delete();
        actionLayout.performClick();
        assertEquals("壁纸文件不存在", ShadowToast.getTextOfLatestToast());
        waitUntil("the file fetched again", () -> saved.length() > 0);
        assertTrue(systemWallpaper() == null);
        actionLayout.performClick();
        waitUntil("the system wallpaper", () -> systemWallpaper() != null);
    }
}
