/*
 * Live rooms: a host goes live from the preview screen (the backend's start gate,
 * /im/live/on), and a user the backend marks blocked is refused at that gate. A viewer's
 * LiveManager joins the host's room (RTC join, seat sync over /im/live/info), its room chat text
 * reaches the room's listeners, leaving tells the backend (/im/live/leave), and the host leaving
 * its own room ends the live (/im/live/off). The host's room page (/live/main, opened by going
 * live) shows a viewer's room chat message under the viewer's name, and closing it ends the live on
 * the end screen; a viewer's room page shows the end when the host ends the live. A call
 * to the host in its room pops there (JoinLiveRoomP2pCallPop) with the caller's name, and accepting
 * takes the call, answered on the backend, so hanging up charges the caller and opens the rating.
 */
package com.fenvanor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import app.live.mic.LiveRoomEventListener;
import com.fenvanor.call.business.CallManager;
import com.fenvanor.common.bean.LiveRoomData;
import com.fenvanor.common.bean.LiveRoomMsg;
import com.fenvanor.common.bean.LiveRoomState;
import com.fenvanor.common.bean.LiveRoomUser;
import com.fenvanor.live.business.LiveManager;
import com.fenvanor.live.ui.LivePreviewActivity;
import com.fenvanor.live.ui.LiveRoomActivity;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ChatRooms;
import com.netease.nimlib.standin.ImStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import start.StartProgram.Program;

