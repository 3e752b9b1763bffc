package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One share target of the share panel: an activity that takes ACTION_SEND of mimeType.
 */
public class ShareTarget {

    private final Context context;
    private final String appName;
    private final String packageName;
    private final String className;
    private final String mimeType;
    private final Drawable icon;

    public ShareTarget(Context context, String appName, String packageName, String className,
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
        for (ResolveInfo info : SharedView.querySend(context.getPackageManager(), mimeType)) {
            if (info.activityInfo != null && packageName.equals(info.activityInfo.packageName)
                    && className.equals(info.activityInfo.name)) {
                return true;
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
