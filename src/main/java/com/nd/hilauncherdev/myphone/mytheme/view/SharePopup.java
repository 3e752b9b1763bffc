/*
 * Builds and shows a bottom share panel over an Activity. The constructor inflates the layout,
 * puts a SharedView with its lightbar and cancel button into a fixed-height PopupWindow, and
 * attaches a dismiss listener chosen by mode. setShareData stores the title, text and URI and
 * gives the sliding view a fresh ShareItemListener. showAtBottom dims the host window to 0.7 alpha
 * before showing, and restoreWindowAlpha sets it back to 1.0. The host window is taken by casting
 * the Context, so the Context must be an Activity.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.CommonLightbar;

/**
 * 自定义的分享面板
 */
public final class SharePopup {
    /**
     * Share payload: title and text start as empty strings and shareUri as null until setShareData
     * is called.
     */
    String shareText;
    String shareTitle;
    Uri shareUri;

    private Window activityWindow;
    PopupWindow popupWindow;
    Context context;

    private boolean localMode;
    private SharedView sharedView;
    private LayoutInflater inflater;

    /**
     * Shared default cache path
     */
    private static final String cachePath = Environment.getExternalStorageDirectory() + "/PandaHome2/caches/91space";

    /**
     * Default mode with localMode false and a DismissListener. The cast to Activity throws
     * ClassCastException for any other Context.
     */
    public SharePopup(Context context) {
        this.shareText = "";
        this.shareTitle = "";
        this.localMode = false;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        activityWindow = ((Activity) context).getWindow();
        popupWindow = createPopupWindow();
        popupWindow.setOnDismissListener(new DismissListener(this));
    }

    /**
     * Only the presence of the byte argument matters; its value is never read. localMode must
     * become true before createPopupWindow runs, because that method hands it to the SharedView
     * constructor; moving the assignment below that call would build a non-local view.
     */
    public SharePopup(Context context, byte localModeMarker) {
        this.shareText = "";
        this.shareTitle = "";
        this.localMode = false;
        this.context = context;
        this.localMode = true;
        this.inflater = LayoutInflater.from(context);
        activityWindow = ((Activity) context).getWindow();
        popupWindow = createPopupWindow();
        popupWindow.setOnDismissListener(new LocalDismissListener(this));
    }

    private PopupWindow createPopupWindow() {
        final View contentView = inflater.inflate(R.layout.shared_pop_main, null);
        ViewGroup containerView = (ViewGroup) contentView.findViewById(R.id.shared_container);
        CommonLightbar commonLightbar = (CommonLightbar) contentView.findViewById(R.id.shared_lightbar);
        commonLightbar.setNormalDrawable(context.getResources().getDrawable(R.drawable.screen_choose_app_lightbar_normal));
        commonLightbar.setSelectedDrawable(context.getResources().getDrawable(R.drawable.screen_choose_app_lightbar_selected));
        commonLightbar.setSpacing(ScreenUtil.dipToPx(context, 3.0F));

        // localMode is read here, so each constructor sets it before calling this method.
        sharedView = new SharedView(context, localMode);
        sharedView.init();
        sharedView.setLightbar(commonLightbar);

        Button cancelButton = (Button) contentView.findViewById(R.id.shared_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        sharedView.setItemActionListener(createCallback());

        containerView.addView(sharedView);

        // Height is a fixed 280dp, converted to pixels for the device.
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dipToPx(context, 280.0F));
        // ARGB color: alpha 0x66 is 102 of 255, so the panel background is roughly 40% opaque
        // black.
        window.setBackgroundDrawable(new ColorDrawable(0x66000000));
        window.setOutsideTouchable(true);
        // Focusable lets the popup take key events such as back instead of the Activity behind it.
        window.setFocusable(true);
        window.setAnimationStyle(R.style.SharedAnimation);
        return window;
    }

    /**
     * Changes the alpha of the whole Activity window, so everything behind the popup fades; 1.0 is
     * fully opaque.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activityWindow.getAttributes();
        params.alpha = alpha;
        activityWindow.setAttributes(params);
    }

    // 面板关闭后恢复窗口不透明
    static void restoreWindowAlpha(SharePopup popup) {
        popup.setWindowAlpha(1.0F);
    }

    private ItemActionListener createCallback() {
        return new ShareItemListener(this);
    }

    /**
     * Returns this so calls can chain, e.g. new SharePopup(ctx).setShareData(t, x,
     * u).showAtBottom(v). It assumes the content root is a RelativeLayout and the first child of
     * shared_container is the sliding view added in createPopupWindow; otherwise the casts throw.
     * Each call installs a new ShareItemListener.
     */
    public final SharePopup setShareData(String title, String text, Uri uri) {
        shareText = text;
        shareTitle = title;
        shareUri = uri;

        ViewGroup container = (ViewGroup) ((RelativeLayout) popupWindow.getContentView()).findViewById(R.id.shared_container);
        CommonSlidingView commonSlidingView = (CommonSlidingView) container.getChildAt(0);
        commonSlidingView.setItemActionListener(createCallback());
        return this;
    }

    /**
     * The popup fills the width and sits on the bottom edge of parent's window with offsets 0,0;
     * the host stays at 0.7 alpha until something calls restoreWindowAlpha.
     */
    public final void showAtBottom(View parent) {
        setWindowAlpha(0.7f);
        this.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

}