/**
 * A paused main looper means posted main-thread work runs only inside settle or idleFor. The waits
 * below therefore alternate idling with short sleeps while the backend answers on other threads.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveRoomTest {

    @Test
    public void hostGoesLiveFromThePreviewAndABlockedUserIsRefused() throws Exception {
        Program program = Program.start();
        try {
            // signInHost marks the user as an anchor with realFace set and grants camera and
            // audio, which the start gate and the preview need.
            JSONObject host = signInHost(program, "Ana");
            Activity preview = openPreview(program);
            tapGoLive(preview);
            // Going live is asynchronous: the preview finishes only after /im/live/on answers, so
            // this polls up to 200 settle rounds for it.
            for (int i = 0; i < 200 && !preview.isFinishing(); i++) settle();
            assertTrue("going live closes the preview", preview.isFinishing());
            // getNextStartedActivity takes the next recorded start off the application's list, so
            // the room page must be the first activity started after the preview.
            assertEquals("going live opens the room page", LiveRoomActivity.class.getName(),
                    shadowOf(program.app).getNextStartedActivity().getComponent().getClassName());
            JSONObject room = host.getJSONObject("live");
            assertNotNull("the backend has the host's room", room);
            // The backend record holds status 1 while the room is live; the viewer test below
            // waits for it to drop to 0 when the live ends.
            assertEquals(1, room.getIntValue("status"));

            JSONObject blocked = signInHost(program, "Bo");
            // Setting liveBlocked on the backend's user record makes /im/live/on refuse this user.
            blocked.put("liveBlocked", true);
            preview = openPreview(program);
            tapGoLive(preview);
            // A refusal gives no event to wait for, so a fixed 50 rounds (about 1 s of sleeps) let
            // the request fail before the preview is checked.
            for (int i = 0; i < 50; i++) settle();
            assertFalse("a blocked user stays on the preview", preview.isFinishing());
            assertNull(blocked.getJSONObject("live"));
        } finally {
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    @Test
    public void viewerJoinsChatsAndLeavesAndTheHostEndsTheLive() throws Exception {
        Program program = Program.start();
        LiveManager manager = LiveManager.getInstance();
        // said collects, in order, the chat texts delivered to the listener.
        java.util.List<String> said = new java.util.ArrayList<>();
        // Records the room chat texts the room's listeners hear of (a Kotlin interface: a proxy
        // stands for the room screen that listens).
        LiveRoomEventListener listener = (LiveRoomEventListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LiveRoomEventListener.class}, (proxy, method, args) -> {
                    // The message is the second argument of onMessageReceived, and only its
                    // content is kept.
                    if (method.getName().equals("onMessageReceived")) said.add(((LiveRoomMsg) args[1]).content);
                    // equals and hashCode follow identity, so the same proxy passed to
                    // removeListener in finally compares equal to the one added.
                    if (method.getName().equals("equals")) return proxy == args[0];
                    if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    // Every other callback does nothing. Boolean ones answer false, since a proxy
                    // returning null for a primitive return type throws.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        // The listener is registered before any room is joined, so no chat text can arrive
        // unheard.
        manager.addListener(listener);
        try {
            JSONObject host = signInHost(program, "Ana");
            tapGoLive(openPreview(program));
            // The wait is on the backend's room record rather than the preview closing, because
            // this test never opens the room page.
            for (int i = 0; i < 200 && host.getJSONObject("live") == null; i++) settle();
            JSONObject room = host.getJSONObject("live");

            signInHost(program, "Bo");
            // roomOf builds the viewer's room from the backend record. Its me-user id is the plain
            // name, not a backend id.
            LiveRoomData viewer = roomOf(room, host, "Bo");
            manager.joinRoom(viewer, false);
            // The join counts only once the backend's viewers list fills, which the seat sync over
            // /im/live/info does after the RTC join.
            for (int i = 0; i < 200 && room.getJSONArray("viewers").isEmpty(); i++) settle();
            assertEquals(LiveRoomState.JOINED, manager.getRoomState(viewer.getRoomID()));
            assertEquals("the seat sync counted the viewer in", 1, room.getJSONArray("viewers").size());
            // sendRoomText reports whether the text went out. The listener hears it later, hence
            // the wait for said to fill.
            assertTrue(manager.sendRoomText("hello", viewer.getRoomID()));
            for (int i = 0; i < 50 && said.isEmpty(); i++) settle();
            // Comparing with a one-element list proves the text arrived exactly once.
            assertEquals(java.util.Collections.singletonList("hello"), said);

            manager.leaveRoom(viewer.getRoomID(), true, true);
            for (int i = 0; i < 200 && !room.getJSONArray("viewers").isEmpty(); i++) settle();
            assertTrue("the backend let the viewer go", room.getJSONArray("viewers").isEmpty());
            // With its only room left, the manager holds no active room.
            assertFalse(manager.hasActiveRoom());

            // Switching the header to the host's token makes the following join and leave calls
            // run in the host's name.
            api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, host.getString("token"));
            LiveRoomData own = roomOf(room, host, "Ana");
            // Setting the me-user id to the owner's backend id makes this join the host's own
            // room, so leaving it ends the live.
            own.getMeUser().setUserId(host.getString("id"));
            manager.joinRoom(own, false);
            for (int i = 0; i < 200 && manager.getRoomState(own.getRoomID()) != LiveRoomState.JOINED; i++) settle();
            manager.leaveRoom(own.getRoomID(), true, true);
            // Status falls from 1 to 0 once the backend has processed the end of the live.
            for (int i = 0; i < 200 && room.getIntValue("status") == 1; i++) settle();
            assertEquals("the host ended the live", 0, room.getIntValue("status"));
            assertNull(host.getJSONObject("live"));
        } finally {
            manager.removeListener(listener);
            manager.leaveAllRooms();
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    @Test
    public void hostsRoomPageShowsAViewersChatAndEndsOnTheEndScreen() throws Exception {
        Program program = Program.start();
        ActivityController<LiveRoomActivity> page = null;
        // chatRoomId stays null until the host's room exists, so finally exits the chat room only
        // when one was read.
        String chatRoomId = null;
        try {
            JSONObject host = signInHost(program, "Ana");
            page = openOwnRoom(program, host);
            LiveRoomActivity room = page.get();
            chatRoomId = host.getJSONObject("live").getString("chatRoomId");

            // The viewer is created directly in the backend store rather than signed in through
            // the app, so the app's Authorization header stays the host's.
            String viewerToken = program.backend.store().createUser("Bo", "bo@example.com");
            String viewer = program.backend.store().userByToken(viewerToken).getString("id");
            // Logging the IM store in as the viewer sends the chat text from the viewer's id. The
            // host's page then shows it as the viewer's name, a colon and the text.
            ImStore.getInstance().login(new LoginInfo(viewer, viewerToken));
            ChatRooms.INSTANCE.enterChatRoom(chatRoomId);
            assertTrue(ChatRooms.INSTANCE.sendText(chatRoomId, "hello host"));
            for (int i = 0; i < 50 && !Program.texts(room).contains("Bo: hello host"); i++) settle();
            assertTrue("the host's room chat shows the viewer's message under its name", Program.texts(room).contains("Bo: hello host"));

            // Tapping the top close view ends the live. The loop waits for the backend to drop the
            // host's live record.
            room.findViewById(R.id.live_top_close_tv).performClick();
            for (int i = 0; i < 200 && host.getJSONObject("live") != null; i++) settle();
            assertTrue("the end screen shows", Program.texts(room).contains(room.getString(R.string.live_end_title)));
            assertNull("the backend ended the live", host.getJSONObject("live"));
        } finally {
            if (chatRoomId != null) ChatRooms.INSTANCE.exitChatRoom(chatRoomId);
            ImStore.getInstance().logout();
            if (page != null) {
                page.get().finish();
                page.pause().stop().destroy();
            }
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    @Test
    public void aViewersRoomShowsTheEndWhenTheHostEndsTheLive() throws Exception {
        Program program = Program.start();
        ActivityController<LiveRoomActivity> page = null;
        try {
            JSONObject ana = signInHost(program, "Ana");
            String anaToken = ana.getString("token");
            // The host goes live through a direct backend call in its own name, with no app
            // screen. This leaves the viewer's page as the only room page.
            String channel = LivePkTest.as(anaToken, "/im/live/on").getJSONObject("data").getString("channelName");
            JSONObject vic = signInHost(program, "Vic");
            ImStore.getInstance().login(new LoginInfo(vic.getString("id"), vic.getString("token")));
            // enterLiveRoom only starts the room page. One settle records that start, and the page
            // is then built by hand from the recorded intent.
            app.route.AppRouter.getLiveRoomService().enterLiveRoom(channel, 0);
            settle();
            page = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(program.app).getNextStartedActivity()).setup();
            for (int i = 0; i < 200 && LiveManager.getInstance().getRoomState(channel) != LiveRoomState.JOINED; i++) settle();
            assertEquals(LiveRoomState.JOINED, LiveManager.getInstance().getRoomState(channel));
            // The room's seat sync (/im/live/info) counts the viewer in after the join; the end goes to the viewers counted,
            // and the room reads its state again only once that sync's answer is in.
            for (int i = 0; i < 200 && (!ana.getJSONObject("live").getJSONArray("viewers").contains(vic.getString("id"))
                    || http.HttpClient.okHttp().dispatcher().runningCallsCount() > 0); i++) settle();
            // One more settle delivers whatever the last answer posted to the main thread before
            // the live is ended.
            settle();

            // The end is sent in the host's name; the viewer's page has to learn of it by itself.
            LivePkTest.as(anaToken, "/im/live/off", "channelName", channel);
            LiveRoomActivity room = page.get();
            for (int i = 0; i < 200 && !Program.texts(room).contains(room.getString(R.string.live_end_title)); i++) settle();
            assertTrue("the viewer's room shows the end", Program.texts(room).contains(room.getString(R.string.live_end_title)));
        } finally {
            ImStore.getInstance().logout();
            if (page != null) {
                page.get().finish();
                page.pause().stop().destroy();
            }
            // LiveManager is a shared instance, so every room it still holds is left before the
            // next test.
            LiveManager.getInstance().leaveAllRooms();
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    @Test
    public void aCallInTheRoomPopsAndAcceptingTakesIt() throws Exception {
        Program program = Program.start();
        ActivityController<LiveRoomActivity> page = null;
        try {
            JSONObject host = signInHost(program, "Ana");
            ImStore.getInstance().login(new LoginInfo(host.getString("id"), host.getString("token")));
            page = openOwnRoom(program, host);
            String caller = program.backend.store().createUser("Bo", "bo@example.com");
            program.backend.store().userByToken(caller).put("coin", 100);
            // A raw HttpURLConnection carries the caller's token directly, so the app's
            // Authorization header stays the host's.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(program.backend.baseUrl() + "/im/media/call").openConnection();
            c.setRequestProperty("Authorization", caller);
            // setDoOutput turns the request into a POST carrying the form body written next.
            c.setDoOutput(true);
            c.getOutputStream().write(("toUserId=" + host.getString("id") + "&type=3").getBytes());
            assertEquals(0, JSONObject.parseObject(new String(c.getInputStream().readAllBytes())).getIntValue("code"));
            android.view.View accept = null;
            // The pop is not part of the activity's own view tree, so inWindows searches every
            // root window.
            for (int i = 0; i < 100 && (accept = inWindows(R.id.live_call_accept_tv)) == null; i++) settle();
            assertNotNull("the room pops the incoming call", accept);
            assertTrue("the pop names the caller", ((android.widget.TextView) inWindows(R.id.live_call_invite_tv)).getText().toString().contains("Bo"));

            accept.performClick();
            // CallManager stays idle until the accepted call is taken, so the loop waits up to 100
            // rounds for it to leave idle.
            for (int i = 0; i < 100 && CallManager.instance.isIdle(); i++) settle();
            assertFalse("accepting takes the call", CallManager.instance.isIdle());
            assertEquals("Bo", CallManager.instance.getCallData().getOtherUserInfo().getNickname());
            // The first record in the backend's media calls list must have answeredAt set above
            // zero.
            assertTrue("the backend has the call answered", program.backend.store().list("media", "calls").get(0).getLongValue("answeredAt") > 0);

            // Hanging up charges the caller a minute at the host's price and opens the rating page.
            CallManager.instance.hangUp(true, false);
            boolean rating = false;
            // Each round takes one start off the recorded list, so starts other than the rating
            // page are used up and skipped until it appears.
            for (int i = 0; i < 200 && !rating; i++) {
                settle();
                android.content.Intent started = shadowOf(program.app).getNextStartedActivity();
                rating = started != null && started.getComponent().getClassName().equals(com.fenvanor.call.CallEndActivity.class.getName());
            }
            assertTrue("the rating page opens", rating);
            // The caller began with 100 coins; 70 remain after the one-minute charge at the host's
            // price.
            assertEquals(70, program.backend.store().userByToken(caller).getIntValue("coin"));
        } finally {
            // Hanging up again in finally ends any call still open if the test stopped before its
            // own hang-up.
            CallManager.instance.hangUp(false, false);
            ImStore.getInstance().logout();
            if (page != null) {
                page.get().finish();
                page.pause().stop().destroy();
            }
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    /** Goes live from the preview and opens the host's room page once its room has joined. */
    static ActivityController<LiveRoomActivity> openOwnRoom(Program program, JSONObject host) throws Exception {
        Activity preview = openPreview(program);
        tapGoLive(preview);
        for (int i = 0; i < 200 && !preview.isFinishing(); i++) settle();
        android.content.Intent opened = shadowOf(program.app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), opened.getComponent().getClassName());
        // setup drives the page through create, start and resume, so its views exist when the loop
        // below polls the room state.
        ActivityController<LiveRoomActivity> page = Robolectric.buildActivity(LiveRoomActivity.class, opened).setup();
        String channel = host.getJSONObject("live").getString("channelName");
        // The host's start countdown, then the room joins.
        for (int i = 0; i < 100 && LiveManager.getInstance().getRoomState(channel) != LiveRoomState.JOINED; i++) {
            // Each round moves the paused clock 500 ms so the countdown's delayed posts fire. 100
            // rounds cover 50 s of clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle();
        }
        assertEquals(LiveRoomState.JOINED, LiveManager.getInstance().getRoomState(channel));
        return page;
    }

    /** The view of that id in a window of the program (a pop's included), or null. */
    static android.view.View inWindows(int id) throws Exception {
        // WindowManagerGlobal is not public API, so it is reached by reflection. getViewRootNames
        // lists each window currently attached, pops included.
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        for (String name : (String[]) windows.getClass().getMethod("getViewRootNames").invoke(windows)) {
            android.view.View root = (android.view.View) windows.getClass().getMethod("getRootView", String.class).invoke(windows, name);
            // A name whose root view is null is skipped.
            android.view.View found = root == null ? null : find(root, id);
            if (found != null) return found;
        }
        return null;
    }

    private static android.view.View find(android.view.View view, int id) {
        // The search is depth first and checks a view before its children. It returns the first
        // match in that order.
        if (view.getId() == id) return view;
        // The ViewGroup check is part of the loop condition, so a plain view ends the loop without
        // touching any children.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The room as the app holds it, from the backend's record, for the user of the given name. */
    static LiveRoomData roomOf(JSONObject room, JSONObject host, String me) {
        LiveRoomData data = new LiveRoomData();
        data.setRoomID(room.getString("channelName"));
        data.setChatRoomId(room.getString("chatRoomId"));
        data.setRoomToken(room.getString("token"));
        data.setDataParamsInit(true);
        LiveRoomUser owner = new LiveRoomUser();
        owner.setUserId(host.getString("id"));
        data.setOwnerUser(owner);
        LiveRoomUser user = new LiveRoomUser();
        // The me-user id is just the given name. A caller needing the real id must overwrite it,
        // as the host's own-room join does.
        user.setUserId(me);
        data.setMeUser(user);
        return data;
    }

    /** A user the backend lets go live: an anchor who passed real-person verification. */
    static JSONObject signInHost(Program program, String name) {
        // The token goes on the Authorization header, so later app calls run as this user and
        // replace any earlier user's.
        String token = program.signIn(name);
        api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
        JSONObject me = program.backend.store().userByToken(token);
        me.put("anchor", true);
        me.put("realFace", 1);
        // Camera and audio are granted on the application, so going live is not held up by a
        // permission request.
        shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return me;
    }

    static Activity openPreview(Program program) {
        ARouter.getInstance().build("/live/preview").navigation(program.app);
        Activity preview = program.follow(null);
        // program.follow must return the preview screen that /live/preview routed to.
        assertTrue(preview instanceof LivePreviewActivity);
        return preview;
    }

    static void tapGoLive(Activity preview) {
        // Taps within 500 ms of the clock's start (or of the last tap) are dropped as double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.live_preview_start_live_stv).performClick();
    }

    static void settle() throws InterruptedException {
        // idle runs only main-thread tasks that are due now. The 20 ms sleep gives background work
        // such as HTTP calls time to move, so callers repeat this in loops.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
