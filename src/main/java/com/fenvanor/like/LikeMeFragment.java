/*
 * Lists people from the followFansListPath endpoint ten per page, under a header showing the
 * total, with a button on each row to like back or end the relationship. initView registers for
 * EventBus and finds the list. initData builds LikeMeAdapter, load-more, the header and the first
 * page, and initListener routes row taps to the profile screen and the button to followUser.
 * followUser posts a RefreshLikeEvent that this same fragment receives in changeLikeStateInfo,
 * which patches the matching row's tabStatus instead of reloading. The host must be
 * LikeMeActivity, whose cancel dialog is used.
 */
package com.fenvanor.like;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.chat.R;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.RefreshLikeEvent;
import com.fenvanor.common.bean.UserInfoRefresh;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.like.adapter.LikeMeAdapter;
import com.fenvanor.like.bean.LikeMeBean;

import java.util.HashMap;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import org.greenrobot.eventbus.ThreadMode;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class LikeMeFragment extends AppFragment {

    /**
     * 是否为访问者模式
     */
    private boolean isVisitorMode;
    private RecyclerView recyclerView;
    private LikeMeAdapter adapter;
    /**
     * 1-based page cursor; it advances only after a successful response, so a failed load retries
     * the same page.
     */
    private int pageIndex = 1;
    /**
     * Sent as page.size and also used as the last-page test: a response with fewer than 10 rows,
     * e.g. 7, takes the loadMoreEnd() branch.
     */
    private int pageSize = 10;
    /**
     * Assigned only in showHeader; setFollowedCount writes to it directly whenever
     * adapter.hasHeaderLayout() is true.
     */
    private TextView countView;

    /**
     * The header is built only when the adapter exists and adapter.hasHeaderLayout() returns false,
     * using the current followedCount. That value is 0 when this runs from initData before any
     * response.
     */
    private void showHeader() {
        if (adapter == null || adapter.hasHeaderLayout()) {
            return;
        }

        View headView = LayoutInflater.from(requireActivity()).inflate(R.layout.chat_layout_like_me_header, null);
        countView = headView.findViewById(R.id.layout_like_me_header_tv);
        countView.setText(getString(R.string.chat_me_like_numb, followedCount));
        adapter.setHeaderView(headView);
    }

    /**
     * 喜欢我的list
     */
    private void loadLikeList(boolean isLoading) {

        // Guards calls that arrive before initData has created the adapter.
        if (adapter == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("page.current", pageIndex);//当前页码
        map.put("page.size", pageSize);  //每页数量

        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.followFansListPath).params(map),
                isLoading, new RequestCallback2<HttpData<LikeMeBean>>() {
                    @Override
                    public void onSuccess(HttpData<LikeMeBean> result) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);

                        // Page 1 replaces the rows via setList, clearing them with null and showing
                        // the empty view when the server returns none; later pages append via
                        // addData.
                        if (pageIndex == 1) {
                            if (result.getData().getList().size() > 0) {
                                adapter.setList(result.getData().getList());
                            } else {
                                adapter.setList(null);
                                //使用自定义空布局
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            if (result.getData().getList().size() > 0) {
                                adapter.addData(result.getData().getList());
                            }
                        }

                        if (result.getData().getList().size() < pageSize) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }

                        // The header count is refreshed from the server total on every page, not
                        // only the first.
                        setFollowedCount(result.getData().getTotal());
                        pageIndex++;
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // Failure only touches the adapter's getLoadMoreModule() state; pageIndex
                        // and followedCount keep their values.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    /**
     * 设置加载更多
     */
    private void setupLoadMore() {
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
     * 加载下一页数据
     */
    private void loadNextPage() {
        loadLikeList(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_fragment_like_me;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        adapter = new LikeMeAdapter(isVisitorMode);

        recyclerView.setAdapter(adapter);

        initEmptyViews(recyclerView);
        setupLoadMore();
        // The header is added before the first request, so it shows a count of 0 until
        // setFollowedCount updates it.
        showHeader();
        loadLikeList(true);
    }

    @Override
    protected void initListener() {

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The callback's own adapter parameter is used here, so the row must be cast to
                // LikeMeBean.ListEntity to reach the followed user id.
                AppRouter.openUserDetailById(((LikeMeBean.ListEntity) adapter.getData().get(position)).getFollowed().getId());
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the chat icon child view acts; other child clicks are ignored.
                if (view.getId() == R.id.chat_me_like_item_chat_iv) {
                    LikeMeBean.ListEntity listDTO = LikeMeFragment.this.adapter.getData().get(position);
                    // Status 2 likes at once without a prompt, status 3 first asks for
                    // confirmation through the host's dialog, and any other status does nothing.
                    if (listDTO.getTabStatus() == 2) { // 喜欢他
                        followUser(true, listDTO.getFollowed().getId());
                    } else if (listDTO.getTabStatus() == 3){  //解除关系
                        ((LikeMeActivity) requireActivity()).showCancelDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                followUser(false, listDTO.getFollowed().getId());
                            }
                        });
                    }
                }
            }
        });
    }
    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        recyclerView = findViewById(R.id.chat_like_me_fragment_rv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeLikeStateInfo(RefreshLikeEvent event){
        // Events without a user id are ignored, as are events that arrive when there are no rows
        // to match.
        if(TextUtils.isEmpty(event.followedUserId) || adapter == null || adapter.getData().isEmpty()){
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            LikeMeBean.ListEntity  messageBean = adapter.getData().get(i);
            // Rows without a followed user cannot match, so they are skipped.
            if(messageBean.getFollowed() == null){
                continue;
            }
            if(TextUtils.equals(event.followedUserId, messageBean.getFollowed().getId())){
                // A like moves 2 to 3 and 0 to 1, and an unlike moves 3 to 2 and 1 to 0, so a like
                // followed by an unlike returns a row to its starting status. Any other status is
                // left unchanged, but the row is still passed to setData.
                if(event.isLike && messageBean.getTabStatus()==2){
                    messageBean.setTabStatus(3);
                }else if(event.isLike && messageBean.getTabStatus()==0){
                    messageBean.setTabStatus(1);
                }else if(!event.isLike && messageBean.getTabStatus()==3){
                    messageBean.setTabStatus(2);
                }else if(!event.isLike && messageBean.getTabStatus()==1){
                    messageBean.setTabStatus(0);
                }
                //限制i为修改的索引，第二个参数是该索引处修改后的对象
                adapter.setData(i,messageBean);
                // Stops at the first row for that user, so later rows with the same id are not
                // updated.
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 解除关系/喜欢对象
     */
    private void followUser(boolean isLike, String removeFansUserId) {


        Map<String, Object> map = new HashMap<>();
        map.put("followedUserId", removeFansUserId);//关系对象用户id
        // 1 means like and 0 means end the relationship.
        map.put("status", isLike ? 1 : 0);

        HttpClient.request(this, HttpRequestBuilder.create("/user/follow/collect").params(map), new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                // Only a response reporting success broadcasts. The rows change through the
                // RefreshLikeEvent this fragment also receives, and UserInfoRefresh is posted for
                // any other subscribers.
                if (result.isRequestSucceed()) {
                    if (adapter != null) {
                        EventBus.getDefault().post(new RefreshLikeEvent(isLike, removeFansUserId));
                        EventBus.getDefault().post(new UserInfoRefresh());
                    }
                }
            }

        });
    }

    /**
     * 当前喜欢对象数量
     */
    private int followedCount;

    /**
     * Stores the total, then either rewrites the existing header text when
     * adapter.hasHeaderLayout() is true or calls showHeader, which returns at once if the adapter
     * is still null.
     */
    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
        if(adapter != null && adapter.hasHeaderLayout()){
            countView.setText(getString(R.string.chat_me_like_numb,followedCount));
        }else{
            showHeader();
        }
    }
}
