/*
 * Shows a paged list of one group's members fetched from the server, and can hand a chosen member
 * back to the caller. Route injection fills serverGroupId, groupIdentity and shieldMyself in
 * initView. That happens before the adapter is built, because the adapter argument, the title and
 * the first request all read those fields. loadMembers fetches page 1, and the load-more listener
 * fetches later pages. Both share the page counter, which advances only after a successful
 * response. Tapping a member either opens the member's detail or, when groupIdentity is -2,
 * finishes with userId, nickname and avatar extras; an AitSearchBean received on the event bus
 * produces the same result, and the bus registration lives from initView to onDestroy.
 */
package com.fenvanor.chat.group.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.chat.R;
import com.fenvanor.chat.databinding.ChatActivityGroupMemberBinding;
import com.fenvanor.chat.group.adapter.AllGroupMemberAdapter;
import com.fenvanor.chat.group.bean.AitSearchBean;
import com.fenvanor.chat.group.bean.GroupMemberBean;
import com.fenvanor.chat.session.help.MsgHelper;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.SafeClickListener;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import bean.AddressBookBean;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import action.ClickDelegate;
import action.KeyboardHelper;

import http.HttpClient;

import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description: 群所有成员页面</p>
 */

@Route(name = "群所有成员页面", path = "/chat/GroupMemberAll")
public class GroupMemberActivity extends AppActivity {
    /**
     * Sent as groupId in every member request and forwarded to the search screen, so both screens
     * query the same group.
     */
    @Autowired(name = "server_group_id", required = true)
    String serverGroupId;

    /**
     * The value -2 turns a tap into "return this member as the result". Any other value opens the
     * user detail only when AddressBookBean.isAdminAlone accepts it; otherwise a tap does nothing.
     */
    @Autowired(name = "group_identity", required = true)
    int groupIdentity;

    private ChatActivityGroupMemberBinding binding;
    private AllGroupMemberAdapter adapter;
    /**
     * The next page to request, counted from 1. It grows only after a non-null successful
     * response, so after a failure the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * A response with fewer entries than this is treated as the last page.
     */
    private int pageSize = 20;

    /**
     * When true, the current user is dropped from every page, the adapter is built with 0 instead
     * of 1, the title changes, and the flag is passed on to search.
     */
    @Autowired(name = "shield_myself")
    boolean shieldMyself = false;

