/*
 * The messages tab: the program starts again with a stored sign-in (which logs the user
 * into the IM), another account sends this user a message through the IM stand-in, and the
 * messages tab (SessionHomeFragment2 in an activity) lists that one conversation under the
 * sender's nickname from the backend, with the message and its unread count.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.nim.NimManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import server.BackendServer;
import user.MatchRoleProvider;

/**
 * No shared program runs here. The test starts its own backend and plays the restart step by step.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessagesTabTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A new backend is started before each test and stopped after it, so users and messages
        // don't carry over.
        backend = new BackendServer().start(0);
        // The HTTP config is reloaded only after the backend has started, so what it reads
        // reflects the server now running.
        com.fenvanor.common.http.HttpsConfig.reload();
    }

    @After
    public void stopBackend() {
        auth.AuthStore.getInstance().removeToken("Authorization");
        // The IM logout undoes the login that the restarted start performed. Otherwise the next
        // test would find an account already logged in.
        NIMClient.getService(AuthService.class).logout();
        backend.stop();
    }

    @Test
    public void afterARestartAMessageFromAnotherAccountIsListed() throws Exception {
        // createUser returns a token, and the user's id is read back through it. Ann's id becomes
        // the IM account and Bob's id the sender.
        String myToken = backend.store().createUser("Ann", "ann@example.com");
        String me = backend.store().userByToken(myToken).getString("id");
        String bobToken = backend.store().createUser("Bob", "bob@example.com");
        String bob = backend.store().userByToken(bobToken).getString("id");
        FenvanorUserInfo info = new FenvanorUserInfo();
        info.id = me;
        info.nickname = "Ann";
        info.token = myToken;
        info.imToken = "im-" + me;
        // Ann's info and her token are saved where the start reads them. This is what makes the
        // next step count as a restart with a stored sign-in.
        MatchRoleProvider.saveUserInfo(info);
        auth.AuthStore.getInstance().saveToken("Authorization", myToken);

        // The program starts again: the Application's start hands the stored user to the IM.
        NimManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The IM login is posted to the main thread, so the looper is idled before checking the
        // current account.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(me, ImStore.getInstance().getCurrentAccount());
        // In a P2P message the session id is the receiver, so passing Ann's id makes this a
        // message from Bob to her.
        ImStore.getInstance().sendMessageAs(bob, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "Hi Ann, it's Bob"));
        shadowOf(Looper.getMainLooper()).idle();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, rather than on a later loop turn, so its views
        // exist when the polling starts.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SessionHomeFragment2()).commitNow();

        RecyclerView list = null;
        // The list is looked up again on every round because its adapter and rows appear only
        // after the sessions and Bob's nickname have loaded. The wait is at most 100 rounds.
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = host.findViewById(R.id.chat_frag_recent_contacts_rv);
            Thread.sleep(20);
        }
        assertNotNull("the conversation list shows", list);
        // Only Bob has written, so there must be exactly one row.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(row);
        // The row shows Bob's nickname as the backend holds it, not his account id.
        assertEquals("Bob", ((TextView) row.findViewById(R.id.chat_item_rc_name_tv)).getText().toString());
        assertEquals("Hi Ann, it's Bob", ((TextView) row.findViewById(R.id.chat_item_rc_content_tv)).getText().toString());
        // A single unread message shows the count "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.chat_item_rc_unread_tv)).getText().toString());
        assertTrue(row.findViewById(R.id.chat_item_rc_unread_tv).getVisibility() == View.VISIBLE);
    }
}
