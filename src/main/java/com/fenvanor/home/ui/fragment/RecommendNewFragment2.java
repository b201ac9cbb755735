/*
 * Shows a paged list of recommended anchors. The list comes from the newcomer endpoint when type
 * is 1 and from the general list endpoint otherwise, with pull-to-refresh and load-more. Responses
 * arrive through the RequestCallback2 interface, and onExtra forwards them to onRecommendLoaded.
 * That method replaces the list on the first page and appends on later ones, dropping repeats
 * through loadedIds when the response extra asks for it. The page counter and loadedIds are shared
 * between reloadList, loadMore and the response handler. initView must run before initData and the
 * handlers, because they all dereference adapter and refreshLayout.
 */
package com.fenvanor.home.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.BlackListRefresh;
import com.fenvanor.common.bean.SayHiEventBean;
import com.fenvanor.common.bean.TriggerScene;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.CountrySelectEventBean;
import com.fenvanor.home.bean.RecommenListdBean;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.home.ui.adapter.RecommendNewAdapter2;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import api.AnchorApi;

import app.filelog.LogUtils;
import analytics.AnalyticsTracker;
import app.http.callback.CallbackDispatcher;
import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import app.util.RecommendUtils;
import status.AppStatus;

import chat.FirstChatCallback;
import chat.FirstChatService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

public class RecommendNewFragment2 extends AppFragment implements RequestCallback2 {
    /**
     * Sent as the page size of every request.
     */
    private final int pageSize = 20;
    /**
     * One-based page counter. reloadList resets it to 1 and loadMore raises it before requesting.
     * onRecommendLoaded reads it when the response arrives to choose between replacing and
     * appending.
     */
    private int page = 1;
    /**
     * A value of 1 selects the newcomer endpoint and any other value selects the general list. The
     * no-argument constructor leaves both type and channel at 0.
     */
    private int type;
    private int channel;

    private VpSwipeRefreshLayout refreshLayout;
    private RecommendNewAdapter2 adapter;
    /**
     * IDs already shown in the current list. They are filled only when the server flags
     * deduplication and are cleared on every reload.
     */
    private final Set<String> loadedIds = new HashSet<>();
    /**
     * Animation parsed once in loadCallVideo and handed to the adapter. It is released and dropped
     * in onDestroyView.
     */
    private SVGAVideoEntity svgaEntity;

