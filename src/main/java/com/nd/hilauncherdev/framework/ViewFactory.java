package com.nd.hilauncherdev.framework;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.framework.view.dialog.CommonDialog;

/**
 * 公共状态视图与对话框: loading / network-break / no-network views, hint (no data, no SD card)
 * views and the common two-button dialog. The views are built in code.
 */
public class ViewFactory {

    /** 加载中 */
    public static final int TYPE_LOADING = 1;
    /** 网络中断 (with a retry button, kept as the returned view's tag) */
    public static final int TYPE_NET_BREAK = 3;
    /** 无网络 */
    public static final int TYPE_NO_NETWORK = 4;

    private static final int TEXT_COLOR = Color.GRAY;

    /**
     * Builds the status view of the given type, adds it to container (when it is a ViewGroup)
     * filling it, and returns it. For TYPE_NET_BREAK the retry Button is the view's tag.
     */
    public static View createStatusView(Context context, View container, int type) {
        LinearLayout layout = newColumn(context);
        switch (type) {
            case TYPE_NET_BREAK:
                layout.addView(newText(context, context.getString(R.string.frame_viewfacotry_net_break_text), 16));
                Button retry = new Button(context);
                retry.setText("重试");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = ScreenUtil.dipToPx(context, 10);
                layout.addView(retry, lp);
                layout.setTag(retry);
                break;
            case TYPE_NO_NETWORK:
                layout.addView(newText(context, "网络未连接，请检查网络设置", 16));
                break;
            case TYPE_LOADING:
            default:
                ProgressBar progress = new ProgressBar(context);
                progress.setIndeterminate(true);
                layout.addView(progress, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView text = newText(context, "正在加载…", 14);
                text.setPadding(0, ScreenUtil.dipToPx(context, 8), 0, 0);
                layout.addView(text);
                break;
        }
        addToContainer(container, layout);
        return layout;
    }

    /** A title and a text line (e.g. "no SD card"), added to container; returns the hint view. */
    public static View createHintView(Context context, View container, int titleRes, int textRes) {
        LinearLayout layout = newColumn(context);
        fillHint(context, layout, titleRes, textRes);
        addToContainer(container, layout);
        return layout;
    }

    /** Fills the no-data layout with its title and text, centred. */
    public static void setupNoDataView(Context context, RelativeLayout layout, int titleRes, int textRes) {
        LinearLayout column = newColumn(context);
        fillHint(context, column, titleRes, textRes);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(column, lp);
    }

    /**
     * The common dialog: title, message and up to two buttons (an empty text hides its button).
     * A button calls its listener with DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE, then the
     * dialog closes.
     */
    public static CommonDialog createDialog(Context context, String title, String message,
            String positiveText, String negativeText,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return new CommonDialog(context, title, message, positiveText, negativeText,
                positiveListener, negativeListener);
    }

    private static void fillHint(Context context, LinearLayout layout, int titleRes, int textRes) {
        layout.addView(newText(context, context.getString(titleRes), 18));
        TextView text = newText(context, context.getString(textRes), 14);
        text.setPadding(0, ScreenUtil.dipToPx(context, 6), 0, 0);
        layout.addView(text);
    }

    private static LinearLayout newColumn(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = ScreenUtil.dipToPx(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    private static TextView newText(Context context, CharSequence s, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(TEXT_COLOR);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static void addToContainer(View container, View view) {
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
