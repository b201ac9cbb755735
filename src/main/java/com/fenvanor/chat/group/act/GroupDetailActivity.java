/*
 * Shows the details screen of a chat group and the actions open to the caller's role. The routed
 * id in routeGroupId is turned, through the Team observed via SessionHelper, into a server-side
 * groupId. Every request and every navigation that needs the group waits on that value and returns
 * early while it is empty. Loading is chained: the detail request stores the caller's status in
 * groupStatus and only then starts the member request, which fills a five-column grid with member
 * entries followed by add and remove tiles. Main-thread bus events update the announcement and
 * drop removed members from the grid without a reload.
 */
package com.fenvanor.chat.group.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.chat.R;
import com.fenvanor.chat.databinding.ChatActivityGroupDetailBinding;
import com.fenvanor.chat.group.bean.AnnouncementEventBean;
import com.fenvanor.chat.group.bean.GroupDetailBean;
import com.fenvanor.chat.group.bean.GroupMemberAddBean;
import com.fenvanor.chat.group.bean.GroupMemberBean;
import com.fenvanor.chat.group.bean.GroupMemberRemoveBean;
import com.fenvanor.chat.group.bean.MemberRemoveEventBean;
import com.fenvanor.chat.session.help.SessionHelper;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.ClickUtils;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.dialog.MyCommonIconDialog;
import com.fenvanor.ui.titlebar.TitleBar;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.alibaba.android.arouter.launcher.ARouter;

import config.ChannelConfig;

import request.HttpRequestBuilder;

import http.HttpClient;

import org.greenrobot.eventbus.ThreadMode;

import image.ImageLoader;

import r3.GroupMemberAddBinder;
import r3.GroupMemberBinder;
import r3.GroupMemberRemoveBinder;

import app.http.callback.HttpCallback;

import t3.GroupStatusUtils;

import app.route.AppRouter;

import app.util.ImageUrlHelper;

