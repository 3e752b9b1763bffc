/*
 * Opens the system wireless settings screen on click, in a new task started from the owner view's
 * context.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.dy2088.R;

final class WirelessSettingsListener implements View.OnClickListener {

	final NetErrorAndSettingView  owner;

	WirelessSettingsListener(NetErrorAndSettingView netErrorAndSettingView) {
		owner = netErrorAndSettingView;
	}

	@Override
	public final void onClick(View view) {
		// Any failure to start it, such as no activity handling the action, shows a short error
		// toast instead.
		try {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.getContext().startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(owner.getContext(),
					R.string.frame_viewfacotry_show_netsetting_err, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
