package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.view.SharePopup;

/**
 * 菜单"分享"：打开分享面板，分享本应用（WallPaperMain.cacheInfo里是客户端配置的apk地址）
 */
final class ShareMenuClickListener implements View.OnClickListener {
	final MenuLeftFragment fragment;

	ShareMenuClickListener(MenuLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String text = fragment.ctx.getString(R.string.app_name) + " " + WallPaperMain.cacheInfo;
		String title = fragment.ctx.getString(R.string.settings_txt_share_subject);
		new SharePopup(fragment.ctx).setShareData(title, text.trim(), null).showAtBottom(v);
	}
}
