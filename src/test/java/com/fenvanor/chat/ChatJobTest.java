/*
 * Job 21, chat with one user: a signed-in user opens the chat page with another user, types a
 * text and sends it; the text shows in the chat, the user's own history holds it once as sent,
 * and the other account finds it in its own history as an incoming message.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;


import com.fenvanor.chat.session.MsgActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatJobTest {
    private StartProgram.Program program;
    private ActivityController<MsgActivity> controller;

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        // The token store outlives a test (it keeps the first application's context): sign out.
        auth.AuthStore.getInstance().removeToken("Authorization");
        NIMClient.getService(AuthService.class).logout();
        if (program != null) program.stop();
    }

    @Test
    public void sentTextReachesTheOtherAccount() throws Exception {
        program = StartProgram.Program.start();
        String me = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
        String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo(me, "im-" + me));

        Intent intent = new Intent(program.app, MsgActivity.class)
                .putExtra("session_id", bob)
                .putExtra("session_type", 1);
        controller = Robolectric.buildActivity(MsgActivity.class, intent).setup();
        MsgActivity chat = controller.get();
        idle();

        EditText input = chat.findViewById(R.id.chat_frag_msg_input_edt);
        assertNotNull("the chat shows its input box", input);
        input.setText("Hello Bob");
        // the send button ignores taps closer than half a second to the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(chat.findViewById(R.id.chat_frag_input_send_iv).performClick());
        idle();

        // The other user's card (MsgPanel.onUserInfoFetched) may stand above the text.
        assertTrue("the sent text is in the chat: " + StartProgram.Program.texts(chat), StartProgram.Program.texts(chat).contains("Hello Bob"));
        List<IMMessage> mine = NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(bob, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 10, true);
        assertEquals(1, mine.size());
        assertEquals(MsgDirectionEnum.Out, mine.get(0).getDirect());
        assertEquals("", input.getText().toString());

        auth.login(new LoginInfo(bob, "im-" + bob));
        List<IMMessage> history = NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(me, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 10, true);
        assertEquals(1, history.size());
        assertEquals("Hello Bob", history.get(0).getContent());
        assertEquals(MsgDirectionEnum.In, history.get(0).getDirect());
        assertEquals(me, history.get(0).getFromAccount());
    }

    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
