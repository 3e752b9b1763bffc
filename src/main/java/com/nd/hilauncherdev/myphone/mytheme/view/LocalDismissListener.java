package com.nd.hilauncherdev.myphone.mytheme.view;

import android.widget.PopupWindow;

/**
 * Dismiss listener of the local-mode share panel: restores the activity window's opacity.
 */
final class LocalDismissListener implements PopupWindow.OnDismissListener {

    final SharePopup popup;

    LocalDismissListener(SharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        SharePopup.restoreWindowAlpha(popup);
    }
}
