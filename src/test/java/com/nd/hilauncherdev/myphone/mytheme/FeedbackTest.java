/*
 * Drives the feedback screen through Robolectric in one long test. The confirm button's checks
 * each raise a toast. A failed post and then a successful post reach the test server, and the
 * statistics events are recorded. The header button opens the reply page, whose loading and error
 * states are checked, and the success dialog's button closes the screen. The steps depend on their
 * order: the contact and content fields keep their text from step to step, the server's failure
 * switch is turned on and then off, and the success dialog kept from the middle is clicked only at
 * the end. A second test checks the contact-format helpers directly.
 */
package com.nd.hilauncherdev.myphone.mytheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.FeedbackHelper;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.FeedbackActivity;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.FeedbackReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The feedback form's checks, its post to the stand-in, and the reply page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void feedbackChecksPostsAndOpensReplies() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        shown = feedback;
        EditText contact = feedback.findViewById(R.id.et_feedback_email);
        EditText content = feedback.findViewById(R.id.et_feedback_content);
        View confirm = feedback.findViewById(R.id.tv_feedback_confirm);
        // Number of posts the server has already recorded; every rejected or failed submit below
        // must leave this count unchanged.
        int before = server.feedbacks().size();

        // checks in order: network, contact, content; each toasts and sends nothing
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the no-network check; with the active network
        // set to null, the activity sees no connection and stops at the first check.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        confirm.performClick();
        assertEquals(app.getString(R.string.user_feedback_no_internet), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        // "someone@mail" has no dot after the @ (the helper test shows "user@host" is rejected)
        // and it is not a number, so only the contact check fails here; the content is valid on
        // purpose.
        contact.setText("someone@mail");
        content.setText("壁纸很好看");
        confirm.performClick();
        assertEquals(app.getString(R.string.user_feedback_contact_none), ShadowToast.getTextOfLatestToast());
        contact.setText("someone@mail.example.com");
        // Content made only of spaces must count as empty, so the form trims it before checking.
        content.setText("   ");
        confirm.performClick();
        assertEquals(app.getString(R.string.user_feedback_content_none), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.feedbacks().size());

        // the server fails: the failure toast
        server.failAll(true);
        content.setText("壁纸很好看");
        confirm.performClick();
        String failed = app.getString(R.string.user_feedback_submit_failed);
        waitUntil("the failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.feedbacks().size());

        // a valid form arrives at the stand-in and shows the success dialog, whose button closes the screen
        server.failAll(false);
        // An 11-digit phone number is accepted as contact as well as an email, as the second test
        // confirms.
        contact.setText("13800138000");
        confirm.performClick();
        // While posting, the latest dialog can be a progress dialog, so the wait requires a
        // showing dialog that is not one.
        waitUntil("the success dialog", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Map<String, String> sent = server.feedbacks().get(server.feedbacks().size() - 1);
        assertEquals("13800138000", sent.get("contact"));
        assertEquals("壁纸很好看", sent.get("content"));
        // The app's version name goes with each post; the same "1.0" appears later as a parameter
        // of the reply-page URL.
        assertEquals("1.0", sent.get("version"));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(find(success.getWindow().getDecorView(), app.getString(R.string.user_feedback_submit_success)) != null);
        // StatService.CALLS records each call as "method:arguments", so event 6007 shows here
        // after a successful submit, and event 6008 shows when the reply list is opened.
        assertTrue(StatService.CALLS.contains("onEvent:6007,"));

        // the header button opens the reply list, which loads its URL and shows loading and error states
        find(feedback.getWindow().getDecorView(), app.getString(R.string.user_feedback_host_feedback)).performClick();
        // Under Robolectric, the started activity is only recorded and not run, so its intent is
        // taken and the reply activity is built from it by hand.
        Intent open = shadowOf(feedback).getNextStartedActivity();
        assertEquals(FeedbackReplyActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(StatService.CALLS.contains("onEvent:6008,"));
        FeedbackReplyActivity reply = Robolectric.buildActivity(FeedbackReplyActivity.class, open).setup().get();
        WebView web = reply.findViewById(R.id.wv_reply);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://feedback.example/FeedBackList.aspx?lan=zh&"));
        assertTrue(url, url.contains("version=1.0"));
        // Robolectric loads no page, so the client's callbacks are called directly: a page start
        // shows the loading dialog, and error -2 (WebViewClient.ERROR_HOST_LOOKUP) closes it and
        // shows the unavailable toast.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onReceivedError(web, -2, "offline", url);
        assertFalse(loading.isShowing());
        assertEquals(app.getString(R.string.user_feedback_page_unvailable), ShadowToast.getTextOfLatestToast());

        // The success dialog captured earlier is still open; its confirm button is what finishes
        // the feedback activity.
        find(success.getWindow().getDecorView(), app.getString(R.string.common_button_confirm)).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void contactIsAnEmailOrAPhoneNumber() {
        // Emails are accepted with surrounding spaces, but the domain needs a dot, the part before
        // the @ must not be empty, and there must be exactly one @.
        assertTrue(FeedbackHelper.isEmail("a.b+c@mail.example.com"));
        assertTrue(FeedbackHelper.isEmail(" user@qq.com "));
        assertFalse(FeedbackHelper.isEmail("user@host"));
        assertFalse(FeedbackHelper.isEmail("@qq.com"));
        assertFalse(FeedbackHelper.isEmail("a@@qq.com"));
        // Phone numbers are 7 to 12 digits only: 6 or 13 digits fail, dashes fail, and null gives
        // false rather than an exception.
        assertTrue(FeedbackHelper.isPhoneNumber("13800138000"));
        assertTrue(FeedbackHelper.isPhoneNumber("075512345678"));
        assertTrue(FeedbackHelper.isPhoneNumber("1234567"));
        assertFalse(FeedbackHelper.isPhoneNumber("123456"));
        assertFalse(FeedbackHelper.isPhoneNumber("1380013800012"));
        assertFalse(FeedbackHelper.isPhoneNumber("138-0013-8000"));
        assertFalse(FeedbackHelper.isPhoneNumber(null));
    }
}
