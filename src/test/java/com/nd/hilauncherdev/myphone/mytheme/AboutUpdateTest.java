/*
 * Drives the about screen against the stub server: the version line, the rights toast, the update
 * check with the newest-version toast and the update dialog, then the download, the installer
 * intent and the finished-download notification that reopens the dialog. A second test checks
 * which server versions count as an update. It does this by catching the messages the update
 * checker sends to its handler instead of dispatching them. Timing-dependent steps all go through
 * waitUntil, because the check and the download run off the main thread.
 */
package com.nd.hilauncherdev.myphone.mytheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dy2088.R;
import com.nd.hilauncherdev.common.util.NetworkUtils;
import com.nd.hilauncherdev.framework.view.dialog.CommonDialog;
import com.nd.hilauncherdev.myphone.mytheme.util.update.UpdateChecker;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The about screen, the update check against the stand-in, the download and the installer. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aboutChecksDownloadsAndInstalls() {
        server.setLatestVersion("1.0", 1);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Registering the activity with shown makes waitUntil draw it while it waits.
        shown = about;
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        about.findViewById(R.id.rights).performClick();
        assertEquals(app.getString(R.string.wallpaper_about_rights), ShadowToast.getTextOfLatestToast());

        // same version: the newest-version toast, no dialog
        about.findViewById(R.id.versionLayout).performClick();
        String newest = app.getString(R.string.act_setting_version_updates_is_newest_version);
        // The check replies asynchronously, so the test waits for the toast instead of reading it
        // at once.
        waitUntil("the newest-version toast", () -> newest.equals(ShadowToast.getTextOfLatestToast()));
        // 6009 is the event the stats recorder logs for a check that finds nothing newer.
        assertTrue(StatService.CALLS.contains("onEvent:6009,"));

        // newer version: the dialog with its content; cancel closes it
        server.setLatestVersion("1.1", 2);
        Dialog cancelled = checkAndAwaitDialog(about);
        // The dialog's text is the server's release note for 1.1, found in the flattened text of
        // its views.
        assertTrue(text(cancelled.getWindow().getDecorView()).contains("版本 1.1：修复若干问题"));
        button(cancelled, "取消").performClick();
        assertFalse(cancelled.isShowing());

        // upgrade: download with the progress notification, then the installer on the file
        Dialog dialog = checkAndAwaitDialog(about);
        // Earlier starts are cleared so that the next started activity can only come from the
        // upgrade.
        shadowOf(app).clearNextStartedActivities();
        button(dialog, "升级").performClick();
        assertFalse(dialog.isShowing());
        // A one-slot array lets the lambda hand the intent it fetched back to the test.
        Intent[] install = new Intent[1];
        waitUntil("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("wallpaper_1.1_2.apk", apk.getName());
        // A size above 4096 bytes shows the downloaded body was written, not an empty file.
        assertTrue(apk.length() > 4096);
        // The download must have asked the server for the APK of the new version name.
        assertTrue(server.requests().stream().anyMatch(u -> u.endsWith("/apk/wallpaper_1.1.apk")));
        // The download notification is posted with R.string.app_name as its id.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.string.app_name);
        assertEquals("壁纸 下载完成!", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(AboutActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // the notification's intent (from_notify) reopens the dialog from what was kept
        Intent reopen = shadowOf(n.contentIntent).getSavedIntent();
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class, reopen).setup().get();
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened.isShowing());
        assertTrue(text(reopened.getWindow().getDecorView()).contains("版本 1.1：修复若干问题"));
        assertTrue(StatService.CALLS.contains("onEvent:6010,"));
        again.finish();
    }

    /**
     * Remembers the latest dialog before the click, so an earlier dialog still on screen cannot
     * end the wait; returns only a new CommonDialog that is showing.
     */
    private Dialog checkAndAwaitDialog(AboutActivity about) {
        Dialog before = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.versionLayout).performClick();
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Button button(Dialog dialog, String label) {
        return (Button) find(dialog.getWindow().getDecorView(), label);
    }

    /**
     * Joins the text of every TextView under v depth-first, each followed by "|", so contains
     * finds a string inside one view.
     */
    private static String text(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The answer the check gives for the stand-in's version: 1 = update (with name and code), 0 = newest-version toast. */
    private String check(String name, int code) {
        server.setLatestVersion(name, code);
        StringBuilder got = new StringBuilder();
        UpdateChecker.checkForUpdate(app, new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                got.append(msg.getCallback() != null ? "0" : msg.what + ":" + ((List<?>) msg.obj).get(0) + "/" + msg.arg1);
                return true;
            }
        });
        return got.toString();
    }

    @Test
    public void versionComparisonByCodeThenName() {
        // The app's own version is 1.0 with code 1, so the same name and code is no update.
        assertEquals("0", check("1.0", 1));
        assertEquals("1:1.0/2", check("1.0", 2));
        assertEquals("1:1.0.1/1", check("1.0.1", 1));
        // A name of 1.10 counts as newer even with code 0, as the parts are compared as numbers:
        // 10 is above 0.
        assertEquals("1:1.10/0", check("1.10", 0));
        assertEquals("0", check("0.9", 0));
        // 1.0.0 counts as equal to 1.0, not newer.
        assertEquals("0", check("1.0.0", 1));
        server.failAll(true);
        // With every server request failing, the check ends in the same no-update reply.
        assertEquals("0", check("2.0", 2));
        assertTrue(NetworkUtils.isNewerVersion("1.10", "1.9"));
        assertFalse(NetworkUtils.isNewerVersion("", "1.0"));
    }
}
