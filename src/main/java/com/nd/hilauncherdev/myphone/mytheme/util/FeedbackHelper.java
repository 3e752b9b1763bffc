/*
 * Validates contact details and sends user feedback. params builds one form of content, contact,
 * app version and device model; buildUrl appends that form to a given URL as a query, while submit
 * posts it to SUBMIT_URL and reads a JSON reply. The static checks use no instance state.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;

import com.nd.hilauncherdev.common.util.NetworkUtils;
import com.nd.hilauncherdev.myphone.mytheme.net.HttpHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户反馈: 校验、提交与回复页地址
 */
public final class FeedbackHelper {

    private static final String SUBMIT_URL = "http://feedback.example/FeedBackSubmit.aspx";

    private final Context context;

    public FeedbackHelper(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isEmail(String text) {
        return text != null && text.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 11位手机号码, 或7到12位数字的电话号码
     */
    public static boolean isPhoneNumber(String text) {
        if (text == null) {
            return false;
        }
        String s = text.trim();
        // Trimmed text passes with 11 digits starting with 1 or with 7 to 12 digits, e.g.
        // "0101234567" passes and "123456" fails.
        return s.matches("1\\d{10}") || s.matches("\\d{7,12}");
    }

    /**
     * 在 baseUrl 后加上反馈参数 (content/contact 为null时不加), 以及版本和机型
     */
    public String buildUrl(String content, String contact, String baseUrl) {
        return baseUrl + (baseUrl.indexOf('?') == -1 ? '?' : '&') + HttpHelper.encodeForm(params(content, contact), "UTF-8");
    }

    /**
     * 提交反馈 (在后台线程调用)
     *
     * @return 服务器返回 code 0 时为true
     */
    public boolean submit(String content, String contact) {
        String answer = HttpHelper.post(SUBMIT_URL, params(content, contact), "UTF-8");
        // A null reply from HttpHelper.post is taken as a failed request.
        if (answer == null) {
            return false;
        }
        try {
            // A reply without "code" fails through the -1 default; text that is not JSON goes to
            // the catch.
            return new JSONObject(answer).optInt("code", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Map<String, String> params(String content, String contact) {
        // HashMap order means the order of parameters in the URL or body is not fixed.
        Map<String, String> form = new HashMap<String, String>();
        if (contact != null) {
            form.put("contact", contact);
        }
        if (content != null) {
            form.put("content", content);
        }
        form.put("version", NetworkUtils.getVersionName(context));
        form.put("model", NetworkUtils.getDeviceModel());
        return form;
    }
}
