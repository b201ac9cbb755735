/*
 * The chat page (/chat/p2p): hosts the session fragment for the session in its extras, the
 * one-to-one chat (MsgFragment, /chat/msg) or, for session_type 2, the group chat
 * (TeamMsgFragment, /chat/team_sg). It hands on the session id, the unread count, the first-chat
 * flag and an optional message to show, with the session type as the fragment expects it, and
 * hands it the member page's answer that the input bar asked for from this page.
 */
package com.fenvanor.chat.session;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.chat.R;
import com.fenvanor.chat.session.fragment.MsgFragment;
import com.fenvanor.chat.session.fragment.TeamMsgFragment;
import com.fenvanor.common.base.AppActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

@Route(path = "/chat/p2p")
public class MsgActivity extends AppActivity {
    /** 2 opens a group chat; any other value a one-to-one chat. */
    public static final int TYPE_TEAM = 2;

    @Autowired(name = "session_id", required = true)
    public String sessionId;
    @Autowired(name = "session_type")
    public int sessionType;
    @Autowired(name = "msg_unread_count")
    public int unreadCount;
    @Autowired(name = "msg_first_chat")
    public boolean firstChat;
    @Autowired(name = "message")
    public Serializable message;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        if (sessionId == null) {
            finish();
            return;
        }
        if (getSupportFragmentManager().findFragmentById(R.id.chat_msg_container_fl) != null) return;
        boolean team = sessionType == TYPE_TEAM;
        Bundle args = new Bundle();
        args.putString("session_id", sessionId);
        args.putSerializable("session_type", team ? SessionTypeEnum.Team : SessionTypeEnum.P2P);
        args.putInt("msg_unread_count", unreadCount);
        args.putBoolean("msg_first_chat", firstChat);
        if (message != null) args.putSerializable("message", message);
        Fragment fragment = team ? new TeamMsgFragment() : new MsgFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_msg_container_fl, fragment).commitNow();
    }

    /** The input bar opens the group's member page from this page (request 1000): its answer goes to the chat. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment chat = getSupportFragmentManager().findFragmentById(R.id.chat_msg_container_fl);
        if (requestCode == 1000 && chat != null) chat.onActivityResult(requestCode, resultCode, data);
    }
}
