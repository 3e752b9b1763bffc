/*
 * Collects user feedback and submits it in the background. onCreate wires the confirm button to
 * this Activity's onClick and adds a header button that leads to the reply list. onClick checks
 * network, contact and content in that order, stopping with a toast at the first failure, then
 * shows progressDialog and hands content and contact to FeedbackSubmitRunnable on
 * BackgroundRunner. handler is a FeedbackResultHandler bound to this Activity.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.common.util.StringUtil;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.util.FeedbackHelper;

/**
 * 用户反馈主界面
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

	private TextView confirmView;
	private EditText contentEdit, emailEdit;

	FeedbackHelper helper;
	ProgressDialog progressDialog;
	boolean isSubmitting = false;
	Handler handler = new FeedbackResultHandler(this);
	private TextView hostFeedbackView;

	/**
	 * CLEAR_TOP: if a FeedbackReplyActivity is already in the task, the activities above it are
	 * finished instead of a second copy being stacked. The event is logged after the start
	 * request.
	 */
	static void openReplyList(FeedbackActivity activity) {
		Intent intent = new Intent(activity, FeedbackReplyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		HiAnalytics.submitEvent(activity, 6008);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, or the feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_panda_feedback);

        helper = new FeedbackHelper(this);

		confirmView = (TextView) findViewById(R.id.tv_feedback_confirm);
		contentEdit = (EditText) findViewById(R.id.et_feedback_content);
		emailEdit = (EditText) findViewById(R.id.et_feedback_email);
		((TextView) findViewById(R.id.tv_feedback_content_tip)).setText(Html.fromHtml(getResources().getString(R.string.user_feedback_content_tip)));
        ((TextView) findViewById(R.id.tv_feedback_email_tip)).setText(Html.fromHtml(getResources().getString(R.string.user_feedback_email_tip)));

		confirmView.setOnClickListener(this);

		HeaderView head = (HeaderView) this.findViewById(R.id.head_view);
		head.setTitle(this.getResources().getString(R.string.user_feedback_title));
		head.setGoBackImageResource(R.drawable.common_back);
		head.setGoBackListener(new FeedbackBackListener(this));

		// A 91dp-wide wrapper around an 86dp text button, set as the header's right-side view,
		// which leaves 5dp of spare width after the button.
		LinearLayout hostLayout = new LinearLayout(this);
		hostLayout.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dipToPx(this, 91), ViewGroup.LayoutParams.WRAP_CONTENT));
		hostFeedbackView = new TextView(this);
		LinearLayout.LayoutParams hostFeedbackLp = new LinearLayout.LayoutParams(ScreenUtil.dipToPx(this, 86), LinearLayout.LayoutParams.WRAP_CONTENT);
		hostFeedbackView.setLayoutParams(hostFeedbackLp);
		hostFeedbackView.setBackgroundResource(R.drawable.folder_full_btn_cancel_selector);
		hostFeedbackView.setText(R.string.user_feedback_host_feedback);
		hostFeedbackView.setTextColor(getResources().getColor(R.color.standard_dialog_btn_cancel_text));
		hostFeedbackView.setGravity(Gravity.CENTER);
		hostLayout.addView(hostFeedbackView);
		hostFeedbackView.setOnClickListener(new HostFeedbackClickListener(this));
		head.setRightView(hostLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_feedback_confirm:
				// Network is checked first, so nothing else is validated while offline.
				if (!FeedbackHelper.isNetworkAvailable(this)) {
					Toast.makeText(this, this.getResources().getString(R.string.user_feedback_no_internet), Toast.LENGTH_SHORT).show();
					return;
				}

				// The contact field is named email but also accepts a phone number; it reaches the
				// validators as typed, without trimming.
				String email = emailEdit.getText().toString();
				String content = contentEdit.getText().toString();

				// 联系方式必须是邮箱或手机号码
				if (StringUtil.isEmpty(email) || !(FeedbackHelper.isEmail(email) || FeedbackHelper.isPhoneNumber(email))) {
					Toast.makeText(this, getResources().getString(R.string.user_feedback_contact_none), Toast.LENGTH_SHORT).show();
					return;
				}

				// Whitespace-only input fails, e.g. "   " trims to length 0. The untrimmed text is
				// what gets submitted.
				if (content == null || content.trim().length() == 0) {
					Toast.makeText(this, getResources().getString(R.string.user_feedback_content_none), Toast.LENGTH_SHORT).show();
					return;
				}

				// A new dialog is built for each submit and shown before the background task
				// starts; no setCancelable call is made, so it keeps the Dialog default.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string.user_feedback_committing));
				progressDialog.show();
				BackgroundRunner.execute(new FeedbackSubmitRunnable(this, content, email));
				break;
		}
	}

}
