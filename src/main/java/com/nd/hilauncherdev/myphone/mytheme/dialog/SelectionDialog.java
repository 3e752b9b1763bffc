/*
 * A custom-styled dialog showing a title and a list of selectable entries, built in onCreate from
 * a SelectionAdapter over the given items and callback. The first context supplies the dialog
 * theme, and the second is handed to the adapter for inflating rows.
 */
package com.nd.hilauncherdev.myphone.mytheme.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.SelectionCallback;

import java.util.List;

/**
 * 自定义主题商店选择框
 */

final class SelectionDialog extends Dialog {
	
	/**
	 * Used only by the adapter; the dialog itself is built from dialogContext.
	 */
	private final Context adapterContext;
	/**
	 * -1 means no title: the title view is then hidden.
	 */
	private final int titleRes=R.string.swap_wallpaper_cache_message;
	private final List items;
	private final SelectionCallback selectionCallback;
	
	SelectionDialog(Context dialogContext, Context context, List items, SelectionCallback callback)
	{
		super(dialogContext, R.style.Theme_CustomDialog);
		this.adapterContext =context;
		this.items=items;
		this.selectionCallback=	callback;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_traffic_simple_dialog);
		TextView titleView = (TextView)findViewById(R.id.dialog_title);
		
		if (titleRes != -1) {
			titleView.setText(titleRes);
		} else {
			titleView.setVisibility(View.GONE);
		}
		
		ListView listView = (ListView)findViewById(R.id.dialog_data);

		// The adapter is built once here, so the list passed to the constructor is the one shown.
		SelectionAdapter adapter=new SelectionAdapter(this, this.adapterContext,items,selectionCallback);
				
		listView.setAdapter(adapter);
		
	}
		
}
