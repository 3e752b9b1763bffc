/*
 * Left slide menu that inflates left_menu once, gives each row its own listener bound to this
 * fragment, and lets callers update the cache-size label.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy2088.R;

public class MenuLeftFragment extends Fragment {

	/**
	 * Set in onAttach; the cast throws if the host Activity is not a WallPaperMain.
	 */
	WallPaperMain ctx;
	View mView;

	private TextView caches_size;
	
	private void initView(LayoutInflater inflater, ViewGroup container) {
		mView = inflater.inflate(R.layout.left_menu, container, false);

		mView.findViewById(R.id.pics).setOnClickListener(new PicsClickListener(this));

		mView.findViewById(R.id.caches).setOnClickListener(new CachesClickListener(this));
		caches_size = (TextView) mView.findViewById(R.id.caches_size);
		
		mView.findViewById(R.id.score).setOnClickListener(new ScoreClickListener(this));

		mView.findViewById(R.id.feedback).setOnClickListener(new FeedbackMenuClickListener(this));

		mView.findViewById(R.id.about).setOnClickListener(new AboutMenuClickListener(this));

		mView.findViewById(R.id.share).setOnClickListener(new ShareMenuClickListener(this));

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ctx = (WallPaperMain) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and reused on later calls, so the listeners and caches_size keep pointing
		// at the same views.
		if (mView == null) {
			initView(inflater, container);
		}
		return mView;
	}
	
	/**
	 * Needs onCreateView to have run first; until then caches_size is null.
	 */
	public void setCacheValueText(String text){
		caches_size.setText(text);
	}
	
}
