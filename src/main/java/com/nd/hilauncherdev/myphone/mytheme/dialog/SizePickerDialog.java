/*
 * Builds a SelectionDialog over the given items and callback and shows it at once; context is
 * passed as both of its first two arguments.
 */
package com.nd.hilauncherdev.myphone.mytheme.dialog;

import android.content.Context;

import com.nd.hilauncherdev.myphone.mytheme.domain.SelectionCallback;

import java.util.List;

/**
 * 缓存数量选择框
 */
public final class SizePickerDialog {

	/**
	 * 显示单选框, 选择后调用 callback.onItemSelected
	 */
	public static void show(Context context, List items, SelectionCallback callback) {
		SelectionDialog dialog = new SelectionDialog(context, context, items, callback);
		dialog.show();
	}
}
