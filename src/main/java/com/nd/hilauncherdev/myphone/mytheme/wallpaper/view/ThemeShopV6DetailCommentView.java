/*
 * Comment page of a detail screen. It inflates its layout into itself and, each time it is shown,
 * makes the comment container visible and hands a new CommentLoadTask to BackgroundRunner. It also
 * keeps an inflater, a month-day date format and a page size of 4.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.myphone.mytheme.view.CommonAppView;

import java.text.SimpleDateFormat;

/**
 * 详情页评论页面
 *
 */
public class ThemeShopV6DetailCommentView extends CommonAppView {

    private Context context;
    private SimpleDateFormat dateFormat;
    private LayoutInflater inflater;
    LinearLayout commentContainer;
    private int pageSize = 4;

    public ThemeShopV6DetailCommentView(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Only the month and day are formatted; March 5 becomes 03-05.
        this.dateFormat = new SimpleDateFormat();
        this.dateFormat.applyPattern("MM-dd");

        this.inflateLayout(R.layout.theme_shop_v6_theme_detail_comment_view);
        this.commentContainer = (LinearLayout) findViewById(R.id.theme_detail_comment_container);
    }

    @Override
    public final void onShow() {
        super.onShow();
        // If the layout has no container with this id, the lookup returns null and no load is
        // started.
        if (commentContainer != null) {
            commentContainer.setVisibility(View.VISIBLE);
            // A new task is queued on every call to onShow.
            BackgroundRunner.execute(new CommentLoadTask(this));
        }
    }

    @Override
    public final void inflateLayout(int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, this);
    }

}
