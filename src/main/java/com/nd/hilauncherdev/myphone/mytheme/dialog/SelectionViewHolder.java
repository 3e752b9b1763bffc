/*
 * Holds one row's text and radio views for reuse, plus the owning adapter.
 */
package com.nd.hilauncherdev.myphone.mytheme.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 选择框中一行的视图
 */
final class SelectionViewHolder {
	TextView text;
	ImageView radio;
	final SelectionAdapter adapter;

	SelectionViewHolder(SelectionAdapter adapter) {
		this.adapter = adapter;
	}
}
