/*
 * Picks a group's admins (server_group_id, the IM team id), opened from the group's settings with
 * the most admins allowed (group_admin_max). Lists the team's members other than the owner from
 * the IM service, each ticked when it is a manager; a tap makes the member a manager or a plain
 * member again, refusing a new admin once group_admin_max are set.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import toast.ToastUtils;

public class SetAdminActivity extends AppActivity {
    private String groupId;
    private int adminMax;
    private MemberAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_group_member_switch;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("server_group_id");
        adminMax = getIntent().getIntExtra("group_admin_max", 0);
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
                if (code != ResponseCode.RES_SUCCESS || members == null) {
                    return;
                }
                List<TeamMember> rows = new ArrayList<>();
                for (TeamMember member : members) {
                    if (member.getType() != TeamMemberType.Owner) {
                        rows.add(member);
                    }
                }
                adapter.setList(rows);
            }
        });
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener((a, view, position) -> {
            TeamMember member = adapter.getItem(position);
            boolean admin = member.getType() == TeamMemberType.Manager;
            if (!admin && adminCount() >= adminMax) {
                ToastUtils.show(getString(R.string.chat_group_admin_full, adminMax));
                return;
            }
            TeamService teams = NIMClient.getService(TeamService.class);
            List<String> account = Collections.singletonList(member.getAccount());
            (admin ? teams.removeManagers(groupId, account) : teams.addManagers(groupId, account))
                    .setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                        @Override
                        public void onResult(int code, List<TeamMember> result, Throwable exception) {
                            if (code != ResponseCode.RES_SUCCESS) {
                                ToastUtils.show(R.string.chat_request_failed);
                                return;
                            }
                            member.setType(admin ? TeamMemberType.Normal : TeamMemberType.Manager);
                            adapter.notifyItemChanged(position);
                        }
                    });
        });
    }

    private int adminCount() {
        int count = 0;
        for (TeamMember member : adapter.getData()) {
            if (member.getType() == TeamMemberType.Manager) {
                count++;
            }
        }
        return count;
    }

    private static class MemberAdapter extends BaseQuickAdapter<TeamMember, BaseViewHolder> {
        MemberAdapter() {
            super(R.layout.chat_item_group_member_switch);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, TeamMember item) {
            holder.setText(R.id.group_member_switch_name_tv, item.getTeamNick() == null || item.getTeamNick().isEmpty() ? item.getAccount() : item.getTeamNick());
            ((CheckBox) holder.getView(R.id.group_member_switch_cb)).setChecked(item.getType() == TeamMemberType.Manager);
        }
    }
}
