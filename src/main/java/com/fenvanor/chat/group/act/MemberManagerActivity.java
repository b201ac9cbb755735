/*
 * Removes members from a group (server_group_id), opened from the group's detail screen with the
 * caller's role there (group_identity). Lists the members the caller outranks (an owner: admins
 * and members; an admin: members) with a checkbox each (MemberManagerAdapter); the remove button sends the ticked ids,
 * and on success posts a MemberRemoveEventBean (from 1) so the detail screen drops them, then
 * closes.
 */
package com.fenvanor.chat.group.act;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.chat.R;
import com.fenvanor.chat.group.adapter.MemberManagerAdapter;
import com.fenvanor.chat.group.bean.GroupMemberBean;
import com.fenvanor.chat.group.bean.MemberRemoveEventBean;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.SafeClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.http.callback.RequestCallback2;
import app.user.UserPrefs;
import http.HttpClient;
import request.HttpRequestBuilder;
import t3.GroupStatusUtils;

public class MemberManagerActivity extends AppActivity {
    private String groupId;
    /**
     * The caller's status code from the intent, or -1 when it is absent. initData closes the page
     * unless GroupStatusUtils.isManager accepts it.
     */
    private int groupIdentity;
    /**
     * The ids of ticked members, with no duplicates and kept in tick order by LinkedHashSet. It
     * drives the remove button's enabled state and becomes the ids parameter.
     */
    private final Set<String> selectIds = new LinkedHashSet<>();
    private MemberManagerAdapter adapter;
    private Button removeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_member_manager;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("server_group_id");
        groupIdentity = getIntent().getIntExtra("group_identity", -1);
        RecyclerView list = findViewById(R.id.member_manager_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberManagerAdapter();
        list.setAdapter(adapter);
        removeButton = findViewById(R.id.member_manager_remove_btn);
        // The button starts disabled because the selection set starts empty.
        removeButton.setEnabled(false);
    }

    @Override
    protected void initData() {
        // A null groupId or a status that isn't a manager's closes the page before any request is
        // made.
        if (groupId == null || !GroupStatusUtils.isManager(groupIdentity)) {
            finish();
            return;
        }
        // Asks for page 1 with 500 entries, so only members on that page can be listed for
        // removal.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.GROUP_MEMBER_LIST)
                .param("groupId", groupId).param("page", 1).param("size", 500), true,
                new RequestCallback2<HttpData<GroupMemberBean>>() {
                    @Override
                    public void onSuccess(HttpData<GroupMemberBean> data) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        List<GroupMemberBean.ListBean> removable = new ArrayList<>();
                        for (GroupMemberBean.ListBean member : data.getData().getList()) {
                            // The caller is left out by matching the stored user id. Every other
                            // member is kept only if outranks allows it, so for an owner another
                            // owner's row is dropped.
                            if (!member.getId().equals(UserPrefs.getUserId()) && outranks(member.getStatus())) {
                                removable.add(member);
                            }
                        }
                        adapter.setList(removable);
                    }
                });
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener((a, view, position) -> {
            GroupMemberBean.ListBean member = adapter.getItem(position);
            // The tick state lives on the member object itself, and the set is updated right after
            // so that the two agree.
            member.setSelect(!member.isSelect());
            if (member.isSelect()) {
                selectIds.add(member.getId());
            } else {
                selectIds.remove(member.getId());
            }
            // Refreshes only this row, passing "select" as the payload.
            adapter.notifyItemChanged(position, "select");
            // The button follows the set: ticking one member and then unticking it disables the
            // button again.
            removeButton.setEnabled(!selectIds.isEmpty());
        });
        removeButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // The set is checked again here, so this button never sends an empty id list.
                if (!selectIds.isEmpty()) {
                    removeSelected();
                }
            }
        });
    }

    /** An owner may remove admins and members, an admin only members. */
    private boolean outranks(int memberStatus) {
        // For an owner, every status that isGroupStatusUtils.isOwner rejects passes, without a
        // further isAdmin or isMember check.
        if (GroupStatusUtils.isOwner(groupIdentity)) {
            return !GroupStatusUtils.isOwner(memberStatus);
        }
        // For a caller who is neither owner nor admin this returns false, so no member is listed.
        return GroupStatusUtils.isAdmin(groupIdentity) && GroupStatusUtils.isMember(memberStatus);
    }

    private void removeSelected() {
        // Copied into a list so the request and the event carry the same ids in tick order. For
        // example, ticking "b" and then "a" sends "b,a".
        List<String> ids = new ArrayList<>(selectIds);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.groupMemberRemovePath)
                .param("groupId", groupId).param("ids", String.join(",", ids)), true,
                new RequestCallback2<HttpData<String>>() {
                    @Override
                    public void onSuccess(HttpData<String> data) {
                        // Posted only on success, and the page closes right after. On failure the
                        // page stays open with the ticks kept.
                        EventBus.getDefault().post(new MemberRemoveEventBean(1, ids));
                        finish();
                    }
                });
    }
}
