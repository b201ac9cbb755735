/*
 * Shows a paged grid of "hot" anchors from "/user/anchor/hots", with the fragment itself acting as
 * the request callback. loadHots sets page and the loading flag and sends the request; the result
 * comes back through onExtra to onHotsLoaded, which clears loading, replaces or appends items
 * (dropping ids seen before when asked) and shows or hides a list header from the response extra.
 * The loading flag keeps load-more and pull-to-refresh from sending a second request while one is
 * in flight. page is moved when a request is sent, not when it succeeds, unlike a counter advanced
 * in the success path.
 */
package com.fenvanor.home.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.GridSpacingItemOnlyHDecoration;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.RecommenListdBean;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.home.ui.adapter.HomeRecs2Adapter;

import app.filelog.LogUtils;

import refresh.RefreshableView;

import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

import chat.FirstChatService;
import chat.FirstChatCallback;

import app.http.callback.CallbackDispatcher;
import app.http.callback.RequestCallback2;

import app.route.AppRouter;

import app.util.RecommendUtils;

import api.AnchorApi;

import util.StringUtils;

import refresh.RefreshListener;

public class Home2ChatRecFragment extends AppFragment implements RequestCallback2 {

  protected int tabType = 0;
  private HomeRecs2Adapter adapter;
  private RecyclerView recyclerView;
  protected VpSwipeRefreshLayout refreshLayout;
  /**
   * Notified by finishRefresh when set.
   */
  private RefreshableView refreshCallback;
  private int page = 1;
  private final int pageSize = 20;
  // ids already shown, used to drop duplicates from later pages
  private final Set<String> loadedIds = new HashSet<>();
  /**
   * True from sending a request until onHotsLoaded or onFailure runs.
   */
  private boolean loading = false;

  /**
   * When visible, inflates home_list_header_layout and adds it only if adapter.hasHeaderLayout() is
   * false; when not visible, removes all header views only if adapter.hasHeaderLayout() is true, so
   * repeated calls do not stack headers.
   */
  private void setHeaderVisible(boolean visible) {
    if (visible) {
      if (!adapter.hasHeaderLayout()) {
        View header =
            LayoutInflater.from(requireActivity())
                .inflate(R.layout.home_list_header_layout, null);
        adapter.addHeaderView(header);
      }
    } else {
      if (adapter.hasHeaderLayout()) {
        adapter.removeAllHeaderView();
      }
    }
  }

  /**
   * Only a Map extra is read. A missing blankLikeCountry leaves the header as it is; a null or
   * non-Boolean value throws during the cast or unboxing, which is caught and logged, also leaving
   * the header unchanged.
   */
  private void handleExtra(Object obj) {
    if (obj instanceof Map<?, ?>) {
      try {
        Map<String, Object> newMap = (Map<String, Object>) obj;
        if (newMap.containsKey("blankLikeCountry")) {
          setHeaderVisible((Boolean) newMap.get("blankLikeCountry"));
        }
      } catch (Exception e) {
        LogUtils.logDebug(e.toString());
      }
    }
  }

  private void initRecycler() {
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    recyclerView.setHasFixedSize(true);
    int spacing = StringUtils.dpToPx(requireContext(), 20.0F);
    recyclerView.addItemDecoration(new GridSpacingItemOnlyHDecoration(3, spacing, false));
    adapter = new HomeRecs2Adapter();
    recyclerView.setAdapter(adapter);
    adapter.onAttachedToRecyclerView(recyclerView);
    initEmptyLayout(recyclerView, R.drawable.no_recommend, null);

    adapter.setOnItemClickListener(this::onItemClick);
    adapter.addChildClickViewIds(R.id.recommend_state_iv);
    adapter.setOnItemChildClickListener(this::onItemChildClick);

    // Load-more goes through onLoadMore, which skips the call while a request is running.
    adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
    adapter.getLoadMoreModule().setAutoLoadMore(true);
    adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
  }

  private void onItemClick(BaseQuickAdapter baseAdapter, View v, int position) {
    AppRouter.openP2pChatFirst(adapter.getData().get(position).id, true);
  }

