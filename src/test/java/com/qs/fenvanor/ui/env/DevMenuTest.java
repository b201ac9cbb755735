/*
 * The debug pages: the developer menu lists the environment switch, the call logs and the
 * live test, and opens the switch; there an empty address is refused, and another server's
 * address is put in force, so the app's next request reaches that server.
 */
package com.qs.fenvanor.ui.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.http.lifecycle.ApplicationLifecycle;
import com.qs.fenvanor.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;
import start.StartProgram.Program;

/**
 * The looper is paused, so the request wait below idles it by hand.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DevMenuTest {

    @Test
    public void menuOpensTheSwitchWhichMovesTheNextRequest() throws Exception {
        Program program = Program.start();
        // Another backend: it answers every path with success and counts what it is asked.
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back to build otherUrl.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            asked.incrementAndGet();
            // The body's code 0 is the value the callback must report at the end.
            byte[] body = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        String otherUrl = "http://127.0.0.1:" + other.getAddress().getPort();
        // The router keeps the context of the first application a JVM made; routes must reach this one.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        // mContext is static, so it is set with a null target.
        routerContext.set(null, program.app);
        try {
            ARouter.getInstance().build("/App/DevMenu").navigation();
            Activity menu = program.follow(null);
            assertTrue(menu instanceof DevMenuActivity);
            assertTrue(Program.texts(menu).containsAll(List.of("Environment switch", "Call logs", "Live test")));
            menu.findViewById(R.id.dev_menu_env_btn).performClick();
            Activity change = program.follow(menu);
            assertTrue(change instanceof AppEnvChangeActivity);
            assertTrue(Program.texts(change).contains(program.backend.baseUrl()));

            EditText host = change.findViewById(R.id.env_change_host_et);
            host.setText("");
            change.findViewById(R.id.env_change_save_btn).performClick();
            assertEquals(change.getString(R.string.app_env_host_invalid), ShadowToast.getTextOfLatestToast());
            // An empty address brings up the invalid-host toast and leaves the host as it was.
            assertEquals(program.backend.baseUrl(), HttpsConfig.host());

            host.setText(otherUrl);
            change.findViewById(R.id.env_change_save_btn).performClick();
            assertEquals(otherUrl, HttpsConfig.host());
            AtomicInteger code = new AtomicInteger(-1);
            // code starts at -1, which the other server never sends, so it marks that no answer
            // has come yet; only onSuccess is overridden.
            HttpClient.request(new ApplicationLifecycle(), HttpRequestBuilder.create("/im/media/logList"), new RequestCallback2<HttpData<Object>>() {
                @Override
                public void onSuccess(HttpData<Object> data) {
                    code.set(data.code);
                }
            });
            // idle runs what is already queued without moving the clock; the sleep gives the
            // request thread time to get an answer.
            for (int i = 0; i < 200 && code.get() == -1; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Exactly one request reached the other server, so the saved address took effect for
            // the next request.
            assertEquals(1, asked.get());
            assertEquals(0, code.get());
        } finally {
            // Clearing the property and reloading drops the switched host, so later tests in this
            // JVM do not reach the stopped server.
            System.clearProperty(HttpsConfig.HOST_KEY);
            HttpsConfig.reload();
            // stop(0) closes the server without waiting for open exchanges.
            other.stop(0);
            program.stop();
        }
    }
}
