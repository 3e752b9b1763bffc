/*
 * Shows the about screen with the app version and handles update prompts. checkUpdate starts at
 * most one background UpdateCheckRunnable at a time, guarded by isChecking until resetChecking
 * clears it. An intent carrying from_notify=true, at creation or through onNewIntent, opens the
 * upgrade dialog from data held in UpdateConfig. onDestroy interrupts a running check thread and
 * dismisses the dialog.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.NetworkUtils;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.framework.view.dialog.CommonDialog;
import com.nd.hilauncherdev.myphone.mytheme.core.HiActivity;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.util.UpdateConfig;

/**
 * 关于界面
 */
public class AboutActivity extends HiActivity {

    private LinearLayout versionLayout;
    private LinearLayout rightsLayout;
    TextView versionText;

    /**
     * True while a check thread is in flight; set in checkUpdate and cleared through
     * resetChecking.
     */
    boolean isChecking = false;
    Thread updateThread;
    Handler handler = new AboutHandler(this);
    private CommonDialog updateDialog;

    /**
     * Acts only on intents with from_notify=true. The dialog is skipped when one is already
     * showing or when UpdateConfig returns an empty or null download URL.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("from_notify", false)) {
            return;
        }

        HiAnalytics.submitEvent(this, 6010);
        if (updateDialog == null || !updateDialog.isShowing()) {
            String url = UpdateConfig.getInstance(this).getDownloadUrl();
            if (!TextUtils.isEmpty(url)) {
                showUpdateDialog(this,
                        UpdateConfig.getInstance(this).getVersionName(),
                        UpdateConfig.getInstance(this).getVersionCode(),
                        url,
                        UpdateConfig.getInstance(this).getUpdateContent());
            }
        }
    }

    static void resetChecking(AboutActivity activity) {
        activity.isChecking = false;
    }

    // 后台检测版本更新，检测中不重复启动
    static void checkUpdate(AboutActivity activity) {
        // The event and toast go out on every call, even while a check runs; only the thread start
        // is guarded by isChecking.
        HiAnalytics.submitEvent(activity, 6009);
        Toast.makeText(activity, "版本更新检测中...", Toast.LENGTH_SHORT).show();
        if (!activity.isChecking) {
            activity.isChecking = true;
            activity.updateThread = new Thread(new UpdateCheckRunnable(activity));
            activity.updateThread.start();
        }
    }

    /**
     * Dismisses any earlier dialog first so at most one upgrade dialog is open; the field then
     * holds the new one for handleIntent and onDestroy to check.
     */
    public final void showUpdateDialog(Context context, String versionName, int versionCode, String updateUrl, String updateContent) {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }

        updateDialog = ViewFactory.createDialog(context, "提示", updateContent, "升级", "取消", new UpgradeClickListener(this, context, versionName, versionCode, updateUrl), new CancelUpgradeClickListener(this));
        updateDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window feature request throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_panda_about);

        HeaderView headerView = (HeaderView) this.findViewById(R.id.head_view);
        headerView.setTitle(this.getResources().getString(R.string.wallpaper_about));
        headerView.setGoBackListener(new AboutBackListener(this));

        versionLayout = (LinearLayout) findViewById(R.id.versionLayout);
        rightsLayout = (LinearLayout) findViewById(R.id.rights);
        versionText = (TextView) findViewById(R.id.version);
        // The version name is shown with a V prefix.
        versionText.setText("V" + NetworkUtils.getVersionName(this));

        versionLayout.setOnClickListener(new VersionClickListener(this));

        rightsLayout.setOnClickListener(new RightsClickListener(this));

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // interrupt only sets the thread's interrupt flag and does not stop it by force; the
        // reference is dropped either way.
        if (updateThread != null && updateThread.isAlive()) {
            try {
                updateThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateThread = null;
        }

        // Dismissed here so the dialog window does not outlive the Activity.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
