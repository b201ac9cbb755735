/*
 * A call between two users of the backend stand-in, one side run as this program:
 * placing a call opens the call screen and the callee's program is invited; answering joins the
 * call, and once the other's stream arrives each side's screen shows the call; a hang-up on either
 * side ends both and opens the rating page, which sends the rating; the call is charged at the
 * callee's price and listed in the records, and a failed engine join is kept with it; a caller
 * without the coins for a minute is refused. A call to the app in the background is parked as a
 * notification, whose tap opens the launcher and, back on the main screen, takes the call up.
 * The recharge prompts a call's notification (type 400) brings through the IM stand-in:
 * a caller with no coins at all is shown the never-recharged dialog, and a caller whose coins last
 * less than two minutes is shown the countdown pop once the call is answered, closed when the
 * other side hangs up.
 * Beauty in a call: once the other side's stream arrives the camera starts, and the call
 * screen's beauty button shows the beauty panel, which keeps a level set while it was up.
 */
package com.fenvanor.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.call.business.CallManager;
import com.fenvanor.call.dialog.CallDialogFragment;
import com.fenvanor.chat.R;
import com.fenvanor.common.bean.RespResult;
import com.fenvanor.common.bean.chat.bean.CallDirect;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.route.AppRouter;
import start.StartProgram.Program;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CallFlowTest {
    private Program program;
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        program = Program.start();
        // The router keeps the context of the first application a JVM made; routes must reach this one.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, program.app);
        String token = program.signIn("Ann");
        me = program.backend.store().userByToken(token);
        api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.getString("id"), token));
        shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (!CallManager.instance.isIdle()) CallManager.instance.hangUp(false, false);
        NIMClient.getService(AuthService.class).logout();
        api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    @Test
    public void placeACallThatTheOtherAnswersThenHangUpAndRate() throws Exception {
        me.put("coin", 100);
        String hostToken = program.backend.store().createUser("Host", "host@example.com");
        JSONObject host = program.backend.store().userByToken(hostToken);
        host.put("callPrice", 60);

        // The call dialog's video button, as the chat page and the user page open it.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CallDialogFragment.Companion.newInstance(host.getString("id"), null, false).show(page.getSupportFragmentManager(), "call");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CallDialogFragment dialog = (CallDialogFragment) page.getSupportFragmentManager().findFragmentByTag("call");
        assertEquals("Voice call", ((android.widget.TextView) dialog.requireDialog().findViewById(R.id.audio_call_view)).getText().toString());
        assertEquals("Video call", ((android.widget.TextView) dialog.requireDialog().findViewById(R.id.video_call_view)).getText().toString());
        dialog.requireDialog().findViewById(R.id.video_call_view).performClick();
        Activity screen = next(CallActivity.class);
        assertEquals(CallDirect.CALLER, CallManager.instance.getCallData().getDirect());
        String channel = CallManager.instance.getCallData().getRtcChannelName();
        assertNotNull("the backend made the call", channel);

        // The host answers from its program: it joins, and both are in the call.
        assertEquals(0, post("/im/media/join", hostToken, "channelName", channel).getIntValue("code"));
        // A failed join of the engine is reported, and the backend keeps it with the call.
        CallManager.instance.reportJoinFail(channel, 1002001);
        JSONObject call = program.backend.store().list("media", "calls").stream().filter(c -> channel.equals(c.getString("channelName"))).findFirst().get();
        for (int i = 0; i < 200 && !call.containsKey("joinError"); i++) settle();
        assertEquals(1002001, call.getIntValue("joinError"));
        CallManager.instance.hangUp(true, false);
        Activity end = next(CallEndActivity.class);
        assertTrue(CallManager.instance.isIdle());
        assertEquals("one minute begun at the host's price", 40, me.getIntValue("coin"));

        // The rating page lists the video tags and sends its stars.
        for (int i = 0; i < 200 && !Program.texts(end).contains("Friendly"); i++) settle();
        assertTrue(Program.texts(end).contains("Friendly"));
        end.findViewById(R.id.chat_video_call_submit_tv).performClick();
        JSONObject record = null;
        for (int i = 0; i < 200 && (record == null || !record.containsKey("score")); i++) {
            settle();
            record = post("/im/media/logList", me.getString("token")).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        }
        assertEquals(3, record.getIntValue("score"));
        assertEquals(1, record.getIntValue("callType"));
        assertEquals(host.getString("id"), record.getJSONObject("toUser").getString("id"));
        assertTrue(screen.isFinishing() || CallManager.instance.isIdle());
    }

    @Test
    public void anIncomingCallShowsAndTheCallersHangUpEndsIt() throws Exception {
        String callerToken = program.backend.store().createUser("Bob", "bob@example.com");
        program.backend.store().userByToken(callerToken).put("coin", 100);
        me.fluentPut("canSetDisturb", true).put("disturbInterval", 30);

        JSONObject call = post("/im/media/call", callerToken, "toUserId", me.getString("id"), "type", "3");
        assertEquals(0, call.getIntValue("code"));
        Activity screen = next(CallActivity.class);
        assertEquals(CallDirect.ANSWER, CallManager.instance.getCallData().getDirect());
        assertEquals("Bob", CallManager.instance.getCallData().getOtherUserInfo().getNickname());
        assertTrue(Program.texts(screen).contains("Invites you to a video call"));
        // The shield control asks before it blocks the caller's video calls for the minutes set.
        screen.findViewById(R.id.chat_call_reject_video_check_iv).performClick();
        settle();
        android.widget.TextView tip = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.my_common_dialog_message);
        assertEquals("Block video calls from this user for 30 minutes?", tip.getText().toString());

        CallManager.instance.answerCall(true);
        for (int i = 0; i < 200 && !CallManager.instance.getCallData().getJoinRtcChannelSuccess(); i++) settle();
        assertTrue("answering joins the call's room", CallManager.instance.getCallData().getJoinRtcChannelSuccess());
        // The caller's stream arrives: the screen leaves the waiting layout for the call's.
        com.fenvanor.zego.ZegoRtcEngine callerDevice = device(program.backend.store().userByToken(callerToken).getString("id"), call.getJSONObject("data").getString("channelName"));
        try {
            assertInCall(screen);
        } finally {
            callerDevice.destroyEngine();
        }

        post("/im/media/quit", callerToken, "channelName", call.getJSONObject("data").getString("channelName"));
        next(CallEndActivity.class);
        assertTrue(CallManager.instance.isIdle());
    }

    @Test
    public void aCallToTheAppInTheBackgroundParksAsANotificationWhoseTapTakesItUp() throws Exception {
        String callerToken = program.backend.store().createUser("Bob", "bob@example.com");
        program.backend.store().userByToken(callerToken).put("coin", 100);
        // The main screen shows, then the user leaves the app: the process stops 700 ms after its last screen.
        parkACallFrom(Robolectric.buildActivity(com.qs.fenvanor.ui.main.MainActivity.class).setup(), callerToken);
        android.app.NotificationManager notices = program.app.getSystemService(android.app.NotificationManager.class);
        assertTrue(CallManager.instance.isIdle());

        // Its tap opens the launcher, which shows the main screen; there the parked call is taken up.
        android.app.PendingIntent tap = shadowOf(notices).getAllNotifications().get(0).contentIntent;
        assertEquals("com.fenvanor.login.splash.SplashActivity", shadowOf(tap).getSavedIntent().getComponent().getClassName());
        tap.send();
        Activity shown = program.follow(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!(shown instanceof CallActivity)) next(CallActivity.class);
        assertEquals(CallDirect.ANSWER, CallManager.instance.getCallData().getDirect());
        assertEquals("Bob", CallManager.instance.getCallData().getOtherUserInfo().getNickname());
    }

    @Test
    public void aParkedCallHungUpJustAfterTheAppReturnsIsNotTakenUp() throws Exception {
        String callerToken = program.backend.store().createUser("Bob", "bob@example.com");
        program.backend.store().userByToken(callerToken).put("coin", 100);
        org.robolectric.android.controller.ActivityController<com.qs.fenvanor.ui.main.MainActivity> main = Robolectric.buildActivity(com.qs.fenvanor.ui.main.MainActivity.class).setup();
        String channel = parkACallFrom(main, callerToken);
        android.app.NotificationManager notices = program.app.getSystemService(android.app.NotificationManager.class);

        // The user comes back to the main screen, and the caller hangs up before the parked call is taken up.
        main.start().resume();
        post("/im/media/quit", callerToken, "channelName", channel);
        for (int i = 0; i < 100 && !shadowOf(notices).getAllNotifications().isEmpty(); i++) settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the hung-up call is not answered", CallManager.instance.isIdle());
        assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
    }

    @Test
    public void aCallerWithoutCoinsIsRefused() throws Exception {
        String hostToken = program.backend.store().createUser("Host", "host@example.com");
        LiveData<RespResult<Boolean>> result = AppRouter.getCallService()
                .startCall(program.backend.store().userByToken(hostToken).getString("id"), 3, null);
        for (int i = 0; i < 200 && result.getValue() == null; i++) settle();
        assertEquals("less_coin", result.getValue().status);
        assertTrue(CallManager.instance.isIdle());
        assertTrue(program.backend.store().list("media", "calls").isEmpty());
    }

    @Test
    public void aCallerWithNoCoinsIsShownTheNeverRechargedDialog() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String hostToken = program.backend.store().createUser("Host", "host@example.com");
        AppRouter.getCallService().startCall(program.backend.store().userByToken(hostToken).getString("id"), 3, null);
        for (int i = 0; i < 200 && page.getSupportFragmentManager().getFragments().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        androidx.fragment.app.Fragment dialog = page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof com.fenvanor.common.dialog.NeverRechargeDialogF);
        android.widget.TextView offer = dialog.requireView().findViewById(R.id.never_recharge_hint_df_tv);
        for (int i = 0; i < 200 && offer.getText().length() == 0; i++) settle();
        assertEquals("the backend's first-recharge pack", "1000 diamonds and 100 free on your first recharge", offer.getText().toString());
    }

    @Test
    public void aCallerShortOfCoinsSeesTheCountdownOnceAnswered() throws Exception {
        me.put("coin", 100);
        String hostToken = program.backend.store().createUser("Host", "host@example.com");
        program.backend.store().userByToken(hostToken).put("callPrice", 60);
        AppRouter.getCallService().startCall(program.backend.store().userByToken(hostToken).getString("id"), 3, null);
        next(CallActivity.class);
        post("/im/media/join", hostToken, "channelName", CallManager.instance.getCallData().getRtcChannelName());
        for (int i = 0; i < 200 && !windowShows(R.id.mClRechargeRoot); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the countdown pop shows", windowShows(R.id.mClRechargeRoot));

        post("/im/media/quit", hostToken, "channelName", CallManager.instance.getCallData().getRtcChannelName());
        for (int i = 0; i < 200 && windowShows(R.id.mClRechargeRoot); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the other's hang-up closes it", !windowShows(R.id.mClRechargeRoot));
    }

    @Test
    public void theCallScreensBeautyButtonShowsThePanelAndItKeepsItsLevels() throws Exception {
        me.put("coin", 100);
        String hostToken = program.backend.store().createUser("Host", "host@example.com");
        String hostId = program.backend.store().userByToken(hostToken).getString("id");
        AppRouter.getCallService().startCall(hostId, 3, null);
        Activity screen = next(CallActivity.class);
        String channel = CallManager.instance.getCallData().getRtcChannelName();
        // The host answers: its device joins the call's room and publishes its stream.
        post("/im/media/join", hostToken, "channelName", channel);
        com.fenvanor.zego.ZegoRtcEngine hostDevice = device(hostId, channel);
        try {
            // The call screen's camera starts on the host's stream; its first frame makes the panel's views.
            android.view.ViewGroup panel = screen.findViewById(R.id.chat_call_beauty_container_fl);
            for (int i = 0; i < 200 && panel.getChildCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertInCall(screen);
            View beauty = screen.findViewById(R.id.chat_call_beauty_iv);
            beauty.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue("the panel holds the beauty controls", panel.getChildAt(1) instanceof com.faceunity.nama.ui.FaceUnityView);
            assertTrue("the panel is up", panel.isClickable());
            render.FuRenderModule levels = com.fenvanor.zego.ZegoRtcEngine.getInstance().getVideoProcessFURender();
            levels.setParam("blur_level", 0.4f);

            // A tap beside the controls closes the panel; the button opens it again with the level kept.
            panel.getChildAt(0).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(!panel.isClickable());
            beauty.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(panel.isClickable());
            assertEquals("the level stays", 0.4f, levels.getParam("blur_level", 0f), 0f);
        } finally {
            hostDevice.destroyEngine();
        }
    }

    /** Another user's device in the call's room, publishing its stream as its program does once it is in the call. */
    private com.fenvanor.zego.ZegoRtcEngine device(String userId, String channel) {
        com.fenvanor.zego.ZegoRtcEngine device = new com.fenvanor.zego.ZegoRtcEngine();
        device.createEngine(program.app, userId);
        com.fenvanor.zego.ZegoRtcWorker worker = device.getZegoRtcWorker();
        String token = program.backend.store().list("media", "calls").get(0).getJSONObject("tokens").getString(userId);
        worker.setup(channel, token, Long.parseLong(userId), channel + "_" + userId, userId);
        worker.joinRoom(channel);
        worker.startPublishingStream(channel, channel + "_" + userId);
        return device;
    }

    /** The call screen shows the call: hang-up, beauty and gift buttons, no waiting view. */
    private static void assertInCall(Activity screen) throws InterruptedException {
        for (int i = 0; i < 200 && screen.findViewById(R.id.chat_call_waiting_layout).getVisibility() == View.VISIBLE; i++) settle();
        assertEquals(View.GONE, screen.findViewById(R.id.chat_call_waiting_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chat_call_hangup_iv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chat_call_beauty_iv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chat_call_gift_box_iv).getVisibility());
    }

    /** Whether a window of the program, a dialog's or a pop's, shows a view of that id. */
    private static boolean windowShows(int id) throws Exception {
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        for (String name : (String[]) windows.getClass().getMethod("getViewRootNames").invoke(windows)) {
            View root = (View) windows.getClass().getMethod("getRootView", String.class).invoke(windows, name);
            if (root != null && holds(root, id)) return true;
        }
        return false;
    }

    /** Whether the view or one below it, in its window or a pop's inner one, has that id. */
    private static boolean holds(View view, int id) {
        if (view.getId() == id) return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (holds(((android.view.ViewGroup) view).getChildAt(i), id)) return true;
        }
        return false;
    }

    /** Waits for the program to start a screen of that class and opens it. */
    private Activity next(Class<? extends Activity> type) throws Exception {
        for (int i = 0; i < 300; i++) {
            settle();
            Intent started = shadowOf(program.app).getNextStartedActivity();
            if (started != null && started.getComponent() != null && started.getComponent().getClassName().equals(type.getName())) {
                Activity shown = Robolectric.buildActivity(type, started).setup().get();
                settle();
                return shown;
            }
        }
        throw new AssertionError(type.getSimpleName() + " never started");
    }

    /**
     * The main screen shows, the user leaves the app, and the caller calls: the call is parked as a
     * notification. Gives the call's channel.
     */
    private String parkACallFrom(org.robolectric.android.controller.ActivityController<com.qs.fenvanor.ui.main.MainActivity> main, String callerToken) throws Exception {
        settle();
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String channel = post("/im/media/call", callerToken, "toUserId", me.getString("id"), "type", "3").getJSONObject("data").getString("channelName");
        android.app.NotificationManager notices = program.app.getSystemService(android.app.NotificationManager.class);
        for (int i = 0; i < 200 && shadowOf(notices).getAllNotifications().isEmpty(); i++) settle();
        assertEquals("the call is parked as a notification", 1, shadowOf(notices).getAllNotifications().size());
        return channel;
    }

    /** A request of another user's program to the backend stand-in. */
    private JSONObject post(String path, String token, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(program.backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", token);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
