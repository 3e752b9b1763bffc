/*
 * Lists the installed apps that can handle the SET_WALLPAPER action, except any whose label
 * matches this app's name, and launches the chosen one when a row is clicked. The constructor
 * queries the package manager once and fills appInfos, so the list stays fixed for the adapter's
 * lifetime. getView shows the icon and label from that list. onItemClick uses the same position to
 * start either that app's wallpaper screen or, for a gallery package, an image picker whose result
 * returns to the activity under request code 99.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

final class WallPaperAppAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Activity that starts the chosen app and receives the picker result.
     */
    final WallPaperOhterActivity activity;

    //填充器
    private LayoutInflater inflater = null;
    //数据
    private List appInfos = null;
    private PackageManager packageManager = null;

    public WallPaperAppAdapter(WallPaperOhterActivity activity, Context context) {
        this.activity = activity;
        Log.i("WallPaperOhterActivity", "FloderAdapter");
        // 数据填充器
        inflater = LayoutInflater.from(context);
        appInfos = new ArrayList();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SET_WALLPAPER");
        packageManager = activity.getPackageManager();
        // 获取有效的操作资源的应用列表清单。
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : list) {
            String appName = packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString();
            // The match is by visible label, so this launcher's own entry is dropped, and so is
            // any other app that has the same label.
            if (context.getResources().getString(R.string.application_name).equals(appName)) {
                continue;
            }

            AppInfo appInfo = new AppInfo(activity);
            appInfo.packageName = resolveInfo.activityInfo.packageName;
            appInfo.appName = packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString();
            // 图标
            appInfo.icon = resolveInfo.loadIcon(packageManager);
            appInfos.add(appInfo);
        }
    }

    private AppInfo getAppInfo(int position) {
        return (AppInfo) appInfos.get(position);
    }

    @Override
    public final int getCount() {
        return appInfos.size();
    }

    @Override
    public final Object getItem(int position) {
        return getAppInfo(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View convertView = view;
        AppViewHolder holder = null;
        if (convertView == null) {
            // The row layout is shared with another list, and its checkbox is hidden because this
            // list only launches apps and selects nothing.
            convertView = this.inflater.inflate(R.layout.myphone_mybackup_backupdata_item, parent, false);
            holder = new AppViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
            holder.label = (TextView) convertView.findViewById(R.id.item_text);
            CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.ck_item);
            checkbox.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        final AppInfo info = getAppInfo(position);
        holder.icon.setImageDrawable(info.icon);
        holder.label.setText(info.appName);
        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        final String packageName = getAppInfo(position).packageName;
        // A non-gallery app gets a SET_WALLPAPER intent limited to its own package, started
        // through ActivityUtil.startActivitySafely.
        if (!WallPaperOhterActivity.isGalleryPackage(packageName)) {
            Intent intent = new Intent();
            intent.setPackage(getAppInfo(position).packageName);
            intent.setAction("android.intent.action.SET_WALLPAPER");
            ActivityUtil.startActivitySafely(this.activity, intent);

        } else {
            // A gallery package instead gets a PICK intent over external images. The chosen image
            // comes back through the activity's onActivityResult with request code 99, and if no
            // activity can handle PICK the click has no effect.
            Intent loadIntent = new Intent("android.intent.action.PICK");
            // to select images only
            loadIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            try {
                this.activity.startActivityForResult(loadIntent, 99);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
