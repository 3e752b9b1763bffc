package com.nd.hilauncherdev.myphone.mytheme.view;

import android.view.View;

/**
 * The share panel's cancel button: closes the panel (its dismiss listener restores the window).
 */
final class CancelClickListener implements View.OnClickListener {

    final SharePopup popup;

    CancelClickListener(SharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.popupWindow.isShowing()) {
            popup.popupWindow.dismiss();
        }
    }
}
