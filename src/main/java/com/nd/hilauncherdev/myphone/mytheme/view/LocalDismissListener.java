package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * Dismiss listener of the local-mode share panel: restores the activity window's opacity.
 */
final class LocalDismissListener extends DismissListener {

    LocalDismissListener(SharePopup popup) {
        super(popup);
    }
}
