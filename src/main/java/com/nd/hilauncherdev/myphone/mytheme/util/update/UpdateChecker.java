/*
 * Checks a remote service for a newer build and drives its download. checkForUpdate fetches an XML
 * document for the current version name and product id. It then either sends a what=1 message to
 * the caller's handler, with the new version code in arg1 and a list of version name, download URL
 * and content text, or posts a NewestVersionToast through notifyNoUpdate. downloadApk builds a
 * local file name from the URL, installs an existing readable archive at once, or hands the work
 * to a background ApkDownloadTask. The static downloadInProgress flag keeps downloadApk from
 * starting twice, and showUpdateNotification shows progress in a notification that opens
 * AboutActivity.
 */
package com.nd.hilauncherdev.myphone.mytheme.util.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.common.util.NetworkUtils;
import com.nd.hilauncherdev.myphone.mytheme.domain.ThemeStorage;
import com.nd.hilauncherdev.myphone.mytheme.util.ApkInstaller;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.AboutActivity;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * 软件更新接口
 */
public final class UpdateChecker {
    /**
     * Product id passed to UpdateRequestBuilder.buildUrl together with the current version name.
     */
    private static String productId = "181";
    /**
     * While true, downloadApk does nothing. It is set on entry and cleared in this class only on
     * the install-existing and bad-URL paths.
     */
    static boolean downloadInProgress = false;

