/*
 * Handles a tap in the share list: for an installed target it sends the owning popup's title, text
 * and optional image URI straight to that app's activity, and otherwise shows a toast naming the
 * app.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.ItemListAdapter;

final class ShareItemListener implements ItemActionListener {

	final SharePopup  owner;

	ShareItemListener(SharePopup sharePopup) {
		owner = sharePopup;
	}

	@Override
	public final void onItemClick(int index, ItemListAdapter adapter){
		// Missing lists and indexes past the end are ignored.
		if (adapter == null || adapter.getItems() == null)
			return;
		if (index > adapter.getItems().size() -1)
			return;
		if (adapter.getItems().size() == 0)
			return;

		// Items must be ShareTarget, or this cast throws.
		ShareTarget item = (ShareTarget)adapter.getItems().get(index);

		if (item.isInstalled()) {
			Intent textIntent = new Intent(Intent.ACTION_SEND);
			textIntent.setType("text/plain");
			textIntent.putExtra(Intent.EXTRA_SUBJECT, owner.shareTitle);
			textIntent.putExtra(Intent.EXTRA_TEXT, owner.shareText);
			textIntent.putExtra("sms_body", owner.shareText);
			textIntent.putExtra("Kdescription", owner.shareText);
			if (owner.shareUri != null) {
				textIntent.setType("image/*");
				textIntent.putExtra(Intent.EXTRA_STREAM, owner.shareUri);
			}

			ComponentName comp = new ComponentName(item.getPackageName(), item.getClassName());
			textIntent.setComponent(comp);
			// NEW_TASK lets the start work from a context that is not an Activity.
			textIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(textIntent);
		}
		else {
			Toast.makeText(
					owner.context,
					String.format(owner.context.getResources().getString(R.string.settings_home_apps_shared_not_install),
							item.getAppName()), Toast.LENGTH_SHORT).show();
		}
	}

}
