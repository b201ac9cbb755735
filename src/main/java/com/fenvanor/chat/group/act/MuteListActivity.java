/*
 * Mutes and unmutes a group's members (server_group_id, the IM team id), opened from the group's
 * settings with the caller's status there (group_identity). Lists the team's members from the IM
 * service, each ticked when muted; a manager's tap on a member it outranks (an owner: admins and
 * members; an admin: members) flips that member's mute. Others only see the list.
 */
package com.fenvanor.chat.group.act;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.common.base.AppActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

import t3.GroupStatusUtils;
import toast.ToastUtils;

public class MuteListActivity extends AppActivity {
    private String groupId;
    private int groupIdentity;
    private MemberAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_group_member_switch;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("server_group_id");
        groupIdentity = getIntent().getIntExtra("group_identity", -1);
        RecyclerView list = findViewById(R.id.group_member_switch_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberAdapter();
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (groupId == null) {
            finish();
            return;
        }
        NIMClient.getService(TeamService.class).queryMemberList(groupId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> members, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS && members != null) {
                    adapter.setList(members);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener((a, view, position) -> {
            TeamMember member = adapter.getItem(position);
            if (!outranks(member.getType())) {
                return;
            }
            boolean mute = !member.isMute();
            NIMClient.getService(TeamService.class).muteTeamMember(groupId, member.getAccount(), mute)
                    .setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (code != ResponseCode.RES_SUCCESS) {
                                ToastUtils.show(R.string.chat_request_failed);
                                return;
                            }
                            member.setMute(mute);
                            adapter.notifyItemChanged(position);
                        }
                    });
        });
    }

    /** An owner may mute admins and members, an admin only members. */
    private boolean outranks(TeamMemberType type) {
        if (GroupStatusUtils.isOwner(groupIdentity)) {
            return type != TeamMemberType.Owner;
        }
        return GroupStatusUtils.isAdmin(groupIdentity) && type == TeamMemberType.Normal;
    }

    private static class MemberAdapter extends BaseQuickAdapter<TeamMember, BaseViewHolder> {
        MemberAdapter() {
            super(R.layout.chat_item_group_member_switch);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, TeamMember item) {
            holder.setText(R.id.group_member_switch_name_tv, item.getTeamNick() == null || item.getTeamNick().isEmpty() ? item.getAccount() : item.getTeamNick());
            ((CheckBox) holder.getView(R.id.group_member_switch_cb)).setChecked(item.isMute());
        }
    }
}
