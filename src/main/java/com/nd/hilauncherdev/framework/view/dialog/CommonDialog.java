/*
 * The dialog's views are built in code before setContentView, and only then are the title, message
 * and both buttons filled in. The overriding setTitle and setMessage hide their TextView when
 * given null or empty text. Each button gets a click handler that tells its listener the
 * BUTTON_POSITIVE or BUTTON_NEGATIVE code and then dismisses the dialog.
 */
package com.nd.hilauncherdev.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.common.util.ScreenUtil;

/**
 * 公共对话框: a title, a message and a positive / negative button, built in code.
 * A button calls its listener (which may be null) and then closes the dialog.
 */
public class CommonDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;

    public CommonDialog(Context context, String title, String message, String positiveText,
            String negativeText, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        super(context);
        // This must come before setContentView. Removing the window title bar is why setTitle is
        // redirected to titleView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = ScreenUtil.dipToPx(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Half padding at the bottom leaves less space under the button row than at the top.
        root.setPadding(pad, pad, pad, pad / 2);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        Button positiveButton = new Button(context);
        Button negativeButton = new Button(context);
        // Both buttons have equal weight, so two visible buttons split the row. When one is GONE,
        // the other takes the whole width.
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        // These calls must follow the creation of titleView and messageView, since the overrides
        // write to those fields.
        setTitle(title);
        setMessage(message);
        setButton(positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        setButton(negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * This overrides Dialog.setTitle so the text goes into the layout's own TextView rather than
     * the removed window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
            final int which) {
        button.setText(text);
        // A null or empty text hides the button. This is how a dialog ends up with a single
        // button.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs while the dialog is still showing. dismiss follows even
                    // when there is no listener.
                    listener.onClick(CommonDialog.this, which);
                }
                dismiss();
            }
        });
    }
}
