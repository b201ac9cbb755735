/*
 * The realtime push socket against the backend stand-in: as MainActivity does, a signed-in user's
 * app asks the backend for the version, takes the socket address from the "ims" cookie the answer
 * sets (it carries the user's token) and connects with it; its heartbeats (foreground and background form) reach
 * the server and are answered, and an event the server pushes reaches the app's EventBus listener
 * and is acknowledged.
 */
package app.socket.netty;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.websocket.utils.EventID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.events.EventBus;
import cookie.CookieHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.events.EventListener;
import retry.RetryPolicy;
import server.WebSocketStandIn;
import start.StartProgram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImsWebSocketClientTest {

    @Test
    public void connectsHeartbeatsAndReceivesPushes() throws Exception {
        StartProgram.Program program = StartProgram.Program.start();
        ImsWebSocketClient client = ImsWebSocketClient.getInstance();
        try {
            String token = program.signIn("socket");
            String userId = program.backend.store().userByToken(token).getString("id");
            WebSocketStandIn server = program.backend.socket();
            // The version reply sets the cookie for this URL, and getCookie reads it back; the
            // assertion uses the cookie as its message, so a failure shows what arrived.
            String versionUrl = fetchVersion(token);
            String cookie = CookieHelper.getInstance(program.app).getCookie(versionUrl);
            assertTrue(cookie, cookie.startsWith("ws://"));

            List<String> received = new CopyOnWriteArrayList<>();
            EventListener listener = (id, data) -> received.add(id + " " + data);
            // The listener is registered before init so that SOCKET_CONNECTED, sent as the
            // connection opens, is not missed.
            EventBus.getInstance().register(listener, EventID.SOCKET_CONNECTED, EventID.TASK_CENTER);

            assertTrue(client.init(program.app, cookie));
            await("connected", () -> client.isConnected() && server.isConnected(userId));
            // This event carries empty data, so the recorded line is the id followed by a single
            // space.
            await("SOCKET_CONNECTED delivered", () -> received.contains(EventID.SOCKET_CONNECTED + " "));

            client.setInBackground(true);
            // The server keeps a running count of heartbeats. The first must arrive in background
            // form; after the switch back, a second must arrive with the background flag cleared.
            await("background heartbeat", () -> server.heartbeats(userId) >= 1 && server.isInBackground(userId));
            client.setInBackground(false);
            await("foreground heartbeat", () -> server.heartbeats(userId) >= 2 && !server.isInBackground(userId));

            JSONObject bonus = new JSONObject(true);
            bonus.put("taskId", 7);
            bonus.put("coin", 20);
            // The test expects a push of type 85 to reach the app as a TASK_CENTER event.
            String pushId = server.push(userId, 85, bonus);
            assertNotNull(pushId);
            await("TASK_CENTER delivered", () -> received.stream().anyMatch(s -> s.startsWith(EventID.TASK_CENTER + " ")));
            // The "id " prefix is stripped to leave the data, which is parsed before comparing, so
            // formatting differences in the text don't fail the check.
            String data = received.stream().filter(s -> s.startsWith(EventID.TASK_CENTER + " ")).findFirst().get()
                    .substring((EventID.TASK_CENTER + " ").length());
            assertEquals(bonus, JSON.parseObject(data));
            await("push acknowledged", () -> server.isAcknowledged(pushId));
            EventBus.getInstance().unregister(listener);
        } finally {
            client.release();
            program.stop();
        }
    }

    // Pushes still arrive after wifi goes while mobile stays, and each time both go and come back together
    @Test
    public void receivesPushesAcrossNetworkChanges() throws Exception {
        // This shortens the client's reconnect delay so each round reconnects well within await's
        // 15 seconds; it is cleared in finally so later tests use the default.
        System.setProperty(RetryPolicy.RETRY_DELAY_KEY, "100");
        StartProgram.Program program = StartProgram.Program.start();
        ImsWebSocketClient client = ImsWebSocketClient.getInstance();
        try {
            String token = program.signIn("socket");
            String userId = program.backend.store().userByToken(token).getString("id");
            WebSocketStandIn server = program.backend.socket();
            String versionUrl = fetchVersion(token);
            List<String> received = new CopyOnWriteArrayList<>();
            EventListener listener = (id, data) -> received.add(id + " " + data);
            EventBus.getInstance().register(listener, EventID.TASK_CENTER);
            assertTrue(client.init(program.app, CookieHelper.getInstance(program.app).getCookie(versionUrl)));
            await("connected", () -> client.isConnected() && server.isConnected(userId));
            ConnectivityManager connectivity = (ConnectivityManager) program.app.getSystemService(Context.CONNECTIVITY_SERVICE);
            ShadowConnectivityManager phone = shadowOf(connectivity);
            // The active network info is kept here so it can be restored after each outage.
            NetworkInfo up = connectivity.getActiveNetworkInfo();
            Network wifi = ShadowNetwork.newInstance(1), mobile = ShadowNetwork.newInstance(2);
            // The two reconnects that a return on both networks starts race each other, so that is repeated.
            for (int round = 0; round <= 12; round++) {
                // Round 0 only drops wifi while mobile stays. Rounds 1 to 12 then also drop mobile
                // with no active network, restore the info, and report both networks back in one
                // callback.
                phone.getNetworkCallbacks().forEach(callback -> callback.onLost(wifi));
                if (round > 0) {
                    phone.setActiveNetworkInfo(null);
                    phone.getNetworkCallbacks().forEach(callback -> callback.onLost(mobile));
                    phone.setActiveNetworkInfo(up);
                    phone.getNetworkCallbacks().forEach(callback -> { callback.onAvailable(wifi); callback.onAvailable(mobile); });
                }
                // Each round waits for the reconnect before pushing, and the pushed text names the
                // round, so a push from an earlier round can't satisfy the wait.
                await("connected " + round, () -> client.isConnected() && server.isConnected(userId));
                assertNotNull(server.push(userId, 85, "bonus " + round));
                String expected = EventID.TASK_CENTER + " bonus " + round;
                await("push " + round, () -> received.contains(expected));
            }
            EventBus.getInstance().unregister(listener);
        } finally {
            System.clearProperty(RetryPolicy.RETRY_DELAY_KEY);
            client.release();
            program.stop();
        }
    }

    /** Asks the backend for the version, whose reply sets the socket's address as a cookie; gives the URL. */
    private static String fetchVersion(String token) throws Exception {
        String versionUrl = HttpsConfig.url("/user/common/version");
        OkHttpClient http = new OkHttpClient.Builder().cookieJar(CookieHelper.getInstance()).build();
        // The token sent as the Authorization header marks which user's socket address the reply's
        // cookie carries.
        try (Response response = http.newCall(new Request.Builder().url(versionUrl).header("Authorization", token).build()).execute()) {
            assertTrue(response.isSuccessful());
        }
        // Only the URL is returned; the caller looks up the cookie by it.
        return versionUrl;
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The limit is measured in wall-clock time, because socket work runs on other threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // In PAUSED looper mode, tasks posted to the main thread run only when it is idled, so
            // each poll drains it first to let socket callbacks reach the listeners.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep lets the socket and server threads make progress between polls.
            Thread.sleep(50);
        }
        // The message names the step that never completed.
        throw new AssertionError("timed out waiting for " + what);
    }
}
