/*
 * Picks a group's admins (server_group_id), opened from the group's settings with the most admins
 * allowed (group_admin_max). The group's members come from the backend: the admins in a strip
 * (GroupAdminHAdapter), whose remove mark makes one a plain member again, and the plain members
 * below (MemberListAdapter), a tap making one an admin, refused once group_admin_max are set.
 * Each change goes through TeamViewModel.setMemberManager; the lists load again after it.
 */
package com.fenvanor.chat.group.act;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.chat.R;
import com.fenvanor.chat.group.adapter.GroupAdminHAdapter;
import com.fenvanor.chat.group.adapter.MemberListAdapter;
import com.fenvanor.chat.group.bean.GroupMemberBean;
import com.fenvanor.chat.group.bean.MemberBean;
import com.fenvanor.chat.group.fragment.viewmodel.TeamViewModel;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;

import java.util.ArrayList;
import java.util.List;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;
import t3.GroupStatusUtils;
import toast.ToastUtils;

public class SetAdminActivity extends AppActivity {
    /**
     * Server-side group id from the server_group_id extra; every admin change is sent for it, and
     * null makes initData close the screen.
     */
    private String groupId;
    /**
     * Admin limit from group_admin_max, 0 when the extra is missing; with 0 every tap on a member
     * is refused, since the admin count is never below 0.
     */
    private int adminMax;
    /**
     * Made with the activity so initListener can attach listeners before any data arrives; each
     * load hands both adapters fresh lists.
     */
    private final GroupAdminHAdapter adminAdapter = new GroupAdminHAdapter();
    private final MemberListAdapter memberAdapter = new MemberListAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_set_admin;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("server_group_id");
        adminMax = getIntent().getIntExtra("group_admin_max", 0);
        RecyclerView admins = findViewById(R.id.chat_set_admin_admins_rv);
        admins.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        admins.setAdapter(adminAdapter);
        RecyclerView members = findViewById(R.id.chat_set_admin_members_rv);
        members.setLayoutManager(new LinearLayoutManager(this));
        members.setAdapter(memberAdapter);
    }

    @Override
    protected void initData() {
        // Without a group id nothing can be loaded or changed, so the screen closes; the later
        // calls from setAdmin come here with groupId already set.
        if (groupId == null) {
            finish();
            return;
        }
        // Asks for the first page of up to 500 members; members beyond that appear in neither
        // list.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.GROUP_MEMBER_LIST)
                .param("groupId", groupId).param("page", 1).param("size", 500), new RequestCallback2<HttpData<MemberBean>>() {
                    @Override
                    public void onSuccess(HttpData<MemberBean> data) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        // admins is typed by the base row class so it fits GroupAdminHAdapter, and
                        // each MemberBean.ListBean is one; rows that GroupStatusUtils counts as
                        // neither admin nor member go into neither list.
                        List<GroupMemberBean.ListBean> admins = new ArrayList<>();
                        List<MemberBean.ListBean> members = new ArrayList<>();
                        for (MemberBean.ListBean member : data.getData().getList()) {
                            if (GroupStatusUtils.isAdmin(member.getStatus())) {
                                admins.add(member);
                            } else if (GroupStatusUtils.isMember(member.getStatus())) {
                                members.add(member);
                            }
                        }
                        adminAdapter.setList(admins);
                        memberAdapter.setList(members);
                    }
                });
    }

    @Override
    protected void initListener() {
        // Any child click in an admin's strip item takes that admin back to a plain member.
        adminAdapter.setOnItemChildClickListener((a, view, position) -> setAdmin(adminAdapter.getItem(position), false));
        memberAdapter.setOnItemClickListener((a, view, position) -> {
            // The cap counts the admins now shown: with adminMax 3 and 3 in the strip, the tap
            // only shows the toast.
            if (adminAdapter.getData().size() >= adminMax) {
                ToastUtils.show(getString(R.string.chat_group_admin_full, adminMax));
                return;
            }
            MemberBean.ListBean member = memberAdapter.getItem(position);
            // The row is marked picked at once, rebinding with a payload; the reload after the
            // request brings new rows, which drops the mark.
            member.setSelect(true);
            memberAdapter.notifyItemChanged(position, "select");
            setAdmin(member, true);
        });
    }

    private void setAdmin(GroupMemberBean.ListBean member, boolean admin) {
        // A new TeamViewModel for each change, observed for this activity's life; any result,
        // success or failure, reloads both lists, and showError true lets a failure's message be
        // shown.
        new TeamViewModel().setMemberManager(groupId, member.getId(), admin, true).observe(this, result -> initData());
    }
}
