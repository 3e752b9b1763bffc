package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * Base of the four tab fragments of the main screen. The tab hooks do nothing here; each page
 * overrides the ones it needs.
 */
public class ThemeBaseFragment extends Fragment implements WallpaperTabPage {

	public ThemeBaseFragment() {
		super();
	}

	@Override
	public void onTabResume(HashMap params) {
	}

	@Override
	public void onTabPause() {
	}
}
