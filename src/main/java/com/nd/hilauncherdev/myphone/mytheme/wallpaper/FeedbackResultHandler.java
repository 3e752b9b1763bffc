/*
 * Handles a feedback submission result. The activity's progress dialog is dismissed for every
 * message. Message 1 shows a confirmation dialog and records an analytics event, and message 2
 * shows a short failure toast.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dy2088.R;
import com.nd.common.res.StringIds;
import com.nd.hilauncherdev.framework.view.dialog.CommonDialogBuilder;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;

final class FeedbackResultHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackResultHandler(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.progressDialog.dismiss();

        // Any other message code only dismisses the progress dialog.
        switch (msg.what) {
            case 1:
                // The dialog's single confirm button is wired to ConfirmListener, which is built
                // around this handler.
                ConfirmListener listener = new ConfirmListener(this);
                String title = activity.getResources().getString(R.string.tip);
                String message = activity.getResources().getString(
                        R.string.user_feedback_submit_success);
                CommonDialogBuilder builder = new CommonDialogBuilder(activity);
                builder.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(StringIds.common_button_confirm,
                                listener);

                builder.create().show();

                HiAnalytics.submitEvent(activity, 6007);
                break;

            case 2:
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.user_feedback_submit_failed), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
