/*
 * Mutes and unmutes a group's members (server_group_id, the IM team id), opened from the group's
 * settings with the caller's status there (group_identity). Lists the group's members from the
 * backend in GroupMuteListAdapter, each switch on when muted; a manager's tap on the switch of a
 * member it outranks (an owner: admins and members; an admin: members) asks the backend to flip
 * that member's mute (TeamViewModel.setMemberMute). Others only see the list.
 */
package com.fenvanor.chat.group.act;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.chat.R;
import com.fenvanor.chat.group.adapter.GroupMuteListAdapter;
import com.fenvanor.chat.group.bean.GroupMemberBean;
import com.fenvanor.chat.group.fragment.viewmodel.TeamViewModel;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;
import t3.GroupStatusUtils;

public class MuteListActivity extends AppActivity {
    private String groupId;
    private int groupIdentity;
    private GroupMuteListAdapter adapter;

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
        adapter = new GroupMuteListAdapter();
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (groupId == null) {
            finish();
            return;
        }
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.GROUP_MEMBER_LIST)
                .param("groupId", groupId).param("page", 1).param("size", 500), new RequestCallback2<HttpData<GroupMemberBean>>() {
                    @Override
                    public void onSuccess(HttpData<GroupMemberBean> data) {
                        if (data != null && data.getData() != null) {
                            adapter.setList(data.getData().getList());
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        adapter.setOnItemChildClickListener((a, view, position) -> {
            GroupMemberBean.ListBean member = adapter.getItem(position);
            if (!outranks(member.getStatus())) {
                return;
            }
            int muteType = member.getMuteType() == 0 ? 1 : 0;
            new TeamViewModel().setMemberMute(groupId, member.getId(), muteType, true).observe(this, result -> {
                if (result.mIsSuccess) {
                    member.setMuteType(muteType);
                    adapter.notifyItemChanged(position, "mute");
                }
            });
        });
    }

    /** An owner may mute admins and members, an admin only members. */
    private boolean outranks(int status) {
        if (GroupStatusUtils.isOwner(groupIdentity)) {
            return !GroupStatusUtils.isOwner(status);
        }
        return GroupStatusUtils.isAdmin(groupIdentity) && GroupStatusUtils.isMember(status);
    }
}
