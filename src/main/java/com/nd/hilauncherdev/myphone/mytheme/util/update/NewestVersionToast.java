/*
 * Runnable that shows a short toast with the "already newest version" string from the given
 * context; it is posted to a Handler so the toast appears on that handler's thread.
 */
package com.nd.hilauncherdev.myphone.mytheme.util.update;

import android.content.Context;
import android.widget.Toast;

import com.dy2088.R;

final class NewestVersionToast implements Runnable {
	private final int messageResId;
	private final Context context;
	
	NewestVersionToast(Context context) {
        this.context = context;
		this.messageResId = R.string.act_setting_version_updates_is_newest_version;
	}

	@Override
	public final void run() {
		Toast.makeText(context, context.getResources().getString(messageResId), Toast.LENGTH_SHORT).show();
    }
}
