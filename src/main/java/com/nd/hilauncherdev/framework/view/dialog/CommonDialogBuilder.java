/*
 * Collects a title, a message and one positive button, and create passes them on to CommonDialog.
 * create always passes a null negative text and listener, so that button stays hidden. Fields
 * never set stay null, which hides their part of the dialog.
 */
package com.nd.hilauncherdev.framework.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a CommonDialog the way AlertDialog.Builder does.
 */
public class CommonDialogBuilder {

    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;

    public CommonDialogBuilder(Context context) {
        this.context = context;
    }

    public CommonDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        // The text is resolved from the resource id at once, using the builder's context.
        this.positiveText = context.getString(textRes);
        this.positiveListener = listener;
        return this;
    }

    public CommonDialog create() {
        return new CommonDialog(context, title, message, positiveText, null, positiveListener, null);
    }
}
