/*
 * Managing a group from its pages: the owner makes a member an admin on the admin screen; the
 * member search shows the members whose name holds the typed text, and a tap picks one; an
 * invitation picked from the invite page's recent contacts reaches the friend; a red packet sent
 * from the group's red packet page takes the sender's diamonds, a member who opens it gets its
 * share, and a sender short of diamonds is refused.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.chat.attachment.TeamInviteAttachment;
import com.fenvanor.chat.group.act.GroupSearchTypeActivity;
import com.fenvanor.chat.group.act.InviteFriendsActivity;
import com.fenvanor.chat.group.act.SetAdminActivity;
import com.fenvanor.common.http.model.HttpData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.standin.ImStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;
import start.StartProgram;

/**
 * Main looper paused; each test builds its own program and group through group(), and stop()
 * undoes them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupManageTest {
    private StartProgram.Program program;
    /**
     * Every activity built through open() is put here, so stop() can pause, stop and destroy each
     * one.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * tokens and ids run in parallel in the order names are passed to group(), with Ann at index
     * 0.
     */
    private final List<String> tokens = new ArrayList<>();
    private final List<String> ids = new ArrayList<>();
    private String groupId;

    @After
    public void stop() {
        for (ActivityController<? extends Activity> screen : screens) screen.pause().stop().destroy();
        // Before the program stops, every user this test signed in is taken out of the group.
        if (groupId != null) ImStore.getInstance().serverRemoveMembers(groupId, ids);
        auth.AuthStore.getInstance().removeToken("Authorization");
        if (program != null) program.stop();
    }

    @Test
    public void ownerMakesAMemberAnAdmin() throws Exception {
        group(1, "Bob");
        // Opens the admin screen for the group, passing 5 as the admin limit.
        Intent intent = new Intent(program.app, SetAdminActivity.class).putExtra("server_group_id", groupId).putExtra("group_admin_max", 5);
        SetAdminActivity screen = open(SetAdminActivity.class, intent);
        RecyclerView members = screen.findViewById(R.id.chat_set_admin_members_rv);
        RecyclerView admins = screen.findViewById(R.id.chat_set_admin_admins_rv);
        for (int i = 0; i < 300 && members.getAdapter().getItemCount() == 0; i++) idle();
        // Clicking Bob's row, the only member row, must move him to the admin list, make him a
        // Manager in the IM, and leave the member list empty.
        row(members, 0).performClick();
        for (int i = 0; i < 300 && admins.getAdapter().getItemCount() == 0; i++) idle();
        assertEquals(TeamMemberType.Manager, ImStore.getInstance().queryTeamMemberBlock(groupId, ids.get(1)).getType());
        assertEquals(0, members.getAdapter().getItemCount());
    }

    @Test
    public void memberSearchPicksTheTypedMember() throws Exception {
        group(2, "Bob", "Cid");
        GroupSearchTypeActivity screen = open(GroupSearchTypeActivity.class,
                new Intent(program.app, GroupSearchTypeActivity.class).putExtra("server_group_id", groupId));
        RecyclerView found = screen.findViewById(R.id.group_search_rv);
        // Waits for three rows: Ann, Bob and Cid.
        for (int i = 0; i < 300 && found.getAdapter().getItemCount() < 3; i++) idle();
        ((EditText) screen.findViewById(R.id.group_search_et)).setText("ci");
        assertEquals(1, found.getAdapter().getItemCount());
        android.view.View cid = row(found, 0);
        assertEquals("Cid", ((android.widget.TextView) cid.findViewById(R.id.group_member_all_item_name_tv)).getText().toString());
        cid.performClick();
        // Picking a member finishes the search screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anInvitationReachesThePickedFriend() throws Exception {
        // With 0 members, Bob is signed in but not added to the group.
        group(0, "Bob");
        String bob = ids.get(1);
        // Bob's private message to Ann gives her a recent contact, so the invite page has a row to
        // pick.
        ImStore.getInstance().sendMessageAs(bob, MessageBuilder.createTextMessage(ids.get(0), SessionTypeEnum.P2P, "hi"));
        InviteFriendsActivity screen = open(InviteFriendsActivity.class,
                new Intent(program.app, InviteFriendsActivity.class).putExtra("server_group_id", groupId));
        RecyclerView contacts = screen.findViewById(R.id.chat_frag_recent_contact_rv);
        for (int i = 0; i < 300 && contacts.getAdapter().getItemCount() == 0; i++) idle();
        row(contacts, 0).performClick();
        screen.findViewById(R.id.chat_invite_action_tv).performClick();
        // Waits until the private history between Ann and Bob holds two messages: the "hi" and the
        // invitation.
        for (int i = 0; i < 300 && history(bob, SessionTypeEnum.P2P).size() < 2; i++) idle();
        ImStore.getInstance().login(new LoginInfo(bob, tokens.get(1)));
        List<IMMessage> got = history(ids.get(0), SessionTypeEnum.P2P);
        // As Bob, the last message in his history with Ann must carry an invite attachment naming
        // this group.
        assertEquals(groupId, ((TeamInviteAttachment) got.get(got.size() - 1).getAttachment()).getGroupId());
    }

    @Test
    public void aRedPacketMovesDiamondsToTheMemberWhoOpensIt() throws Exception {
        group(1, "Bob");
        JSONObject ann = program.backend.store().user(ids.get(0));
        JSONObject bob = program.backend.store().user(ids.get(1));
        // Ann gets 10 diamonds on her store record; the waits and asserts below read this same
        // object.
        ann.put("coin", 10);
        Intent intent = new Intent(program.app, MsgCommActivity.class).putExtra(MsgCommActivity.KEY_TYPE, MsgCommActivity.TYPE_RED_PACKET)
                .putExtra(MsgCommActivity.KEY_PARAMS, new JSONObject().fluentPut("team_id", groupId).fluentPut("team_mode", true).toJSONString());
        MsgCommActivity screen = open(MsgCommActivity.class, intent);
        ((EditText) screen.findViewById(R.id.chat_red_packet_num_edt)).setText("2");
        ((EditText) screen.findViewById(R.id.chat_red_packet_total_diamond_edt)).setText("10");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(R.id.chat_red_packet_send_tv).performClick();
        // Waits until Ann's balance moves off 10; all 10 diamonds must be taken, leaving 0.
        for (int i = 0; i < 300 && ann.getIntValue("coin") == 10; i++) idle();
        assertEquals(0, ann.getIntValue("coin"));

        String packet = program.backend.store().list("redPacket", "all").get(0).getString("id");
        auth.AuthStore.getInstance().saveToken("Authorization", tokens.get(1));
        // Bob opens the packet with his own token. The test expects 5 diamonds, which is 10 split
        // over 2 shares.
        assertTrue(call(HttpRequestBuilder.create("/im/group/redPacket/open").param("id", packet)).isRequestSucceed());
        assertEquals(5, bob.getIntValue("coin"));

        auth.AuthStore.getInstance().saveToken("Authorization", tokens.get(0));
        // Ann, now at 0, tries to send 10 diamonds in 1 share; the request must fail and her
        // balance stays 0.
        assertFalse("a sender short of diamonds is refused", call(HttpRequestBuilder.create("/im/group/redPacket/send")
                .param("groupId", groupId).param("diamonds", 10).param("number", 1)).isRequestSucceed());
        assertEquals(0, ann.getIntValue("coin"));
    }

    /** Ann's group (as Ann, signed in last) with the first members of the other users named. */
    private void group(int members, String... others) throws Exception {
        program = StartProgram.Program.start();
        List<String> names = new ArrayList<>(Arrays.asList(others));
        names.add(0, "Ann");
        // Signs users in from last to first and inserts each at the front. For names [Ann, Bob,
        // Cid], the order is Cid, Bob, then Ann, and ids end as [Ann, Bob, Cid].
        for (int i = names.size() - 1; i >= 0; i--) {
            String token = program.signIn(names.get(i));
            tokens.add(0, token);
            ids.add(0, program.backend.store().userByToken(token).getString("id"));
        }
        ImStore.getInstance().login(new LoginInfo(ids.get(0), tokens.get(0)));
        // subList(1, 1 + members) picks the first members after Ann: members 1 with [Ann, Bob]
        // gives [Bob], and 0 gives none. A count above the others passed throws.
        ImStore.getInstance().createTeam("Club", ids.subList(1, 1 + members));
        // Teams from earlier tests may stay in the IM, so the id is found by name; the last team
        // named Club wins.
        for (Team team : ImStore.getInstance().queryTeamListBlock()) {
            if ("Club".equals(team.getName())) groupId = team.getId();
        }
    }

    /**
     * setup() creates, starts and resumes the activity. The controller is recorded for stop(), and
     * one idle lets the first posted work run.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Lays the list out at a fixed 1000 by 1000 so its holders exist before reading one; a
     * position not laid out gives null.
     */
    private android.view.View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads at most 10 messages of the session older than an anchor at Long.MAX_VALUE time, which
     * covers every stored message.
     */
    private List<IMMessage> history(String sessionId, SessionTypeEnum type) {
        return NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(sessionId, type, Long.MAX_VALUE), QueryDirectionEnum.QUERY_OLD, 10, true);
    }

    /**
     * Runs an HTTP request and polls up to 300 rounds for its callback. A failure yields a fresh
     * HttpData, and no callback at all yields null.
     */
    private <T> HttpData<T> call(HttpRequestBuilder request) throws Exception {
        final Object[] answer = {null};
        HttpClient.request(null, request, new RequestCallback2<HttpData<T>>() {
            @Override public void onSuccess(HttpData<T> data) { answer[0] = data; }
            @Override public void onFailure(int code, String message) { answer[0] = new HttpData<T>(); }
        });
        for (int i = 0; i < 300 && answer[0] == null; i++) idle();
        @SuppressWarnings("unchecked") HttpData<T> data = (HttpData<T>) answer[0];
        return data;
    }

    /**
     * Runs the main-looper tasks already due without moving its clock, then sleeps 20 ms for work
     * on other threads.
     */
    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
