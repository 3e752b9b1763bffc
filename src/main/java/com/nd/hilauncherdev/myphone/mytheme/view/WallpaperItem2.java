package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One share target of the share panel: an activity that takes ACTION_SEND of mimeType.
 */
public class WallpaperItem2 {

    private final Context context;
    private final String appName;
    private final String packageName;
    private final String className;
    private final String mimeType;
    private final Drawable icon;

    public WallpaperItem2(Context context, String appName, String packageName, String className,
            String mimeType, Drawable icon) {
        this.context = context;
        this.appName = appName;
        this.packageName = packageName;
        this.className = className;
        this.mimeType = mimeType;
        this.icon = icon;
    }

    /**
     * Asked at tap time, since the panel is built once and the app may have been removed since:
     * true while the activity still takes ACTION_SEND of its type.
     */
    public boolean isInstalled() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                ResolveInfo info = infos.get(i);
                if (info.activityInfo != null && packageName.equals(info.activityInfo.packageName)
                        && className.equals(info.activityInfo.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
