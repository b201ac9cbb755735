/*
 * The task page opens in the in-app web page, which loads the backend's page and gives it
 * the JS bridge "Android_Method"; the page asks it for the recharge sheet, then for another user's
 * page, and both open; the page gets the sign-in token, and a page of another host doesn't.
 * (Robolectric's WebView runs no JS: the test calls the registered bridge as
 * the page's script would.)
 */
package com.fenvanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.fenvanor.common.dialog.RechargeHalfScreenDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.home.ui.activity.UserDetailInfoActivity;
import com.fenvanor.home.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.route.AppRouter;
import start.StartProgram.Program;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebBridgeTest {

    @Test
    public void thePageOpensTheRechargeSheetAndAUsersPage() throws Exception {
        Program program = Program.start();
        try {
            program.signIn("Wen");
            String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
            Activity page = openTaskPage(program);
            WebViewActivity.JsBridge bridge = bridge(page);

            bridge.jumpAndroidPage("{\"pageName\":\"recharge\",\"source\":\"task\"}");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the recharge sheet shows over the page", ((FragmentActivity) page).getSupportFragmentManager()
                    .findFragmentByTag("RechargeHalfScreenDf") instanceof RechargeHalfScreenDf);

            bridge.jumpAndroidPage("{\"pageName\":\"userDetail\",\"pageUserId\":\"" + bob + "\"}");
            Activity user = program.follow(null);
            assertEquals(UserDetailInfoActivity.class, user.getClass());
            assertEquals(bob, user.getIntent().getStringExtra("Detail_userId"));
        } finally {
            program.stop();
        }
    }

    /** The sign-in token goes to the app's own page only, not to a page that a link led to. */
    @Test
    public void onlyThePageOfTheAppsHostGetsTheToken() throws Exception {
        Program program = Program.start();
        try {
            String token = program.signIn("Wen");
            Activity page = openTaskPage(program);
            WebView web = page.findViewById(com.fenvanor.ui.R.id.webview);
            WebViewClient client = shadowOf(web).getWebViewClient();
            client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
            assertEquals(token, JSON.parseObject(bridge(page).getTokenInfo(0, "")).getString("Authorization"));
            client.onPageStarted(web, "https://elsewhere.example/offer", null);
            assertNull(JSON.parseObject(bridge(page).getTokenInfo(0, "")).getString("Authorization"));
        } finally {
            program.stop();
        }
    }

    private static Activity openTaskPage(Program program) {
        AppRouter.openWebView(HttpsConfig.taskListUrl);
        Activity page = program.follow(null);
        assertEquals(WebViewActivity.class, page.getClass());
        WebView web = page.findViewById(com.fenvanor.ui.R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HttpsConfig.taskListUrl + "?lang="));
        return page;
    }

    private static WebViewActivity.JsBridge bridge(Activity page) {
        WebView web = page.findViewById(com.fenvanor.ui.R.id.webview);
        return (WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("Android_Method");
    }
}
