package com.nd.hilauncherdev.myphone.mytheme.view;

import android.widget.PopupWindow;

/**
 * Restores the activity window's opacity when the share panel closes (in either mode).
 */
class DismissListener implements PopupWindow.OnDismissListener {

    final SharePopup popup;

    DismissListener(SharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        SharePopup.restoreWindowAlpha(popup);
    }
}
