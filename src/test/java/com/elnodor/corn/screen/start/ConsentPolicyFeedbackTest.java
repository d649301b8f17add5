/*
 * Robolectric tests of the consent dialog on StartActivity, of the policy and agreement pages, and
 * of feedback input checks. serve() starts a local HTTP server, records the last request in
 * request, and points the settings preference and RxHttp's baseUrl at it. loadedUrl() starts
 * PrivacyActivity and waits for the URL its web view loads, whether the server's page or a bundled
 * asset. The @After method stops any server left running.
 */
package com.elnodor.corn.screen.start;

import static com.elnodor.corn.screen.TestSupport.idle;
import static com.elnodor.corn.screen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.activity.FeedbackActivity;
import com.elnodor.corn.screen.activity.LauncherActivity;
import com.elnodor.corn.screen.activity.PrivacyActivity;
import com.elnodor.corn.screen.activity.StartActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ConsentPolicyFeedbackTest {
    /**
     * Null when no server runs: some tests never start one and one stops it partway, which is why
     * stopServer checks it.
     */
    private HttpServer server;
    /**
     * The last request's path, then "?" and its body, so parameters sent in the body appear as a
     * query string; written on the server's thread and read by the test.
     */
    private String request;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void disagreeClosesAndAsksAgainUntilAgreedThenStartGoesStraightOn() {
        StartActivity first = Robolectric.setupActivity(StartActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        // Disagreeing finishes the activity without starting anything.
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // Resets the dialog record, so getLatestDialog only sees what the next StartActivity
        // shows.
        ShadowDialog.reset();
        StartActivity second = Robolectric.setupActivity(StartActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_agree).performClick();

        ShadowDialog.reset();
        // Agreement persists across activity instances, so the third start shows no dialog and
        // forwards straight to LauncherActivity.
        StartActivity third = Robolectric.setupActivity(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(third.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentLinksOpenPolicyAndAgreement() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The span index is the page type: 0 opens the policy, 1 the agreement.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int type = 0; type < 2; type++) {
            links[type].onClick(content);
            // getNextStartedActivity removes each intent, so every pass checks only the page its
            // own span opened.
            Intent page = shadowOf(start).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(type, page.getIntExtra("type", -1));
        }
    }

    @Test
    public void policyFromMenuLoadsServerPageOnCode200() throws Exception {
        // On code 200 the page URL is the policy base URL followed by obj.pageUrl.
        serve(200, "{\"code\":200,\"msg\":\"ok\",\"obj\":{\"pageUrl\":\"page/policy.html\"}}");
        Intent intent = shadowOf(Screens.pick("隐私政策")).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("type", -1));
        String url = loadedUrl(intent);
        assertEquals(App.getInstance().getPolicyBaseUrl() + "page/policy.html", url);
        // The request itself is the failure message, so a mismatch shows what was actually sent.
        assertTrue(request, request.startsWith("/m/api/getPolicyInfo?umengid=YOUR_UMENG_ID&channelId=11"));
    }

    @Test
    public void policyWithOtherCodeOrNoServerLoadsBundledPage() throws Exception {
        // A code other than 200 in the body, and then a refused connection, must both fall back to
        // the bundled policy page.
        serve(200, "{\"code\":500,\"msg\":\"fail\"}");
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(page(0)));
        server.stop(0);
        // Cleared so stopServer doesn't stop the same server again.
        server = null;
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(page(0)));
        // Every dialog shown during loading must be closed again.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void agreementFromMenuOnServerErrorLoadsBundledPage() throws Exception {
        // An HTTP 500 whose body isn't JSON.
        serve(500, "down");
        Intent intent = shadowOf(Screens.pick("用户协议")).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals("file:///android_asset/user_agreement.html", loadedUrl(intent));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // For the agreement, the umengid value gets .UserRule appended.
        assertTrue(request, request.startsWith("/m/api/getPolicyInfo?umengid=YOUR_UMENG_ID.UserRule&channelId=11"));
    }

    @Test
    public void feedbackChecksTheTextThenThanksAndCloses() {
        Intent intent = shadowOf(Screens.pick("意见反馈")).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        EditText content = feedback.findViewById(R.id.etContent);
        // An empty text, nine characters and ten characters: only ten passes, and only then does
        // the activity finish.
        String[][] cases = {{"", "请输入您的反馈建议"}, {"123456789", "请输入不少于10个字的反馈建议"}, {"一二三四五六七八九十", "提交成功"}};
        for (String[] c : cases) {
            content.setText(c[0]);
            feedback.findViewById(R.id.btnSubmit).performClick();
            idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(c[1].equals("提交成功"), feedback.isFinishing());
        }
    }

    /** A policy server on a free loopback port answering every request with status and body. */
    private void serve(int status, String body) throws Exception {
        // Port 0 takes any free port on the loopback address; backlog 0 leaves the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            request = exchange.getRequestURI().getPath() + "?"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the body's UTF-8 byte count, not its character count.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        App app = App.getInstance();
        // commit() writes synchronously, so the new base URL is stored before getPolicyBaseUrl
        // reads it on the next line.
        app.getSharedPreferences("settings", 0).edit()
                .putString("policy_base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/m/").commit();
        // Keeps RxHttp's static baseUrl in step with the preference just written.
        rxhttp.wrapper.param.RxHttp.baseUrl = app.getPolicyBaseUrl();
    }

    /**
     * Opens the page directly with its type, skipping the menu.
     */
    private static Intent page(int type) {
        return new Intent(App.getInstance(), PrivacyActivity.class).putExtra("type", type);
    }

    /** Starts the page and waits for what its web view loads. */
    private static String loadedUrl(Intent intent) {
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // Waits because the URL is only loaded after the server answers or fails.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
