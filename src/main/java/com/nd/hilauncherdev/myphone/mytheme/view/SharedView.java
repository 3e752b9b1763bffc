package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.ItemListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The share panel's pages of apps: every activity that takes ACTION_SEND with text, and, unless
 * in local mode (sharing the app itself, no image), also with an image. Items are ShareTarget.
 */
public class SharedView extends CommonSlidingView {

    private final boolean localMode;

    public SharedView(Context context, boolean localMode) {
        super(context);
        this.localMode = localMode;
    }

    /**
     * Loads the share targets and shows them.
     */
    public void init() {
        List items = new ArrayList();
        HashSet<String> seen = new HashSet<String>();
        addTargets(items, seen, "text/plain");
        if (!localMode) {
            addTargets(items, seen, "image/*");
        }
        setAdapter(new ItemListAdapter(items));
    }

    /**
     * Adds the activities that take ACTION_SEND of the type; one that takes both types is listed
     * once.
     */
    private void addTargets(List items, HashSet<String> seen, String type) {
        PackageManager pm = getContext().getPackageManager();
        List<ResolveInfo> infos = querySend(pm, type);
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            if (info.activityInfo == null) {
                continue;
            }
            String packageName = info.activityInfo.packageName;
            String className = info.activityInfo.name;
            if (!seen.add(packageName + "/" + className)) {
                continue;
            }
            CharSequence label = info.loadLabel(pm);
            items.add(new ShareTarget(getContext(), label == null ? packageName : label.toString(),
                    packageName, className, type, info.loadIcon(pm)));
        }
    }

    static List<ResolveInfo> querySend(PackageManager pm, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        List<ResolveInfo> result = pm.queryIntentActivities(intent, 0);
        return result == null ? new ArrayList<ResolveInfo>() : result;
    }

    /**
     * The app's icon above its name.
     */
    @Override
    protected View getItemView(ItemListAdapter adapter, int position) {
        ShareTarget item = (ShareTarget) adapter.getItems().get(position);
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(item.getAppName());
        Drawable icon = item.getIcon();
        if (icon != null) {
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
            view.setCompoundDrawables(null, icon, null, null);
        }
        return view;
    }
}