@Route(name = "群详情页面", path = "/chat/GroupDetail")
public class GroupDetailActivity extends AppActivity {
    /**
     * Bound from the root view in initBinding; every view read and write below goes through it.
     */
    private ChatActivityGroupDetailBinding binding;
    /**
     * Server-side group id, empty until the observed Team yields one; sent as "groupId" in every
     * request and as "server_group_id" to other screens.
     */
    private String groupId;
    /**
     * Mixed-item grid adapter: member entries, then at most one add tile and one remove tile, each
     * drawn by the binder registered for its class in initData.
     */
    private BaseBinderAdapter memberAdapter;
    /**
     * Caller's role as returned by the detail request; it stays 0 until that request succeeds and
     * is read by the member click handler and passed to the announcement and member-manager
     * screens.
     */
    private int groupStatus;
    /**
     * Id delivered by the router under "fenvanor_group_id"; it is the key passed to
     * SessionHelper.observeTeam, not the server id used in requests.
     */
    @Autowired(name = "fenvanor_group_id", required = true)
    String routeGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every bus event on the main thread as a plain Object and dispatches on its runtime
     * type; types other than the two handled here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object object) {
        if (object == null) {
            return;
        }

        if (object instanceof AnnouncementEventBean) {
            AnnouncementEventBean announcementEventBean = (AnnouncementEventBean) object;
            // Announcement changes show here at once, without reloading the group details.
            binding.tvGroupAnnouncement.setText(announcementEventBean.getAnnouncement());
            return;
        }

        if (object instanceof MemberRemoveEventBean) {
            MemberRemoveEventBean memberRemoveEventBean = (MemberRemoveEventBean) object;
            // Only removals whose getFrom() is 1 are applied; any other source leaves the grid
            // unchanged.
            if (memberRemoveEventBean.getFrom() == 1) {
                // 倒序遍历，删除后不会跳过相邻项
                for (int i = memberAdapter.getData().size() - 1; i >= 0; i--) {
                    // Only member entries are matched, by id against getSelectIds(); the add and
                    // remove tiles fail the instanceof test. With data [A, B, C, add] and ids {B,
                    // C}, i runs 3 to 0 and passes C and then B to remove.
                    if (memberAdapter.getData().get(i) instanceof GroupMemberBean.ListBean &&
                            memberRemoveEventBean.getSelectIds().contains(((GroupMemberBean.ListBean) memberAdapter.getData().get(i)).getId())) {
                        memberAdapter.remove(memberAdapter.getData().get(i));
                    }
                }
            }
        }
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    //==================== UI 事件 ====================
    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        // The settings screen needs the server id, so taps before the Team observer resolves it do
        // nothing.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        Intent intent = new Intent(this, GroupSetActivity.class);
        intent.putExtra("server_group_id", groupId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that ClickUtils reports as coming too soon after the previous one.
        if (ClickUtils.isFastClick()){
            return;
        }

        int id = v.getId();
        // The label and the arrow of the apply-list row lead to the same apply list.
        if (id == R.id.tv_group_detail_apply_list ||
                id == R.id.iv_group_detail_apply_list_next) {
            if (TextUtils.isEmpty(groupId)) {
                return;
            }

            // The red dot is hidden locally on entry; it is set visible again only by a later
            // detail load that reports pending applications.
            binding.viewApplyRedDot.setVisibility(View.GONE);
            AppRouter.openGroupApply(groupId);
        }
    }

    //==================== 数据加载方法 ====================
    private void loadGroupDetail(String groupId) {
        // The detail request is sent with groupId; on success it fills the header, stores
        // groupStatus, shows the role-specific buttons and then requests members with the same
        // status, so the grid's tiles always match the role from this response.
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);

        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.GROUP_DETAIL)
                .params(params), true, new HttpCallback<HttpData<GroupDetailBean>>() {

            @Override
            public void onSuccess(HttpData<GroupDetailBean> result) {
                if (result == null){
                    return;
                }
                GroupDetailBean bean = result.getData();
                ImageLoader.load(GroupDetailActivity.this, bean.getIcon(), binding.ivGroupIcon);
                // The background uses the same icon, passed through ImageUrlHelper.formatUrl with
                // ChannelConfig.IMAGE_SUFFIX appended, while the small icon uses the raw URL.
                ImageLoader.load(GroupDetailActivity.this, ImageUrlHelper.formatUrl(bean.getIcon()) + ChannelConfig.IMAGE_SUFFIX, binding.ivGroupBackground);
                binding.tvGroupName.setText(bean.getName());
                binding.tvGroupId.setText("ID: " + bean.getImId());

                // An empty announcement leaves whatever text the view already holds.
                if (!TextUtils.isEmpty(bean.getAnnouncement())) {
                    binding.tvGroupAnnouncement.setText(bean.getAnnouncement());
                }
                groupStatus = bean.getStatus();

                // 群主显示解散群；其他身份显示举报和退出群
                if (GroupStatusUtils.isOwner(bean.getStatus())) {
                    binding.tvDisbandGroup.setVisibility(View.VISIBLE);
                    binding.tvReportGroup.setVisibility(View.GONE);
                    binding.tvQuitGroup.setVisibility(View.GONE);
                } else {
                    binding.tvDisbandGroup.setVisibility(View.GONE);
                    binding.tvReportGroup.setVisibility(View.VISIBLE);
                    binding.tvQuitGroup.setVisibility(View.VISIBLE);
                }

                // 申请列表
                binding.viewApplyRedDot.setVisibility(View.GONE);
                if (GroupStatusUtils.isManager(bean.getStatus())) {
                    binding.layoutApplyList.setVisibility(View.VISIBLE);

                    if (bean.getApplyCount() > 0) {
                        binding.viewApplyRedDot.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.layoutApplyList.setVisibility(View.GONE);
                }

                // Rendered as "(count/max)"; for example, 8 members with a limit of 200 gives
                // "(8/200)".
                binding.tvMemberCount.setText("(" + bean.getCount() + "/" + bean.getMaxCount() + ")");
                loadGroupMembers(groupId, bean.getStatus());
            }

            @Override
            public void onFailure(int errorCode, String message) {


            }
        });
    }

    /**
     * Asks only for page 1 with size 10, so the grid is a short preview and not the full member
     * list.
     */
    private void loadGroupMembers(String groupId, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("page.current", 1);
        params.put("page.size", 10);

        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.GROUP_MEMBER_LIST)
                .params(params), true, new HttpCallback<HttpData<GroupMemberBean>>() {

            @Override
            public void onSuccess(HttpData<GroupMemberBean> result) {
                if (result != null) {
                    // Caps the preview so that members plus action tiles fill exactly one row of
                    // five: owner or admin gets 3 members plus add and remove, a plain member gets
                    // 4 plus add, and any other status gets 5 members and no tiles. With 10
                    // members returned for an admin, only the first 3 are kept.
                    int maxCount = 5;
                    if (GroupStatusUtils.isAdmin(status) ||
                            GroupStatusUtils.isOwner(status)) {
                        // 群主/管理员有添加和减少按钮
                        maxCount = 3;
                    } else if (GroupStatusUtils.isMember(status)) {
                        // 普通成员有添加按钮
                        maxCount = 4;
                    }

                    List<GroupMemberBean.ListBean> list = new ArrayList<>();
                    // Stops at whichever is shorter, the returned list or maxCount, so a group
                    // with 2 members yields 2 entries.
                    for (int i = 0; i < result.getData().getList().size() && i < maxCount; i ++) {
                        list.add(result.getData().getList().get(i));
                    }
                    // The tile branches below use the same role tests as maxCount, which keeps the
                    // member count and the tile count in step.
                    memberAdapter.setList(list);

                    if (GroupStatusUtils.isAdmin(status) ||
                            GroupStatusUtils.isOwner(status)) {
                        List<GroupMemberAddBean> addList = new ArrayList<>();
                        addList.add(new GroupMemberAddBean());
                        memberAdapter.addData(addList);

                        List<GroupMemberRemoveBean> removeList = new ArrayList<>();
                        removeList.add(new GroupMemberRemoveBean());
                        memberAdapter.addData(removeList);
                    } else if (GroupStatusUtils.isMember(status)){
                        List<GroupMemberAddBean> addList = new ArrayList<>();
                        addList.add(new GroupMemberAddBean());
                        memberAdapter.addData(addList);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {


            }
        });
    }

    /**
     * Confirming runs quitGroup; the cancel listener has no action of its own.
     */
    private void showQuitDialog() {
        new MyCommonIconDialog(this)
                .builder()
                .setIcon(R.drawable.ui_icon_com_tip)
                .setMessage(getString(R.string.chat_want_leave_group_chat))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitGroup();
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Posts groupId to the quit endpoint; on success it opens the main page and finishes this
     * activity, so the user does not land back on this group's screen.
     */
    private void quitGroup() {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);

        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.QUIT_GROUP)
                .params(params),true, new HttpCallback<HttpData<String>>() {

            @Override
            public void onSuccess(HttpData<String> result) {
                AppRouter.openMain();
                finish();
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * Uses a confirmation title instead of the icon the quit dialog shows; confirming runs
     * disbandGroup.
     */
    private void showDisbandDialog() {
        new MyCommonIconDialog(this)
                .builder()
                .setTitle(getString(R.string.chat_double_confirm))
                .setMessage(getString(R.string.chat_disband_group_hint))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disbandGroup();
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Same flow as quitGroup but against the disband endpoint, reached only through the disband
     * button, which the detail load shows only to owners.
     */
    private void disbandGroup() {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);

        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.DISBAND_GROUP)
                .params(params),true, new HttpCallback<HttpData<String>>() {

            @Override
            public void onSuccess(HttpData<String> result) {
                AppRouter.openMain();
                finish();
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    //==================== 基类重写 ====================
    @Override
    public void initBinding() {
        super.initBinding();
        // The layout returned by getLayoutId must contain the view with id cl_group_detail_root,
        // or this binding cannot be made.
        binding = ChatActivityGroupDetailBinding.bind(findViewById(R.id.cl_group_detail_root));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_group_detail;
    }

    @Override
    public void initData() {
        super.initData();

        ARouter.getInstance().inject(this);

        EventBus.getDefault().register(this);

        // 通过群信息获取服务端群 ID
        SessionHelper.observeTeam(routeGroupId).observe(this, new Observer<Team>() {
            @Override
            public void onChanged(Team team) {
                // Runs on every Team change: each non-empty server id reassigns groupId and
                // reloads details and then members, while an empty id closes the screen because
                // nothing here can load without it.
                String serverGroupId = SessionHelper.getServerGroupId(team);
                if (!TextUtils.isEmpty(serverGroupId)) {
                    groupId = serverGroupId;
                    loadGroupDetail(groupId);
                } else {
                    finish();
                }
            }
        });

        // 初始化成员列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        // Five columns match the cap of five items per row that loadGroupMembers applies.
        binding.rvGroupMembers.setLayoutManager(gridLayoutManager);
        memberAdapter = new BaseBinderAdapter();
        // Each item class is paired with its binder; the click handler below branches on the same
        // three classes.
        memberAdapter
                .addItemBinder(GroupMemberBean.ListBean.class, new GroupMemberBinder())
                .addItemBinder(GroupMemberAddBean.class, new GroupMemberAddBinder())
                .addItemBinder(GroupMemberRemoveBean.class, new GroupMemberRemoveBinder());
        binding.rvGroupMembers.setAdapter(memberAdapter);
    }

    @Override
    public void initListeners() {
        // These two views are routed to onClick above, which applies the fast-click check; the
        // other buttons use SafeClickListener.
        setOnClickListener(binding.tvGroupDetailApplyList,
                binding.ivGroupDetailApplyListNext);

        memberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                    @NonNull View view, int position) {
                // A member tap opens the profile only for managers; for anyone else it does
                // nothing.
                if (adapter.getData().get(position) instanceof GroupMemberBean.ListBean) {
                    if (GroupStatusUtils.isManager(groupStatus))  {
                        // 跳转用户详情页
                        AppRouter.openUserDetail(((GroupMemberBean.ListBean) adapter.getData().get(position)).getId());
                    }
                } else if (adapter.getData().get(position) instanceof GroupMemberAddBean) {
                    // 添加成员
                    AppRouter.openInviteFriends(groupId);
                } else if (adapter.getData().get(position) instanceof GroupMemberRemoveBean){
                    // 删除成员
                    Intent intent = new Intent(GroupDetailActivity.this, MemberManagerActivity.class);
                    intent.putExtra("server_group_id", groupId);
                    // The member manager receives the caller's role under "group_identity" along
                    // with the server id.
                    intent.putExtra("group_identity", groupStatus);
                    startActivity(intent);
                }
            }
        });

        binding.tvDisbandGroup.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // This button is visible only to owners after a successful detail load, so a tap
                // here implies groupStatus marks an owner.
                showDisbandDialog();
            }
        });

        binding.tvReportGroup.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // Reporting needs the server id, so taps before it is resolved are ignored.
                if (TextUtils.isEmpty(groupId)) {
                    return;
                }

                Intent intent = new Intent(GroupDetailActivity.this, GroupReportActivity.class);
                intent.putExtra("server_group_id", groupId);
                startActivity(intent);
            }
        });

        binding.tvQuitGroup.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                if (TextUtils.isEmpty(groupId)) {
                    return;
                }
                showQuitDialog();
            }
        });

        binding.layoutGroupAnnouncement.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                if (TextUtils.isEmpty(groupId)) {
                    return;
                }

                // Passes groupStatus so the announcement screen gets the caller's role; the text
                // shown here is refreshed by AnnouncementEventBean events handled in onMsgEvent.
                AppRouter.openGroupAnnouncement(groupId, groupStatus);
            }
        });
    }
}
