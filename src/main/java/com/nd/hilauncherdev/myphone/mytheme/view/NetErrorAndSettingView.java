/*
 * Inflates a network-error layout into itself when created from XML and wires its button to a
 * WirelessSettingsListener; the one-argument constructor inflates nothing, so retryButton stays
 * null there.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dy2088.R;

public class NetErrorAndSettingView extends LinearLayout {

	Button retryButton;//retry ,setting

	public NetErrorAndSettingView(Context context) {
		super(context);	
	}

	public NetErrorAndSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		LayoutInflater.from(context).inflate(R.layout.common_mywallpaper_neterror_setting, this, true);		
		retryButton = (Button) this.findViewById(R.id.framework_viewfactory_err_btn);
		retryButton.setOnClickListener(new WirelessSettingsListener(this));
	}
}