    public RecommendNewFragment2(int type, int channel) {
        this.type = type;
        this.channel = channel;
    }
    public RecommendNewFragment2() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_recommend_fragment_layout2;
    }

    @Override
    protected void initData() {
        // While AppStatus reports unavailable, the unavailable view replaces the list. reloadList
        // still runs afterwards, so a successful first page can replace that view.
        if (!AppStatus.getInstance().isAvailable()) {
            adapter.setList(null);
            adapter.setEmptyView(unavailableView);
        }
        reloadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    @Override
    protected void initListener() {
        refreshLayout.setRefreshListener(() -> refreshList());
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
             refreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.moments_moments_list_refresh);
             RecyclerView smartRecylerView = (RecyclerView) findViewById(R.id.smart_recylervire);
             smartRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));

             adapter = new RecommendNewAdapter2(0);
             adapter.onAttachedToRecyclerView(smartRecylerView);
             smartRecylerView.setAdapter(adapter);

            initEmptyView(smartRecylerView, R.drawable.no_recommend, null);

             adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

             // The adapter is created before this call, so the parse callback always finds an
             // adapter to receive the animation.
             loadCallVideo();
             adapter.addChildClickViewIds(R.id.recommend_state_iv,R.id.featured_video_iv);

             adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

             adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
             adapter.getLoadMoreModule().setAutoLoadMore(true);
             adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (svgaEntity != null) {
            svgaEntity.clear();
        }
        svgaEntity = null;
    }

    /**
     * Parse failure is ignored in onError() and the adapter then simply gets no animation.
     * Exceptions thrown while starting the parse are printed and swallowed.
     */
    private void loadCallVideo() {
        try {
            SVGAParser.Companion.shareParser().decodeFromAssets("call_video.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                }
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    svgaEntity = svgaVideoEntity;
                    if (adapter != null) {
                        adapter.setVideoEntity(svgaVideoEntity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the IDs and resetting page before the request makes the response be handled as a
     * fresh first page. For example, type 1 requests "/user/anchor/newcomer" with page 1 and size
     * 20.
     */
    private void reloadList() {
        loadedIds.clear();
        page = 1;
        AnchorApi.loadAnchorList(type == 1 ? "/user/anchor/newcomer" : "/user/anchor/list", page, pageSize, false, channel, this);
    }

    private void refreshList() {
        page = 1;
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        reloadList();
    }

    /**
     * The position indexes this fragment's adapter data directly; the adapter parameter passed in
     * is not used.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecommendBean recommendBean = ((RecommendBean)this.adapter.getData().get(position));
        AppRouter.openUserDetail(recommendBean.id);
    }

    /**
     * Handles the two child views registered in initView. For the state button, an item still
     * marked isFirstChat sends a first-chat greeting carrying its needPay value; otherwise the
     * chat opens and the entry is tracked. The video button starts a video call from the P2P chat
     * scene.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        String id1 = ((RecommendBean)this.adapter.getData().get(position)).id;
        if (id == R.id.recommend_state_iv) {
            if(((RecommendBean) this.adapter.getData().get(position)).isFirstChat) {
                FirstChatService.sendFirstChat(id1, 0, ((RecommendBean) this.adapter.getData().get(position)).needPay, new FirstChatCallback()  {
                    @Override
                    public void onFailure(String message, int code) {

                    }

                    @Override
                    public void onSuccess(String message, int code) {
                        // The greeting result can arrive after the fragment has left or the list
                        // has been reloaded, so position is checked against the current size. For
                        // example, with 5 items and position 7 nothing changes.
                        if (isRemoving() || isDetached() || RecommendNewFragment2.this.adapter == null) {
                            return;
                        }
                        int itemSize = RecommendNewFragment2.this.adapter.getData().size();
                        if (position >= 0 && position < itemSize) {
                            ((RecommendBean) RecommendNewFragment2.this.adapter.getData().get(position)).isFirstChat = false;
                            RecommendNewFragment2.this.adapter.refreshItem(position);
                        }
                    }
                });
            } else {
                AppRouter.openP2pChat(id1);
                AnalyticsTracker.trackEnterDialogPage("推荐列表");
            }
        } else if (id == R.id.featured_video_iv) {
            AppRouter.getCallService().showCallDialog(id1, TriggerScene.P2P_CHAT_PAGE);
        }

    }

    /**
     * The page is raised before the request, so the response handler sees a page above 1 and
     * appends.
     */
    private void loadMore() {
        page++;
        AnchorApi.loadAnchorList(type == 1 ? "/user/anchor/newcomer" : "/user/anchor/list", page, pageSize, false, channel, this);
    }

    /**
     * Reached through onExtra. A null response only stops the refresh indicator. On page 1 a
     * non-empty list replaces the data, updates the header and records IDs when deduplication is
     * on, while an empty list shows emptyView.
     */
    public void onRecommendLoaded(HttpData<RecommenListdBean> data, Object tag) {
        if (this.adapter == null) {
            return;
        }
        this.refreshLayout.setRefreshing(false);
        this.adapter.getLoadMoreModule().setEnableLoadMore(true);
        if (data != null) {
            RecommenListdBean listBean = (RecommenListdBean)data.getData();
            if (this.page == 1) {
                if (listBean.list != null && listBean.list.size() > 0) {
                    applyBlankLikeCountry(data.getExtra());
                    this.adapter.setList(listBean.list);
                    
                        if (RecommendUtils.shouldDeduplicate(data.getExtra())) {
                            for(int i = 0;i<listBean.list.size();i++){
                               this.loadedIds.add(listBean.list.get(i).id);
                            }
                        }
                } else {
                    this.adapter.setList(null);
                    this.adapter.setEmptyView(this.emptyView);
                }
            } else if (listBean.list != null && listBean.list.size() > 0) {
                // Filtering works on a copy, so the server's list is not modified. Example:
                // loadedIds holds {a, b} and page 2 returns [b, c, c]. Then b is removed, the
                // first c is recorded and kept, the second c is removed, and only [c] is appended.
                if (RecommendUtils.shouldDeduplicate(data.getExtra())) {
                    // Skip items already shown on earlier pages
                    List<RecommendBean> list = new ArrayList<>(listBean.list);
                    Iterator iterator = list.iterator();
                    while(iterator.hasNext()) {
                        RecommendBean bean = (RecommendBean)iterator.next();
                        if (this.loadedIds.contains(bean.id)) {
                            iterator.remove();
                        } else {
                            this.loadedIds.add(bean.id);
                        }
                    }
                    this.adapter.addData(list);
                } else {
                    this.adapter.addData(listBean.list);
                }
            }
            // The check uses the raw server list before filtering. Fewer than 20 items takes the
            // first branch, while a full page or a null list takes the second.
            if (listBean.list != null && listBean.list.size() < 20) {
                this.adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                this.adapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    /**
     * The new channel is applied through autoRefresh once the view exists. Before initView the
     * channel is only stored, and the first reloadList picks it up.
     */
    public void setChannel(int channel) {
        this.channel = channel;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * The flag is read only when extra is a Map containing blankLikeCountry. A non-Boolean value,
     * or a null value that fails unboxing, throws inside the try and is logged, leaving headers
     * unchanged.
     */
    private void applyBlankLikeCountry(Object extra) {
        if (extra instanceof Map) {
            try {
                Map<String, Object> map = (Map)extra;
                if (map.containsKey("blankLikeCountry")) {
                    setBlankLikeHeader((Boolean)map.get("blankLikeCountry"));
                }
            } catch (Exception e) {
                LogUtils.logJson(e.toString());
            }
        }

    }

    /**
     * The header is inflated with no parent. Hiding removes every header view from the adapter,
     * not only this one.
     */
    private void setBlankLikeHeader(boolean show) {
        if (show) {
            if (!this.adapter.hasHeaderLayout()) {
                View header = LayoutInflater.from(this.requireActivity()).inflate(R.layout.home_list_header_layout, null);
                this.adapter.addHeaderView(header);
            }
        } else if (this.adapter.hasHeaderLayout()) {
            this.adapter.removeAllHeaderView();
        }

    }

    /**
     * List responses arrive here rather than through onSuccess; the tag is passed along but not
     * read.
     */
    @Override
    public void onExtra(Object data, Object tag) {
        onRecommendLoaded((HttpData)data, tag);
    }

    /**
     * The remaining callbacks are handed to CallbackDispatcher with this fragment as the target.
     */
    @Override
    public void onToggle(Object data, boolean flag) {
        RequestCallback2.super.onToggle(data, flag);
    }

    @Override
    public void onCallStart(Call call) {
        RequestCallback2.super.onCallStart(call);
    }

    @Override
    public void onCallEnd(Call call) {
        RequestCallback2.super.onCallEnd(call);
    }

    @Override
    public void onSuccess(Object data) {
        RequestCallback2.super.onSuccess(data);
    }

    /**
     * Stops the refresh indicator. The empty view is shown only when the list holds nothing, so a
     * failed load-more keeps the items already shown.
     */
    @Override
    public void onFailure(int code, String message) {
        if (this.page > 1) {
            this.page--;
        }
        if (this.adapter != null) {
            this.refreshLayout.setRefreshing(false);
            this.adapter.getLoadMoreModule().setEnableLoadMore(true);
            this.adapter.getLoadMoreModule().loadMoreFail();
            if (this.adapter.getData().size() == 0) {
                this.adapter.setList(null);
                this.adapter.setEmptyView(this.emptyView);
            }
        }
    }

    @Override
    public void onFailureWithData(int code, String message, Object data) {
        RequestCallback2.super.onFailureWithData(code, message, data);
    }

    /**
     * Declared with ThreadMode.MAIN. Events are ignored while the fragment is removing or
     * detached, or before the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object event) {
        if (event != null && !this.isRemoving() && !this.isDetached() && adapter != null) {
            if (event instanceof CountrySelectEventBean) {
                reloadList();
            } else if (event instanceof SayHiEventBean) {
                    // Clears the first-chat flag on the first item whose id matches the greeted
                    // user, mirroring the success path in onItemChildClick for greetings sent from
                    // elsewhere.
                    SayHiEventBean bean = (SayHiEventBean)event;
                    for(int i = 0; i < this.adapter.getData().size(); i++){
                        if(this.adapter.getData().get(i).id.equals(bean.getUserId())){
                            ((RecommendBean)this.adapter.getItem(i)).isFirstChat = false;
                            this.adapter.refreshItem(i);
                            break;
                        }
                    }

            } else if (event instanceof String){
                String code = (String)event;
                if ("Recommend_Refresh".equals(code)) {
                    reloadList();
                }
            } else if (event instanceof BlackListRefresh) {
                // Only additions to the blacklist are handled. The first matching user is removed
                // and the method returns, while unblocking leaves the list as it is.
                BlackListRefresh event1 = (BlackListRefresh)event;
                LogUtils.logDebug("event.userID==" + event1.userID + "------------event.isAddBlackList==" + event1.isAddBlackList);
                if (event1.isAddBlackList) {
                    List<RecommendBean> items = this.adapter.getData();

                    for(int i = 0; i < items.size(); i++) {
                        RecommendBean bean = (RecommendBean)items.get(i);
                        if (TextUtils.equals(bean.id, event1.userID)) {
                            this.adapter.remove(bean);
                            return;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
