/*
 * Runnable, posted to the fragment's handler by loadThemePage when a request fails, that puts
 * WallpaperThemeFragment into its network-error state and shows a toast.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.ToastUtil;

final class ShowNetworkErrorTask implements Runnable {

    final WallpaperThemeFragment fragment;


    ShowNetworkErrorTask(final WallpaperThemeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void run() {
        // With nothing loaded yet, firstLoad is set back to true so a later onTabResume can start
        // loadThemes again; when data is already shown, only the bottom loading row is hidden.
        if (!fragment.hasData) {
            fragment.firstLoad = true;
            fragment.waitLayout.setVisibility(View.GONE);
            fragment.networkErrorLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.loadingLayout.setVisibility(View.GONE);
        }
        ToastUtil.showToast(fragment.getActivity(), R.string.theme_wallpaper_txt_network_problem);
    }
}