    /**
     * getDocument returns the document synchronously, so callers run this off the UI thread and
     * receive results only through handler.
     */
    public static void checkForUpdate(Context context, Handler handler) {
        try {
            int versionCode;
            String versionName = NetworkUtils.getVersionName(context);
            int oldVersionCode = NetworkUtils.getVersionCode(context);
            // Starts as the installed code, so arg1 still carries it if the server's versionCode
            // does not parse.
            versionCode = oldVersionCode;
            String url = UpdateRequestBuilder.buildUrl(versionName, productId);
            Document result = new com.nd.hilauncherdev.framework.http.XmlDocumentRequest(url).getDocument();
            if (result == null) {
                notifyNoUpdate(context, handler);
                return;
            }

            String code = UpdateXmlParser.getNodeText(result, "code");

            // Only code "0" can produce an update message. An empty code, "9" or any other code
            // ends in the newest-version toast.
            if (TextUtils.isEmpty(code)) {
                notifyNoUpdate(context, handler);
            } else if ("0".equals(code)) {
                if (isUpdateAvailable(result, oldVersionCode, versionName)) {
                    String downloadUrl = UpdateXmlParser.getNodeText(result, "file");//下载地址
                    String contentText = UpdateXmlParser.getNodeText(result, "content");
                    String newVersionCode = UpdateXmlParser.getNodeText(result, "versionCode");

                    try {
                        versionCode = Integer.parseInt(newVersionCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A missing or non-numeric type counts as 0.
                    int smartUpdateType = parseSmartUpdateType(result);
                    String newVersionName = UpdateXmlParser.getNodeText(result, "version");

                    // With type 5, neither the update message nor the newest-version toast is
                    // sent, so the handler hears nothing.
                    if (smartUpdateType != 5) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = versionCode;

                        // The receiver depends on this order: index 0 version name, 1 download
                        // URL, 2 content text.
                        ArrayList list = new ArrayList();
                        list.add(newVersionName);
                        list.add(downloadUrl);
                        list.add(contentText);

                        msg.obj = list;
                        handler.sendMessage(msg);
                    }
                } else {
                    notifyNoUpdate(context, handler);
                }
            } else if ("9".equals(code)) {
                notifyNoUpdate(context, handler);
            } else {
                notifyNoUpdate(context, handler);
            }
        } catch (Exception e) {
            // Network and parsing failures reach the user the same way as "no update".
            notifyNoUpdate(context, handler);
            e.printStackTrace();
        }
    }

    /**
     * Returns true at once if the server's versionCode parses and is greater, e.g. 12 against
     * installed 11. An equal, lower or unparseable code falls back to comparing version names with
     * NetworkUtils.isNewerVersion.
     */
    private static boolean isUpdateAvailable(Document result, int oldVersionCode, String versionName) {
        String newVersionCode = UpdateXmlParser.getNodeText(result, "versionCode");
        if (!TextUtils.isEmpty(newVersionCode)) {
            try {
                if (Integer.parseInt(newVersionCode) > oldVersionCode) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String newVersionName = UpdateXmlParser.getNodeText(result, "version");
        return NetworkUtils.isNewerVersion(newVersionName, versionName);
    }

    /**
     * percent picks the title: -1 gives the plain app name, 100 "download complete", 101 "download
     * error", and any other value a percentage, e.g. 45 gives "downloaded: 45%".
     */
    public static void showUpdateNotification(Context context, String version, int percent) {
        int icon = R.drawable.logo_mini;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, context.getResources().getString(R.string.act_setting_soft_update_notify_content, version), System.currentTimeMillis());
        Intent notificationIntent = new Intent(context, AboutActivity.class);
        notificationIntent.putExtra("from_notify", true);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with request code
        // 0 instead of keeping the old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        String title;
        if (percent == -1) {
            title = context.getResources().getString(R.string.app_name);
        } else if (percent == 100) {
            title = context.getResources().getString(R.string.app_name) + " 下载完成!";
        } else if (percent == 101) {
            title = context.getResources().getString(R.string.app_name) + " 下载异常!";
        } else {
            title = context.getResources().getString(R.string.app_name) + " 已下载:" + percent + "%";
        }
        notification.setLatestEventInfo(context, title,
                context.getResources().getString(R.string.act_setting_soft_update_notify_content, version), contentIntent);
        // The id is always R.string.app_name, so each call replaces the one notification instead
        // of adding another.
        manager.notify(R.string.app_name, notification);
    }

    public static void downloadApk(Context context, String version, int versionCode, String apkUrl) {
        if (!downloadInProgress) {
            downloadInProgress = true;
            String fileName = null;
            // The name is the last path segment without ".apk", plus "_" + versionCode + ".apk".
            // For example, ".../dl/Theme.apk" with versionCode 42 gives Theme_42.apk. With no
            // slash before the last ".apk", the bad-URL toast is shown instead.
            int lastSlash = apkUrl.lastIndexOf("/");
            int apkSuffix = apkUrl.lastIndexOf(".apk");
            if (lastSlash != -1 && apkSuffix > lastSlash) {
                fileName = apkUrl.substring(lastSlash + 1, apkSuffix);
                fileName += '_' + Integer.toString(versionCode) + ".apk";

                // Plain concatenation, so apkDownloadPath is expected to end with a path
                // separator.
                File file = new File(ThemeStorage.apkDownloadPath
                        + fileName);

                // An earlier download is reused only if PackageManager can read it as a package
                // archive. Otherwise it is downloaded again.
                if (file.exists()) {
                    String filePath = file.getAbsolutePath();
                    boolean isValid = true;
                    if (TextUtils.isEmpty(filePath)) {
                        isValid = false;
                    } else {
                        PackageManager pm = context.getPackageManager();
                        PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
                        if (info == null) {
                            isValid = false;
                        }
                    }
                    if (isValid) {
                        ApkInstaller.install(context, file);
                        // Cleared here because no download task is started on this path.
                        downloadInProgress = false;
                        return;
                    }
                }
                // The flag is still true when this method returns. The task gets the URL, the
                // derived file name and the version.
                BackgroundRunner.execute(new ApkDownloadTask(context, apkUrl, fileName, version));
            } else {
                String message = context.getResources().getString(R.string.act_setting_soft_update_incorrect_url);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                downloadInProgress = false;
            }
        }
    }

    private static int parseSmartUpdateType(Document result) {
        String value = UpdateXmlParser.getNodeText(result, "smartUpdateType");
        int smartUpdateType = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                smartUpdateType = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return smartUpdateType;
    }

    /**
     * Does nothing if context or handler is null. Posting runs the toast on the handler's thread
     * rather than the caller's, which matters because checkForUpdate may run on a background
     * thread.
     */
    private static void notifyNoUpdate(final Context context, Handler handler) {
        if (context != null && handler != null) {
            handler.post(new NewestVersionToast(context));
        }
    }
}
