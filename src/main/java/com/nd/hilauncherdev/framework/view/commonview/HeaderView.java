/*
 * The constructor builds the bar's children once, in this order: the go-back icon on the left, a
 * right-hand FrameLayout holding the menu icon, and last the title, centred. Every public setter
 * forwards straight to one of these children, so callers never touch the child views directly. The
 * right FrameLayout is the slot that setRightView empties and refills.
 */
package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;

/**
 * 公共标题栏: a go-back button on the left, the title, and on the right a menu button or a
 * caller's own view. Placed in layouts by XML; its children are built in code.
 */
public class HeaderView extends RelativeLayout {

    private final ImageView goBackView;
    private final TextView titleView;
    private final ImageView menuView;
    private final FrameLayout rightLayout;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super(context, attrs) has already applied any XML background, so the repeating title bar
        // drawable is used only when the layout gives none.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.common_title_repeat_bg);
        }
        // One 10dp padding is shared by the back and menu icons, so both get the same touch width
        // around their images.
        int pad = ScreenUtil.dipToPx(getContext(), 10);

        goBackView = new ImageView(context);
        goBackView.setId(View.generateViewId());
        goBackView.setScaleType(ImageView.ScaleType.CENTER);
        goBackView.setPadding(pad, 0, pad, 0);
        goBackView.setImageResource(R.drawable.common_back);
        // Match-parent height gives the icon the full bar height as its touch area, while
        // ScaleType.CENTER keeps the image unscaled in the middle.
        LayoutParams backLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(goBackView, backLp);

        // Wrapping the right-hand content in its own FrameLayout lets setRightView swap it without
        // changing this layout's rules.
        rightLayout = new FrameLayout(context);
        rightLayout.setId(View.generateViewId());
        LayoutParams rightLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightLp);

        menuView = new ImageView(context);
        menuView.setScaleType(ImageView.ScaleType.CENTER);
        menuView.setPadding(pad, 0, pad, 0);
        // The menu icon shows no image until setMenuImageResource is called.
        rightLayout.addView(menuView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not on the space between the side views, so it
        // stays centred whatever the side widths are.
        titleLp.addRule(CENTER_IN_PARENT);
        // The title is added last, so it is drawn above the side views wherever they overlap.
        addView(titleView, titleLp);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setGoBackListener(View.OnClickListener listener) {
        goBackView.setOnClickListener(listener);
    }

    public void setGoBackImageResource(int drawableRes) {
        goBackView.setImageResource(drawableRes);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setGoBackVisibility(int visibility) {
        goBackView.setVisibility(visibility);
    }

    public void setMenuImageResource(int drawableRes) {
        menuView.setImageResource(drawableRes);
    }

    public void setMenuListener(View.OnClickListener listener) {
        menuView.setOnClickListener(listener);
    }

    public void setMenuVisibility(int visibility) {
        menuView.setVisibility(visibility);
    }

    /** Shows view at the right end of the bar in place of the menu button. */
    public void setRightView(View view) {
        // This also removes the menu icon. Later setMenu* calls still change menuView, but it is
        // no longer in the bar.
        rightLayout.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The view's own width and height are kept when it already has layout params, otherwise it
        // wraps its content. Either way it is centred in the slot.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        rightLayout.addView(view, flp);
    }
}
