/*
 * The task page opens in the in-app web page, which loads the backend's page and gives it
 * the JS bridge "Android_Method"; the page asks it for the recharge sheet, then for another user's
 * page, and both open. (Robolectric's WebView runs no JS: the test calls the registered bridge as
 * the page's script would.)
 */
package com.fenvanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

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
            AppRouter.openWebView(HttpsConfig.taskListUrl);
            Activity page = program.follow(null);
            assertEquals(WebViewActivity.class, page.getClass());
            WebView web = page.findViewById(com.fenvanor.ui.R.id.webview);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HttpsConfig.taskListUrl + "?lang="));
            WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("Android_Method");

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
}
