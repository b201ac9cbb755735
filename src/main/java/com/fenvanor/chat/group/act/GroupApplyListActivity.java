/*
 * Shows a paged list of join requests for the group whose id is injected into serverGroupId. Pages
 * of pageSize rows come from groupJoinApplyListPath. Page 1 replaces the adapter data or shows the
 * empty view, and later pages are appended. The load-more listener registered on
 * adapter.getLoadMoreModule() fetches further pages. Tapping the status icon of a pending row opens
 * GroupApplyApprovalActivity through approvalLauncher. A RESULT_OK reply carrying an id sets every
 * row with that id to status
 * 1.
 */
package com.fenvanor.chat.group.act;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.chat.R;
import com.fenvanor.chat.databinding.ChatActivityGroupApplyListBinding;
import com.fenvanor.chat.group.adapter.GroupApplyAdapter;
import com.fenvanor.chat.group.bean.GroupApplyBean;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

/**
 * 用户申请加入群列表
 * 展示群管理接收到的用户申请列表
 */
@Route(name = "群申请页面", path = "/chat/GroupApply")
public class GroupApplyListActivity extends AppActivity {
    /**
     * The generated injector copies the "server_group_id" extra here and logs an error if it stays
     * null; loadApplies sends it as "groupId".
     */
    @Autowired(name = "server_group_id", required = true)
    String serverGroupId;
    private GroupApplyAdapter adapter;
    private ChatActivityGroupApplyListBinding binding;
    /**
     * A 1-based index of the next page to request. It advances only in onSuccess, so a failed load
     * retries the same page.
     */
    private int page = 1;
    /**
     * A response with fewer than 20 rows is treated as the last page.
     */
    private final int pageSize = 20;
    private ActivityResultLauncher<Intent> approvalLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_group_apply_list;
    }

    @Override
    public void initView() {
        super.initView();
        // registerForActivityResult must be called before the activity is started, so the launcher
        // is created here rather than in the click handler.
        registerApprovalLauncher();
        binding = ChatActivityGroupApplyListBinding.bind(findViewById(R.id.cl_group_apply_list_root));
    }

    @Override
    public void initData() {
        super.initData();
        ARouter.getInstance().inject(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.c.setLayoutManager(linearLayoutManager);
        adapter = new GroupApplyAdapter();
        binding.c.setAdapter(adapter);

        // emptyView is what loadApplies shows when the first page comes back empty or fails.
        initEmptyViews(binding.c);
        //设置加载更多
        setupLoadMore();
        // The initial load passes true and load-more passes false; the flag also decides whether a
        // failure clears the list.
        loadApplies(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's adapter parameter is a wildcard type, so the row is cast back to
                // ListBean by position.
                GroupApplyBean.ListBean bean = (GroupApplyBean.ListBean) adapter.getData().get(position);
                if (view.getId() == R.id.item_group_apply_status_iv) {
                    // Only status 0 rows open the approval screen; taps on rows already handled
                    // are ignored.
                    if (bean.getStatus() == 0) {
                        //未处理
                        Intent intent = new Intent(GroupApplyListActivity.this, GroupApplyApprovalActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("avatar", bean.getAvatar());
                        intent.putExtra("remark", bean.getRemark());
                        intent.putExtra("nickname", bean.getNickname());
                        intent.putExtra("toId", bean.getToId());
                        approvalLauncher.launch(intent);
                    }
                } else if (view.getId() == R.id.item_group_apply_avatar_iv) {
                    //跳人个页面
                    AppRouter.openUserDetail(bean.getToId());
                }
            }
        });
    }

    /**
     * 加载申请列表
     */
    private void loadApplies(boolean toggle) {
        Map<String, Object> queryParam = new HashMap<>();
        queryParam.put("groupId", serverGroupId);
        queryParam.put("page.current", page);
        queryParam.put("page.size", pageSize);

        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.groupJoinApplyListPath).params(queryParam), toggle, new RequestCallback2<HttpData<GroupApplyBean>>() {
            @Override
            public void onSuccess(HttpData<GroupApplyBean> data) {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                // Page 1 replaces the data; an empty first page sets null data and shows
                // emptyView, while an empty later page appends nothing.
                if (page == 1) {
                    if (data.getData().getList().size() > 0) {
                        adapter.setList(data.getData().getList());
                    } else {
                        adapter.setList(null);
                        adapter.setEmptyView(emptyView);
                    }
                } else {
                    if (data.getData().getList().size() > 0) {
                        adapter.addData(data.getData().getList());
                    }
                }
                // The row count is compared with pageSize to choose loadMoreEnd() or
                // loadMoreComplete(); for example 20 rows calls loadMoreComplete() and 7 rows calls
                // loadMoreEnd().
                if (data.getData().getList().size() < pageSize) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                // page advances even after an empty response.
                page++;
            }

            @Override
            public void onFailure(int code, String msg) {
                adapter.getLoadMoreModule().loadMoreFail();
                // Only a failed initial load, with page 1 and toggle true, clears the list; a
                // failed load-more keeps the rows already shown.
                if (page == 1 && toggle) {
                    adapter.setList(null);
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }

    /**
     * 设置加载更多监听
     */
    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                GroupApplyListActivity.this.onLoadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        // Passes false so a failure here never clears the rows already loaded.
        loadApplies(false);
    }

    /**
     * 注册审核结果
     */
    private void registerApprovalLauncher() {
        approvalLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Both result data and RESULT_OK are required; backing out of the approval
                        // screen returns no data and leaves the list unchanged.
                        if (result.getData() != null) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                //审核操作确定，修改列表中的状态
                                int resultApplyId = result.getData().getIntExtra("id", 0);
                                for (int i = 0; i < adapter.getData().size(); i++) {
                                    GroupApplyBean.ListBean listBean = adapter.getData().get(i);
                                    if (resultApplyId == listBean.getId()) {
                                        listBean.setStatus(1);
                                        // Only the changed position is notified, with the payload
                                        // "pass".
                                        adapter.notifyItemChanged(i, "pass");
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
