/*
 * Shows a loading dialog while the feedback reply page loads in a WebView. Each page start creates
 * and shows a new progress dialog. Page finish or a load error dismisses it, and an error also
 * shows a short toast.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dy2088.R;

final class FeedbackWebViewClient extends WebViewClient {
    /**
     * Replaced on every page start, so the finish and error callbacks dismiss the dialog from the
     * latest start.
     */
    private ProgressDialog progressDialog;
    final FeedbackReplyActivity activity;

    FeedbackWebViewClient(FeedbackReplyActivity feedbackReplyActivity) {
        activity = feedbackReplyActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        progressDialog.dismiss();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.user_feedback_loading));
        progressDialog.show();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        progressDialog.dismiss();
        Toast.makeText(activity,
                activity.getResources()
                        .getString(R.string.user_feedback_page_unvailable), Toast.LENGTH_SHORT)
                .show();
    }
}
