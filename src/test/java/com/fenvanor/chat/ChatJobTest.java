/*
 * Chat with one user: a signed-in user opens the chat page with another user, types a
 * text after an emoji picked from the emoji panel (opened twice) and sends it; the text shows in the chat, the user's own history holds it once as sent,
 * and the other account finds it in its own history as an incoming message. The chat's
 * settings open from the title bar's right icon; there a tap pins the chat to the top (and a
 * second one unpins it) and the report row opens the report page for the other user. A
 * user who greeted the signed-in user back shows in the friends list, marked new, and a tap opens
 * the chat with them. A group invitation shows as an invitation and
 * opens it; in a group chat the right icon opens the group's details and "@" opens that group's
 * member page, whose pick goes into the box as "@Bob "; the sent text names Bob in its
 * push list, and a mention that reaches Bob while he reads further up shows his "@ you" tip. A call record, a gift and a shared game each show in their own row, through their
 * message holders.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.route.AppRouter;
import com.alibaba.fastjson.JSONObject;

import com.fenvanor.chat.attachment.CallHangupAttachment;
import com.fenvanor.chat.attachment.GiftsMsgAttachment;
import com.fenvanor.chat.attachment.MsgGameShareAttachment;
import com.fenvanor.chat.attachment.TeamInviteAttachment;
import com.fenvanor.chat.group.act.GroupMemberActivity;
import com.fenvanor.chat.session.MsgActivity;
import com.fenvanor.common.bean.GiftBean;
import com.fenvanor.ui.titlebar.TitleBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.standin.ImStore;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import session.SessionStore;
import start.StartProgram;

/**
 * Runs under Robolectric with the main looper paused, so nothing posted to the main thread runs
 * until a test idles it; that is why every tap or page start here is followed by idle() or
 * idleFor().
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatJobTest {
    /**
     * Started anew by each test and stopped in stop(); the backend store and the application it
     * holds are reached through it.
     */
    private StartProgram.Program program;
    /**
     * The chat page last opened, kept so stop() can end its lifecycle; open() overwrites it, so
     * tests that open a second chat destroy the first themselves.
     */
    private ActivityController<MsgActivity> controller;

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        // The token store outlives a test (it keeps the first application's context): sign out.
        auth.AuthStore.getInstance().removeToken("Authorization");
        // Logging the IM account out makes the next test begin with no account signed in, since
        // each test logs in whoever it needs.
        NIMClient.getService(AuthService.class).logout();
        if (program != null) program.stop();
    }

    @Test
    public void sentTextReachesTheOtherAccount() throws Exception {
        program = StartProgram.Program.start();
        // signIn returns a token; the backend store maps it to the user's JSON, whose "id" serves
        // both as the IM account and as the chat session id.
        String me = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
        // createUser returns a token for Bob in the same form, so the same lookup yields his id.
        String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
        AuthService auth = NIMClient.getService(AuthService.class);
        // The IM password is "im-" plus the account id; every login switch in this class uses that
        // form.
        auth.login(new LoginInfo(me, "im-" + me));

        // The chat's session is picked by these two extras; open() builds the same intent.
        Intent intent = new Intent(program.app, MsgActivity.class)
                .putExtra("session_id", bob)
                .putExtra("session_type", 1);
        // setup() drives the page through create, start and resume, but its posted work waits for
        // the idle that follows.
        controller = Robolectric.buildActivity(MsgActivity.class, intent).setup();
        MsgActivity chat = controller.get();
        idle();

        EditText input = chat.findViewById(R.id.chat_frag_msg_input_edt);
        assertNotNull("the chat shows its input box", input);
        // The emoji key opens the emoji panel, a second tap goes back to the keyboard, a third
        // opens the panel again; a tapped emoji goes into the box.
        for (int i = 0; i < 3; i++) {
            chat.findViewById(R.id.chat_frag_ext_emj_keyboard_iv).performClick();
            idle();
        }
        RecyclerView emoji = chat.findViewById(R.id.chat_emj_rv);
        assertNotNull("the emoji panel shows its emoji", emoji);
        // The box is empty, so the first emoji goes in at the start and the typed words follow it.
        emoji.findViewHolderForAdapterPosition(0).itemView.performClick();
        input.getText().append("Hello Bob");
        // The expected text is the character built from that code point followed by the typed
        // words, matching what the first emoji cell inserts.
        String text = new String(Character.toChars(0x1F600)) + "Hello Bob";
        assertEquals(text, input.getText().toString());
        // the send button ignores taps closer than half a second to the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when a click listener ran, so this also checks the send
        // button has one.
        assertTrue(chat.findViewById(R.id.chat_frag_input_send_iv).performClick());
        idle();

        // The other user's card (MsgPanel.onUserInfoFetched) may stand above the text.
        assertTrue("the sent text is in the chat: " + StartProgram.Program.texts(chat), StartProgram.Program.texts(chat).contains(text));
        // An empty message of Bob's P2P session serves as the query's anchor; up to 10 messages of
        // that session come back from the signed-in account's history.
        List<IMMessage> mine = NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(bob, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 10, true);
        // Exactly one message means the send stored the text once and did not duplicate it.
        assertEquals(1, mine.size());
        assertEquals(MsgDirectionEnum.Out, mine.get(0).getDirect());
        // The box is emptied once the text is sent.
        assertEquals("", input.getText().toString());

        // Logging in as Bob switches the history the IM service answers from, so the same query,
        // now keyed by Ann's id, reads his side of the chat.
        auth.login(new LoginInfo(bob, "im-" + bob));
        List<IMMessage> history = NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(me, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 10, true);
        assertEquals(1, history.size());
        assertEquals(text, history.get(0).getContent());
        assertEquals(MsgDirectionEnum.In, history.get(0).getDirect());
        assertEquals(me, history.get(0).getFromAccount());
    }

    @Test
    public void titleBarAndInviteRowOpenTheirPages() throws Exception {
        program = StartProgram.Program.start();
        // The router keeps the context of the first application a JVM made; the route must reach this one.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        // The field is private, so access must be opened; it is static, so set takes null as the
        // target.
        routerContext.setAccessible(true);
        routerContext.set(null, program.app);
        String me = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
        String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
        AuthService auth = NIMClient.getService(AuthService.class);
        // Bob is logged in while he sends, so the invitation lands in Ann's chat with him as an
        // incoming message; Ann logs back in before the chat opens.
        auth.login(new LoginInfo(bob, "im-" + bob));
        TeamInviteAttachment invite = new TeamInviteAttachment(TeamInviteAttachment.TYPE);
        invite.setGroupId("g1");
        invite.setGroupName("Hikers");
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, invite), false);
        auth.login(new LoginInfo(me, "im-" + me));

        MsgActivity chat = open(bob, 1);
        TitleBar bar = chat.findViewById(R.id.chat_frag_msg_toolbar);
        assertEquals(View.VISIBLE, bar.getRightView().getVisibility());
        bar.getRightView().performClick();
        // Each getNextStartedActivity call takes one intent off the page's queue, so the checks
        // must follow the order the taps were made in.
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(MsgCommActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(MsgCommActivity.TYPE_CHAT_SETTING, settings.getIntExtra(MsgCommActivity.KEY_TYPE, 0));

        // The row's text is built from the group name set on the attachment; findText needs an
        // exact match.
        TextView row = findText(chat.findViewById(R.id.chat_frag_msg_rv), "You are invited to join Hikers");
        assertNotNull("the invitation shows in its row", row);
        row.performClick();
        Intent join = shadowOf(chat).getNextStartedActivity();
        assertEquals(MsgCommActivity.TYPE_TEAM_INVITE, join.getIntExtra(MsgCommActivity.KEY_TYPE, 0));
        // The invitation page gets the group id inside its params string.
        assertTrue(join.getStringExtra(MsgCommActivity.KEY_PARAMS).contains("g1"));
        // The one-to-one chat is ended here because open() is about to overwrite the controller
        // field.
        controller.pause().stop().destroy();

        // The team is made with Bob as a member; its id is looked up by name below because
        // createTeam's result is not kept.
        ImStore.getInstance().createTeam("Climbers", Collections.singletonList(bob));
        String team = null;
        // If no team is named "Climbers", team stays null and the group chat opens with no session
        // id.
        for (Team t : ImStore.getInstance().queryTeamListBlock()) if ("Climbers".equals(t.getName())) team = t.getId();
        MsgActivity group = open(team, MsgActivity.TYPE_TEAM);
        ((TitleBar) group.findViewById(R.id.chat_frag_msg_toolbar)).getRightView().performClick();
        idle();
        // In a group chat the right icon starts the group details page, passing the team id under
        // "fenvanor_group_id".
        assertEquals(team, shadowOf(group).getNextStartedActivity().getStringExtra("fenvanor_group_id"));
        EditText input = group.findViewById(R.id.chat_frag_msg_input_edt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Putting "@" into the box is enough to start the member page; no tap is needed.
        input.getText().insert(0, "@");
        idle();
        Intent members = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupMemberActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(team, members.getStringExtra("server_group_id"));

        // The member page is built from the very intent the chat started, so it gets the same
        // "server_group_id".
        Activity page = Robolectric.buildActivity(GroupMemberActivity.class, members).setup().get();
        RecyclerView rows = page.findViewById(R.id.group_member_rv);
        // Up to 300 rounds of idle() (each about 400 ms of sleeping) wait until the member list
        // holds at least two rows.
        for (int i = 0; i < 300 && rows.getAdapter().getItemCount() < 2; i++) idle();
        // Measuring and laying out the list makes the RecyclerView create its row views; without
        // this getChildCount stays 0 and no row is tapped.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // Every row that holds the exact text "Bob" is tapped.
        for (int i = 0; i < rows.getChildCount(); i++) if (findText(rows.getChildAt(i), "Bob") != null) rows.getChildAt(i).performClick();
        // The page's result code and intent are handed back to the group chat as if the member
        // page had finished, reaching the chat's result handling for the members request.
        shadowOf(group).receiveResult(members, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        // The picked name completes the typed "@" into "@Bob " with a trailing space, ready for
        // more text.
        assertEquals("@Bob ", input.getText().toString());
        input.getText().append("look");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        group.findViewById(R.id.chat_frag_input_send_iv).performClick();
        idle();
        controller.pause().stop().destroy();

        auth.login(new LoginInfo(bob, "im-" + bob));
        // From Bob's side, the first message the team query returns is the one Ann sent.
        IMMessage mention = NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(team, SessionTypeEnum.Team, 0), QueryDirectionEnum.QUERY_OLD, 10, true).get(0);
        assertEquals("@Bob look", mention.getContent());
        // The force-push list carries only Bob's id: the mention of his name was turned into his
        // account.
        assertEquals(Collections.singletonList(bob), mention.getMemberPushOption().getForcePushList());
        // Ann's chat goes on; Bob reads further up when she mentions him again: his chat shows the tip.
        for (int i = 0; i < 15; i++) ImStore.getInstance().sendMessageAs(me, MessageBuilder.createTextMessage(team, SessionTypeEnum.Team, "Note " + i));
        MsgActivity bobs = open(team, MsgActivity.TYPE_TEAM);
        ((RecyclerView) bobs.findViewById(R.id.chat_frag_msg_rv)).scrollToPosition(0);
        idle();
        IMMessage again = MessageBuilder.createTextMessage(team, SessionTypeEnum.Team, "@Bob again");
        // Reusing the first mention's push option puts Bob in the force-push list, which is what
        // marks the new message as mentioning him.
        again.setMemberPushOption(mention.getMemberPushOption());
        ImStore.getInstance().sendMessageAs(me, again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        assertEquals(View.VISIBLE, bobs.findViewById(R.id.chat_msg_ait_root).getVisibility());
        assertTrue(StartProgram.Program.texts(bobs).contains("Someone @ you"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void customMessagesShowInTheirOwnRows() throws Exception {
        program = StartProgram.Program.start();
        String me = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
        String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
        AuthService auth = NIMClient.getService(AuthService.class);
        // Bob sends all four messages to Ann, then Ann logs in, so each arrives in her chat as
        // incoming.
        auth.login(new LoginInfo(bob, "im-" + bob));
        MsgService messages = NIMClient.getService(MsgService.class);
        messages.sendMessage(MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "Hi Ann"), false);
        GiftsMsgAttachment gift = new GiftsMsgAttachment(1);
        gift.setGiftBean(new GiftBean());
        // The gift row shows this amount as "x3".
        gift.setAmount(3);
        messages.sendMessage(MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, gift), false);
        CallHangupAttachment call = new CallHangupAttachment(2);
        call.setCallType(3);
        // The row is expected to read "[Video call] 1:05": 65 seconds shown as one minute and five
        // seconds.
        call.setDuration(65);
        messages.sendMessage(MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, call), false);
        MsgGameShareAttachment game = new MsgGameShareAttachment(3);
        game.setContent("Play chess with me");
        messages.sendMessage(MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, game), false);
        auth.login(new LoginInfo(me, "im-" + me));

        View list = open(bob, 1).findViewById(R.id.chat_frag_msg_rv);
        assertNotNull(findText(list, "Hi Ann"));
        assertNotNull("the gift's holder", findText(list, "x3"));
        assertNotNull(findText(list, "Sent you a gift"));
        assertNotNull("the call record's holder", findText(list, "[Video call] 1:05"));
        assertNotNull("the game card's holder", findText(list, "Play chess with me"));
    }

    @Test
    public void clearingAnotherChatLeavesTheOpenChatsMessages() throws Exception {
        program = StartProgram.Program.start();
        String me = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
        String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
        String carol = program.backend.store().userByToken(program.backend.store().createUser("Carol", "carol@example.com")).getString("id");
        NIMClient.getService(AuthService.class).login(new LoginInfo(me, "im-" + me));
        // Both texts reach Ann from other accounts without changing the login.
        ImStore.getInstance().sendMessageAs(bob, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "Hi Ann"));
        ImStore.getInstance().sendMessageAs(carol, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "Hello from Carol"));
        MsgActivity chat = open(bob, 1);
        assertNotNull(findText(chat.findViewById(R.id.chat_frag_msg_rv), "Hi Ann"));

        // Carol's chat is cleared (as its first-visit delete button does) while Bob's is open.
        NIMClient.getService(MsgService.class).clearChattingHistory(carol, SessionTypeEnum.P2P);
        // Idling lets any change the clearing sends out reach the open chat before its rows are
        // checked.
        idle();
        assertNotNull("Bob's chat still shows his text", findText(chat.findViewById(R.id.chat_frag_msg_rv), "Hi Ann"));
        assertEquals("Bob's history is kept", 1, NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(bob, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 10, true).size());
    }

    @Test
    public void chatSettingsPinTheChatAndOpenTheReport() throws Exception {
        program = StartProgram.Program.start();
        String me = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
        String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
        NIMClient.getService(AuthService.class).login(new LoginInfo(me, "im-" + me));
        MsgActivity chat = open(bob, 1);
        ((TitleBar) chat.findViewById(R.id.chat_frag_msg_toolbar)).getRightView().performClick();
        // follow is handed the chat after the tap and yields the settings page whose views are
        // searched next.
        Activity settings = program.follow(chat);
        View pin = settings.findViewById(R.id.chat_frag_settings_top_cl);

        // A second passes before each pin tap, as before the send tap above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pin.performClick();
        idle();
        // The switch's selected state shows the pin.
        assertTrue(settings.findViewById(R.id.chat_frag_settings_top_switch).isSelected());
        assertTrue("the messages list reads pins from the session store", SessionStore.isStickTop(bob, SessionTypeEnum.P2P));

        settings.findViewById(R.id.chat_frag_settings_report_cl).performClick();
        // The report page is read from the application's queue of started activities, not from the
        // settings page's.
        Intent report = shadowOf(program.app).getNextStartedActivity();
        assertEquals(com.fenvanor.moments.act.ReportUserActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(bob, report.getStringExtra("userId"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second tap on the same row removes the pin.
        pin.performClick();
        idle();
        assertFalse(SessionStore.isStickTop(bob, SessionTypeEnum.P2P));
    }

    @Test
    public void aFriendShowsInTheFriendsListAndOpensTheChat() throws Exception {
        program = StartProgram.Program.start();
        String me = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
        String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
        // Friends greeted each other.
        program.backend.store().list(me, "greet").add(new JSONObject().fluentPut("id", bob));
        program.backend.store().list(bob, "greet").add(new JSONObject().fluentPut("id", me));

        // Bob's id is in the set of new ids passed in, so his row is marked "New".
        AppRouter.openMyFriends(new HashSet<>(Collections.singleton(bob)));
        Activity friends = program.follow(null);
        RecyclerView list = friends.findViewById(R.id.rv_friends);
        // Up to 100 rounds of idle() wait for the first row to appear.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) idle();
        assertNotNull(findText(list, "Bob"));
        assertNotNull("a friend named in new_like_ids is marked new", findText(list, "New"));
        // Bob is the only friend, so the first row is his.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(program.app).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bob, opened.getStringExtra("session_id"));
    }

    /**
     * Builds the chat page for a session id and type, keeps its controller so it can be torn down,
     * and idles so the page's posted loading runs before its views are read.
     */
    private MsgActivity open(String sessionId, int type) throws InterruptedException {
        Intent intent = new Intent(program.app, MsgActivity.class).putExtra("session_id", sessionId).putExtra("session_type", type);
        controller = Robolectric.buildActivity(MsgActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; the first
     * match in child order wins, and null comes back when none is found.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Twenty rounds of running the main looper's queued work, each followed by a 20 ms sleep,
     * about 400 ms in all; the sleeps give other threads time to post their results, which the
     * next round then runs.
     */
    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