  private void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
    if (view.getId() == R.id.recommend_state_iv) {
      String userId = adapter.getData().get(position).id;
      if (adapter.getData().get(position).isFirstChat) {
        FirstChatService.startFirstChat(userId, 0, adapter.getData().get(position).needPay, new FirstChatCallback() {
          @Override
          public void onSuccess(String targetId, int count) {
            if (!isRemoving() && !isDetached() && adapter != null) {
              int list_size = adapter.getData().size();
              if (position >= 0 && position < list_size
                  && TextUtils.equals(userId, adapter.getData().get(position).id)) {
                adapter.getData().get(position).isFirstChat = false;
                adapter.refreshItemAt(position);
              }
            }
          }

          @Override
          public void onFailed(String msg, int code) {}
        });
      } else {
        AppRouter.openP2pChat(userId);
        // Analytics are recorded with a fixed label only when an existing chat is opened, not for
        // the first-chat path.
        AnalyticsTracker.trackEnterDialogPage("推荐列表");
      }
    }
  }

  private void onLoadMore() {
    if (!loading) {
      loadHots(false);
    }
  }

  /**
   * A first load resets page to 1 and shows the pull indicator; a load-more increments page before
   * sending. From page 3 a load-more requests page 4, and page goes back to 3 if that request fails.
   */
  private void loadHots(boolean isFirst) {
    if (isFirst) {
      page = 1;
      refreshLayout.setRefreshing(true);
    } else {
      page++;
    }
    loading = true;
    AnchorApi.requestHots("/user/anchor/hots", page, pageSize, true, this);
  }

  @Override
  public void onExtra(Object o, Object extra) {
    // Results arrive here rather than in onSuccess; the response is cast to the list type and
    // handed on with the extra.
    onHotsLoaded((HttpData<RecommenListdBean>) o, extra);
  }

  @Override
  public void onSuccess(Object o) {
    CallbackDispatcher.dispatchCancel(this, o);
  }

  @Override
  public void onToggle(Object o, boolean flag) {
    CallbackDispatcher.dispatchSuccessFlag(this, o, flag);
  }

  @Override
  public void onCallStart(Call call) {
    CallbackDispatcher.dispatchCallStart(this, call);
  }

  @Override
  public void onCallEnd(Call call) {
    CallbackDispatcher.dispatchCallEnd(this, call);
  }

  /**
   * Finishes refresh and clears loading before anything else, so a null response still ends the
   * loading state. The header is updated only from a non-empty first page, using
   * response.getExtra() rather than the extra parameter.
   */
  public void onHotsLoaded(HttpData<RecommenListdBean> response, Object extra) {
    loading = false;
    finishRefresh();
    if (adapter == null) return;
    adapter.getLoadMoreModule().setEnableLoadMore(true);
    if (response != null) {
      RecommenListdBean recommenListdBean = response.getData();
      if (page == 1) {
        if (recommenListdBean.list != null && recommenListdBean.list.size() > 0) {
          handleExtra(response.getExtra());
          adapter.setList(recommenListdBean.list);
          if (RecommendUtils.shouldDedupe(response.getExtra())) {
            for (int i = 0; i < recommenListdBean.list.size(); i++) {
              loadedIds.add(recommenListdBean.list.get(i).id);
            }
          }
        } else {
          adapter.setList(null);
          adapter.setEmptyView(emptyView);
        }
      } else {
        if (recommenListdBean.list != null && recommenListdBean.list.size() > 0) {
          if (RecommendUtils.shouldDedupe(response.getExtra())) {
            // Filters a copy against loadedIds and records new ids as it goes; with loadedIds {a}
            // and a page [a, b, b], only [b] is appended.
            List<RecommendBean> deduped = new ArrayList<>(recommenListdBean.list);
            for (Iterator<RecommendBean> it = deduped.iterator(); it.hasNext(); ) {
              RecommendBean item = it.next();
              if (loadedIds.contains(item.id)) {
                it.remove();
              } else {
                loadedIds.add(item.id);
              }
            }
            adapter.addData(deduped);
          } else {
            adapter.addData(recommenListdBean.list);
          }
        }
      }

      // A null list is not counted as short and takes the second branch; a list of 7 against
      // pageSize 20 takes the first.
      if (recommenListdBean.list != null && recommenListdBean.list.size() < pageSize) {
        adapter.getLoadMoreModule().loadMoreEnd();
      } else {
        adapter.getLoadMoreModule().loadMoreComplete();
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.home_fragment_2_layout;
  }

  @Override
  protected void initData() {
    EventBus.getDefault().register(this);
    // The request is sent before initRecycler creates the adapter; if the response arrives while
    // the adapter is still null, onHotsLoaded returns before touching the list.
    loadHots(true);
    initRecycler();
  }

  @Override
  protected void initListener() {
    refreshLayout.setRefreshListener(
        new RefreshListener() {
          @Override
          public void onRefresh() {
            // A pull while a request is running sends nothing.
            if (!loading) refreshData();
          }
        });
  }

  @Override
  protected void initView() {
    this.refreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.home2_chat_refresh);
    this.recyclerView = (RecyclerView) findViewById(R.id.home2_chat_new_rv);
  }

  public void finishRefresh() {
    if (refreshCallback != null) refreshCallback.finishRefresh();
    if (null != refreshLayout) refreshLayout.finishRefresh();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMsgEvent(Object eventBusObj) {
    if (eventBusObj == null || isRemoving() || isDetached() || adapter == null) return;
    if (eventBusObj instanceof String && ((String) eventBusObj).equals("Recommend_Refresh")) {
      refreshData();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Clears the dedupe set before loadHots resets page to 1, so the first page replaces the list
   * and filtering starts over.
   */
  public void refreshData() {
    loadedIds.clear();
    loadHots(true);
  }

  /**
   * Clears loading so further loads can start. An empty adapter shows the empty view, so a failed
   * first load shows the empty state while a failed load-more keeps the items already shown.
   */
  @Override
  public void onFailure(int errorCode, String msg) {
    loading = false;
    if (page > 1) page--;
    finishRefresh();
    if (adapter != null) {
      adapter.getLoadMoreModule().setEnableLoadMore(true);
      adapter.getLoadMoreModule().loadMoreFail();
      List<RecommendBean> recommendList = adapter.getData();
      if (recommendList.size() == 0) {
        adapter.setList(null);
        adapter.setEmptyView(emptyView);
      }
    }
  }

  @Override
  public void onFailureWithData(int errorCode, String msg, Object data) {
    CallbackDispatcher.dispatchFailureWithData(this, errorCode, msg, data);
  }

}
