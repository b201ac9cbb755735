/*
 * PK battles: two hosts are live; one invites the other, whose room page shows the
 * invitation pop; accepting starts the PK (the PK bar shows), a gift to the invited host moves its
 * score, the fight's countdown ends the PK with its result and the again-pop, whose PK again invites
 * the same host anew, and the other host leaving that PK shows the break pop.
 */
package com.fenvanor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.bean.LiveRoomState;
import com.fenvanor.live.business.LiveManager;
import com.fenvanor.live.ui.LiveRoomActivity;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import okhttp3.Response;
import start.StartProgram.Program;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivePkTest {

    @Test
    public void hostsPkAGiftMovesTheScoreTheEndOffersAgainAndALeaverBreaksIt() throws Exception {
        System.setProperty("fenvanor.pk.seconds", "3");
        Program program = Program.start();
        ActivityController<LiveRoomActivity> page = null;
        try {
            JSONObject ana = LiveRoomTest.signInHost(program, "Ana");
            String anaToken = ana.getString("token");
            String anaRoom = as(anaToken, "/im/live/on").getJSONObject("data").getString("channelName");

            JSONObject bo = LiveRoomTest.signInHost(program, "Bo");
            ImStore.getInstance().login(new LoginInfo(bo.getString("id"), bo.getString("token")));
            Activity preview = LiveRoomTest.openPreview(program);
            LiveRoomTest.tapGoLive(preview);
            for (int i = 0; i < 200 && !preview.isFinishing(); i++) LiveRoomTest.settle();
            page = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(program.app).getNextStartedActivity()).setup();
            LiveRoomActivity room = page.get();
            String boRoom = bo.getJSONObject("live").getString("channelName");
            for (int i = 0; i < 100 && LiveManager.getInstance().getRoomState(boRoom) != LiveRoomState.JOINED; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                LiveRoomTest.settle();
            }

            as(anaToken, "/im/pk/start", "channelName", anaRoom, "type", 2, "toUserId", bo.getString("id"));
            View accept = null;
            for (int i = 0; i < 100 && (accept = popupView(R.id.tv_accept)) == null; i++) LiveRoomTest.settle();
            assertNotNull("Bo sees Ana's invitation", accept);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            accept.performClick();
            TextView score = null;
            for (int i = 0; i < 200 && (score = room.findViewById(R.id.live_pk_own_score_tv)) == null; i++) LiveRoomTest.settle();
            assertNotNull("the PK bar shows", score);
            // The PK start makes the room read its PK seats again; that answer sets the scores too,
            // so the gift is sent once it is in, and a late answer can't reset the gift's score.
            for (int i = 0; i < 50; i++) LiveRoomTest.settle();

            String fanToken = program.backend.store().createUser("Cy", "cy@example.com");
            program.backend.store().userByToken(fanToken).put("coin", 1000);
            JSONObject gift = as(fanToken, "/im/gift/list").getJSONObject("data").getJSONArray("list").getJSONObject(0);
            as(fanToken, "/im/gift/send", "toUserId", bo.getString("id"), "giftId", gift.getString("id"), "num", 1);
            for (int i = 0; i < 100 && !score.getText().toString().equals(gift.getString("price")); i++) LiveRoomTest.settle();
            assertEquals("the gift counts for Bo's side", gift.getString("price"), score.getText().toString());

            View again = null;
            for (int i = 0; i < 300 && (again = popupView(R.id.tv_again_pk)) == null; i++) LiveRoomTest.settle();
            assertNotNull("the PK ended with the again-pop", again);
            assertTrue(Program.texts(room).contains(room.getString(R.string.live_pk_result_win)));

            // PK again, at the result: the finished PK doesn't block Bo's new invitation, which Ana accepts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            again.performClick();
            JSONObject next = null;
            for (int i = 0; i < 100 && ((next = ana.getJSONObject("live").getJSONObject("pk")) == null || next.getIntValue("state") != 0); i++) LiveRoomTest.settle();
            assertEquals("PK again invites Ana anew", bo.getString("id"), next.getString("from"));
            as(anaToken, "/im/pk/answer", "channelName", anaRoom, "pkId", next.getString("pkId"), "result", 1);

            as(anaToken, "/im/live/off", "channelName", anaRoom);
            View breakPop = null;
            for (int i = 0; i < 100 && (breakPop = popupView(R.id.tv_cancel)) == null; i++) LiveRoomTest.settle();
            assertNotNull("Ana leaving shows the break pop", breakPop);
        } finally {
            System.clearProperty("fenvanor.pk.seconds");
            ImStore.getInstance().logout();
            if (page != null) {
                page.get().finish();
                page.pause().stop().destroy();
            }
            LiveManager.getInstance().leaveAllRooms();
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    /** A view of the pop on screen now, or null. */
    private static View popupView(int id) {
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView() != null ? popup.getContentView().findViewById(id) : null;
    }

    /** A backend call in another user's name (that user's own phone), answered at once. */
    static JSONObject as(String token, String path, Object... params) throws Exception {
        String mine = api.HeaderManager.getInstance().getHeaders().get(api.HeaderManager.AUTHORIZATION);
        api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
        request.HttpRequestBuilder builder = request.HttpRequestBuilder.create(path);
        for (int i = 0; i < params.length; i += 2) builder.param((String) params[i], params[i + 1]);
        try (Response response = http.HttpClient.okHttp().newCall(http.HttpClient.buildRequest(builder)).execute()) {
            return JSON.parseObject(response.body().string());
        } finally {
            api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, mine);
        }
    }
}
