/*
 * Click handler for one row: passes the row's item to the callback when one is set, then dismisses
 * the adapter's dialog.
 */
package com.nd.hilauncherdev.myphone.mytheme.dialog;

import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.domain.SelectionCallback;
import com.nd.hilauncherdev.myphone.mytheme.domain.SelectionItem;

/**
 * 选择某一行: 通知回调并关闭选择框
 */
final class SelectionItemClickListener implements View.OnClickListener {
	private final SelectionAdapter adapter;
	private final SelectionCallback callback;
	private final SelectionItem item;

	SelectionItemClickListener(SelectionAdapter adapter, SelectionCallback callback, SelectionItem item) {
		this.adapter = adapter;
		this.callback = callback;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (callback != null) {
			callback.onItemSelected(item);
		}
		// Dismissal happens even without a callback; a null dialog is skipped.
		if (adapter.dialog != null) {
			adapter.dialog.dismiss();
		}
	}
}
