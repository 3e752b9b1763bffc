/*
 * Shows the server-side list of replies to the user's feedback in a WebView with JavaScript off,
 * and loads it only when the network is available.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.dy2088.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.mytheme.util.FeedbackHelper;

/**
 * 用户反馈回复列表
 */
public class FeedbackReplyActivity extends Activity {

    private WebView webView;
    private FeedbackHelper helper;
    
    /**
     * Base page; onCreate appends the language query and helper.buildUrl turns the result into the
     * final request URL.
     */
    private String feedbackUrl = "http://feedback.example/FeedBackList.aspx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_panda_feedback_reply);
        helper = new FeedbackHelper(this);

        HeaderView head = (HeaderView) this.findViewById(R.id.head_view);
        head.setTitle(this.getResources().getString(R.string.user_feedback_host_feedback));
        head.setGoBackListener(new FeedbackReplyBackListener(this));
        
        webView = (WebView) findViewById(R.id.wv_reply);
        FeedbackWebViewClient client = new FeedbackWebViewClient(this);
        // The client is set before any load, so FeedbackWebViewClient sees the first navigation
        // too.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(client);
        // When offline, only the toast appears and the WebView stays empty.
        if (!FeedbackHelper.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.user_feedback_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // 生成请求URL，提交请求
            String requestUrl = helper.buildUrl(null, null, feedbackUrl + "?lan=zh");
            webView.loadUrl(requestUrl);
        }
    }


}
