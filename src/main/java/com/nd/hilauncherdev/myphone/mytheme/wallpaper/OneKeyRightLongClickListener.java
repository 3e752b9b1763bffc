/*
 * Inherits the left listener's long-press handling unchanged and adds no behaviour of its own.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

/**
 * 长按右边的壁纸：进入编辑模式并选中它
 */
final class OneKeyRightLongClickListener extends OneKeyLeftLongClickListener {

	OneKeyRightLongClickListener(WallPaperOneKeyAdapter adapter, WallpaperItem item, int index) {
		super(adapter, item, index);
	}
}
