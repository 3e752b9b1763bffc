package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import java.util.HashMap;

/**
 * A page of the main screen's tab pager. WallPaperMain resumes the page that becomes current
 * and pauses the one it leaves.
 */
public interface WallpaperTabPage {

	/** The page became the current tab; params are the main screen's extras (may be null). */
	void onTabResume(HashMap params);

	/** The page stopped being the current tab. */
	void onTabPause();
}