    /**
     * disLoading goes straight to HttpClient.request. The first load passes true and load-more
     * passes false, so only a failed first load clears the list and shows the empty view.
     */
    private void loadMembers(boolean disLoading) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("groupId", serverGroupId);
        // The keys come out as "page.current" and "page.size".
        jsonMap.put("page" + ".current", page);
        jsonMap.put("page" + ".size", pageSize);

        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.GROUP_MEMBER_LIST).params(jsonMap), disLoading, new RequestCallback2<HttpData<GroupMemberBean>>() {
            @Override
            public void onSuccess(HttpData<GroupMemberBean> data) {
                // Runs on every success callback, before the response is checked for null.
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                if (data != null) {
                    List<GroupMemberBean.ListBean> beans = data.getData().getList();
                    // Page 1 replaces the adapter contents through setList, while later pages
                    // append through addData.
                    if (page == 1) {
                        if (beans.size() > 0) {
                            if (shieldMyself) {
                                // For example, a page of 20 that contains the current user leaves
                                // 19 entries. The end-of-list test further down still uses the
                                // unfiltered beans size, so hiding yourself does not make a full
                                // page look like the last one.
                                List<GroupMemberBean.ListBean> dataBeans = new ArrayList<>(beans.size());
                                for (GroupMemberBean.ListBean bean : beans) {
                                    if (!MsgHelper.isSelf(bean.getId())) {
                                        dataBeans.add(bean);
                                    }
                                }
                                adapter.setList(dataBeans);
                            } else {
                                adapter.setList(beans);
                            }
                        } else {
                            // An empty first page clears the list and shows the emptyView set up
                            // by initEmptyViews.
                            adapter.setList(null);
                            adapter.setEmptyView(emptyView);
                        }
                    } else {
                        // A later page with zero entries appends nothing, and the size check below
                        // then takes the last-page branch.
                        if (beans.size() > 0) {
                            if (shieldMyself) {
                                List<GroupMemberBean.ListBean> dataBeans = new ArrayList<>(beans.size());
                                for (GroupMemberBean.ListBean bean : beans) {
                                    if (!MsgHelper.isSelf(bean.getId())) {
                                        dataBeans.add(bean);
                                    }
                                }
                                adapter.addData(dataBeans);
                            } else {
                                adapter.addData(beans);
                            }
                        }
                    }
                    // With pageSize 20, a response of 20 entries takes the loadMoreComplete()
                    // branch, while 7 entries takes loadMoreEnd(true), the branch chosen when the
                    // server returned less than a full page.
                    if (beans.size() < pageSize) {
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                    // Advances after first and later pages alike: after the initial load page
                    // becomes 2, so loadNextPage requests page 2.
                    page++;
                }
            }

            @Override
            public void onFailure(int type, String msg) {
                // The page counter is left unchanged here, so the same page is requested next
                // time.
                adapter.getLoadMoreModule().loadMoreFail();
                if (page == 1 && disLoading) {
                    adapter.setList(null);
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }

    /**
     * Wires load-more to loadNextPage. It needs the adapter, so it is called only after the
     * adapter is created in initView.
     */
    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Passes false, so a failed later page never replaces the already shown list with the empty
     * view.
     */
    private void loadNextPage() {
        loadMembers(false);
    }

    /**
     * Used by both the tap path and the event path, so callers always get the same three extras
     * with RESULT_OK.
     */
    private void finishWithResult(String id, String nickname, String avatar) {
        Intent intent = new Intent();
        intent.putExtra("userId", id);
        intent.putExtra("nickname", nickname);
        intent.putExtra("avatar", avatar);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.memberList.setLayoutManager(layoutManager);
        adapter = new AllGroupMemberAdapter(shieldMyself ? 0 : 1);
        binding.memberList.setAdapter(adapter);

        initEmptyViews(binding.memberList);
        initLoadMore();

        // The first load passes true, so a failure here falls back to the empty view.
        loadMembers(true);
        if (shieldMyself) {
            binding.titleBar.setTitle(getString(R.string.chat_select_gives_member_title));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_group_member;
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The cast holds because only GroupMemberBean.ListBean lists are ever given to
                // setList and addData.
                GroupMemberBean.ListBean friend = (GroupMemberBean.ListBean) adapter.getData().get(position);
                // -2：选择成员并返回结果
                if (groupIdentity != -2) {
                    if (AddressBookBean.isAdminAlone(groupIdentity)) {
                        AppRouter.openUserDetail(friend.getId());
                    }
                } else {
                    finishWithResult(friend.getId(), friend.getNickname(),
                            friend.getAvatar());
                }
            }
        });
        // Opens GroupSearchTypeActivity with search type 3, the group id and the identity.
        // shield_myself is added only when true; otherwise the receiver keeps its own default.
        binding.searchLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                Intent intent = new Intent(GroupMemberActivity.this, GroupSearchTypeActivity.class);
                intent.putExtra("group_search_type", 3);
                intent.putExtra("group_identity", groupIdentity);
                intent.putExtra("server_group_id", serverGroupId);
                if (shieldMyself) {
                    intent.putExtra("shield_myself", true);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Accepts any posted object on the main thread, ignores null and anything that is not an
     * AitSearchBean, and closes this screen with the carried member as the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object bean) {
        if (bean == null) {
            return;
        }
        if (bean instanceof AitSearchBean) {
            AitSearchBean temp = (AitSearchBean) bean;
            finishWithResult(temp.getUserId(), temp.getNickname(),
                    temp.avatar);
        }
    }

    @Override
    public void initBinding() {
        super.initBinding();
        binding = ChatActivityGroupMemberBinding.bind(findViewById(R.id.group_member_root_cl));
    }

    @Override
    public void onClick(View v) {
        ClickDelegate.onClick(this, v);
    }

    @Override
    public void hideKeyboard(View target) {
        KeyboardHelper.hideKeyboard(this, target);
    }

    @Override
    public void showKeyboard(View targetBox) {
        KeyboardHelper.showKeyboard(this, targetBox);
    }

    @Override
    public void toggleSoftInput(View targetBox) {
        KeyboardHelper.toggleSoftInput(this, targetBox);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
