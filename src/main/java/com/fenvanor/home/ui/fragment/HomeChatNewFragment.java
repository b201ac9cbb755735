/*
 * Shows the home recommendation feed: a paged list of anchors loaded from a server path chosen by
 * fragmentType, plus a region filter, a top banner, a quick-match entry and a free-match counter.
 * initData builds the adapters, then starts the banner, region and first-page requests. Each
 * successful page advances pageIndex. resetAndReload sets pageIndex back to 1 and empties
 * shownUserIds, so region picks, EventBus messages and pull-to-refresh all restart from page 1.
 * Region choices from the grid or the popup go through selectRegion, which stores countryCode for
 * the next request. Call-state and free-count listeners are attached in initListener and released
 * in onDestroyView.
 */
package com.fenvanor.home.ui.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.adapter.RegionsAdapter;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.BannerBean;
import com.fenvanor.common.bean.RegionsBean;
import com.fenvanor.common.config.BannerType;
import com.fenvanor.common.dialog.RegionPopWindow;
import com.fenvanor.common.help.BannerHelp;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.plugin.FreeMatchListener;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.CountrySelectEventBean;
import com.fenvanor.home.bean.RecommenListdBean;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.home.ui.adapter.HomeChatAdapter;
import com.fenvanor.home.ui.view.NewTvWallView;
import com.fenvanor.ui.click.SafeClickListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import refresh.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import request.HttpRequestBuilder;

import http.HttpClient;

import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;
import chat.FirstChatCallback;
import chat.FirstChatService;
import user.MatchRoleProvider;
import service.RegionService;

import app.http.callback.RequestCallback2;

import razerdp.basepopup.BasePopupWindow;

import app.route.AppRouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import refresh.RefreshListener;
import call.CallStateListener;
import toast.ToastUtils;
import app.util.RecommendUtils;
import app.filelog.LogUtils;
import analytics.AnalyticsTracker;
import singleton.Singleton;

public class HomeChatNewFragment extends AppFragment
    implements RefreshableView, RegionPopWindow.RegionSelectListener {

  protected int fragmentType;
  protected VpSwipeRefreshLayout refreshLayout;
  private Banner bannerView;
  private View quickMatchView;
  private View taskCenterView;
  private TextView moreView;
  private TextView freeCountView;
  private TextView centerGoView;
  private RegionsAdapter regionsAdapter;
  private RecyclerView regionsRecyclerView;
  private List<RegionsBean> regionsList;
  private HomeChatAdapter chatAdapter;
  private RecyclerView chatRecyclerView;
  private SVGAImageView matchSvgView;
  private View regionsContainerView;

  /**
   * Next page to request. It starts at 1, grows only after a successful response, and
   * resetAndReload sets it back to 1. A failed request leaves it as it is, so the next load asks
   * for the same page again.
   */
  private int pageIndex = 1;
  /**
   * Number of items asked for per page. It is also the cutoff for deciding whether a response was
   * a full page.
   */
  private final int pageSize = 20;
  /**
   * Sent as the country parameter only when non-empty. Both null and the empty value of the All
   * region mean that no country filter is sent.
   */
  private String countryCode;
  /**
   * Written only by updateMoreButton, so it always matches the text and icon shown on moreView.
   */
  private boolean isRegionsExpanded;
  /**
   * Set by callStateListener. While it is true, startQuickMatch shows a toast instead of opening
   * the match screen.
   */
  private boolean isCalling;
  /**
   * Ids of anchors already placed in the list. It is filled only when the server's extra asks for
   * deduplication, and it is emptied on every reset.
   */
  private final Set<String> shownUserIds = new HashSet<>();
  /**
   * Raised by every reset. A response whose request was made under an older value is dropped.
   */
  private int requestGeneration;

  private final CallStateListener callStateListener =
      new CallStateListener() {
        @Override
        public void onCallStateChanged(boolean inCall) {
          isCalling = inCall;
        }
      };

  /**
   * Registered only for role 1 in initListener. It passes each new count to updateFreeCount.
   */
  private FreeMatchListener matchCountListener =
      new FreeMatchListener() {
        @Override
        public void onFreeCountChanged(int freeCount) {
          updateFreeCount(freeCount);
        }
      };

  @Override
  protected int getLayoutId() {
    return R.layout.home_fragment_chat_new_layout;
  }

  @Override
  protected void initView() {
    refreshLayout = findViewById(R.id.home_chat_refresh);
    bannerView = findViewById(R.id.home_chat_banner);
    quickMatchView = findViewById(R.id.home_chat_quick_match);
    taskCenterView = findViewById(R.id.home_chat_task_center);
    moreView = findViewById(R.id.tv_more);
    freeCountView = findViewById(R.id.mTvFreeCount);
    centerGoView = findViewById(R.id.mTvCenterGo);
    regionsRecyclerView = findViewById(R.id.rv_countries_regions);
    regionsContainerView = findViewById(R.id.view_regions);
    matchSvgView = findViewById(R.id.mSvgMatch);
    chatRecyclerView = findViewById(R.id.home_chat_new_rv);
    NewTvWallView tvWallView = findViewById(R.id.home_tv_wall_view);
    tvWallView.bindLifecycle(this);
    LogUtils.logDebug("----isAddWhite==" + AppConfig.getInstance().isAddWhite);
    LogUtils.logDebug("----isFb==" + AppConfig.getInstance().isFb);
    // Quick match is made visible only when neither AppConfig flag is set. Otherwise
    // quickMatchView keeps its visibility from the layout.
    if (AppConfig.getInstance().isAddWhite || AppConfig.getInstance().isFb) {

    } else {
      showQuickMatch();
    }

    taskCenterView.setVisibility(View.VISIBLE);
    // Only type 1 keeps the SVGA match animation. A subclass that returns another type stops it
    // here, and onPause and onResume skip it too.
    if (getFragmentType() != 1) {
      stopMatchAnimation();
    }
  }

  @Override
  protected void initData() {
    // Paired with the EventBus call in onDestroy. That call runs after onDestroyView, so
    // onMsgEvent checks the fragment state and the adapter before acting.
    EventBus.getDefault().register(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
    chatRecyclerView.setLayoutManager(layoutManager);
    // chatAdapter must exist before setupLoadMore and setupAdapters, because both attach listeners
    // to it. regionsAdapter is created inside setupAdapters, before loadRegions can deliver data
    // to it.
    chatAdapter = new HomeChatAdapter();
    chatRecyclerView.setAdapter(chatAdapter);
    initEmptyView(chatRecyclerView);
    setupLoadMore();
    freeCountView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
    centerGoView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
    refreshLayout.setRefreshing(true);
    setupBanner();
    setupAdapters();
    loadRegions();
    // The first page is the only request made with true as the third argument to
    // HttpClient.request. Load-more and reloads pass false.
    loadRecommendList(true);
  }

  public void showQuickMatch() {
    LogUtils.logJson("setQuickMatchShow-----------mHomeChatQuickMatch=" + quickMatchView);
    if (quickMatchView != null) quickMatchView.setVisibility(View.VISIBLE);
  }

  protected int getFragmentType() {
    return 1;
  }

  @Override
  protected void initListener() {
    refreshLayout.setRefreshListener(
        new RefreshListener() {
          @Override
          public void onRefresh() {
            // Pull-to-refresh reloads the feed only when fragmentType is 0. For any type, it
            // fetches regions again if none have arrived yet.
            if (fragmentType == 0) {
              resetAndReload();
            }
            if (regionsList == null || regionsList.isEmpty()) {
              loadRegions();
            }
          }
        });
    quickMatchView.setOnClickListener(
        new SafeClickListener() {
          @Override
          protected void onClickEvent(View v) {
            startQuickMatch(false);
          }
        });
    taskCenterView.setOnClickListener(
        new SafeClickListener() {
          @Override
          protected void onClickEvent(View v) {
            AppRouter.openMineCommType1();
          }
        });
    moreView.setOnClickListener(
        new SafeClickListener() {
          @Override
          protected void onClickEvent(View v) {
            // The state is flipped before the list is checked, so with no regions the button still
            // switches text and icon. The popup opens only on an expanding click, and its dismiss
            // listener puts the button back to collapsed.
            updateMoreButton(!isRegionsExpanded);
            if (regionsList != null && !regionsList.isEmpty()) {
              if (isRegionsExpanded) {
                new RegionPopWindow(
                        requireContext(), moreView, regionsList, HomeChatNewFragment.this)
                    .setOnDismissListener(
                        new BasePopupWindow.OnDismissListener() {
                          @Override
                          public void onDismiss() {
                            updateMoreButton(false);
                          }
                        });
              }
            }
          }
        });
    AppRouter.getCallService().registerCallStateListener(callStateListener, true);
    // Role 1 gets live counts through matchCountListener. Any other role shows a fixed Free label
    // instead.
    if (MatchRoleProvider.getRole() == 1) {
      // 注册免费次数更新监听
      AppRouter.getMatchService().setFreeMatchListener(matchCountListener);
    } else {
      freeCountView.setVisibility(View.VISIBLE);
      freeCountView.setText("Free");
    }
  }

  @Override
  public void finishRefresh() {
    if (refreshLayout != null) refreshLayout.finishRefresh();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    stopMatchAnimation();
    // Undoes the call-state observation made in initListener by passing false where that passed
    // true. The free-count listener is cleared whatever the role was.
    AppRouter.getCallService().registerCallStateListener(callStateListener, false);
    AppRouter.getMatchService().clearFreeMatchListener();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (getFragmentType() == 1 && matchSvgView != null) {
      LogUtils.logDebug("mSvgMatch.pauseAnimation()");
      matchSvgView.pauseAnimation();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getFragmentType() == 1) {
      // Each time the type 1 screen returns to the foreground, it asks the match service to
      // refresh the free count.
      AppRouter.getMatchService().checkMatchStatus();
      if (matchSvgView != null) {
        LogUtils.logDebug("mSvgMatch.startAnimation()");
        matchSvgView.startAnimation();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMsgEvent(Object messageEvent) {
    // Events can arrive while the fragment is being removed, or before initData has created the
    // adapter. Such events are dropped.
    if (messageEvent == null || isRemoving() || isDetached() || chatAdapter == null) {
      return;
    }
    // A country-select event, or the exact string Recommend_Refresh, restarts the feed from page
    // 1. Any other payload is ignored.
    if (messageEvent instanceof CountrySelectEventBean) {
      resetAndReload();
    } else if (messageEvent instanceof String) {
      if (((String) messageEvent).equals("Recommend_Refresh")) {
        resetAndReload();
      }
    }
  }

  /**
   * Keeps isRegionsExpanded and the button in step. Expanded shows the stow text and icon,
   * collapsed shows the more text and icon, and the icon is drawn to the right of the text.
   */
  private void updateMoreButton(boolean isExpanded) {
    isRegionsExpanded = isExpanded;
    Drawable iconDrawable;
    if (isExpanded) {
      iconDrawable = getResources().getDrawable(R.drawable.ui_icon_stow);
      moreView.setText(getString(R.string.home_stow));
    } else {
      iconDrawable = getResources().getDrawable(R.drawable.ui_icon_more);
      moreView.setText(getString(R.string.home_more));
    }

    moreView.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
    moreView.setCompoundDrawablePadding(5);
  }

  /**
   * Clears the dedup memory and pageIndex before requesting, so the new first page replaces the
   * list. countryCode is kept, so the current region filter carries over.
   */
  public void resetAndReload() {
    shownUserIds.clear();
    pageIndex = 1;
    requestGeneration++;
    if (chatAdapter != null) {
      chatAdapter.getLoadMoreModule().setEnableLoadMore(false);
    }
    loadRecommendList(false);
  }

  private void loadRecommendList(boolean beginRefresh) {
    final int generation = requestGeneration;
    Map<String, Object> params = new HashMap<>();
    // Example: a second page with a country chosen sends page.current 2 and page.size 20. Country
    // and language are added only when those strings are non-empty.
    params.put("page.current", pageIndex);
    params.put("page.size", pageSize);
    if (!TextUtils.isEmpty(Singleton.getInstance().value))
      params.put("language", Singleton.getInstance().value);
    if (!TextUtils.isEmpty(countryCode)) {
      params.put("country", countryCode);
    }
    String hostname = "/user/anchor/hots";
    // fragmentType 1 requests the vips path. Every other value uses the hots path.
    if (fragmentType == 1) {
      hostname = "/user/anchor/vips";
    }
    HttpClient.request(
        this,
        HttpRequestBuilder.create(hostname).params(params),
        beginRefresh,
        new RequestCallback2<HttpData<RecommenListdBean>>() {
          @Override
          public void onSuccess(HttpData<RecommenListdBean> recommonListBeanHttpData) {
            if (generation != requestGeneration) return;
            if (refreshLayout != null) refreshLayout.finishRefresh();
            if (chatAdapter != null) {
              chatAdapter.getLoadMoreModule().setEnableLoadMore(true);
              // A first page replaces the list and seeds shownUserIds. Later pages are appended
              // after filtering.
              if (pageIndex == 1) {
                if (recommonListBeanHttpData.getData().list.size() > 0) {
                  // A non-empty first page is also handed to MMKV under the user id plus a vip or
                  // discover suffix, chosen by fragmentType. Nothing is written when there is no
                  // user id.
                  MMKV mmkv = MMKV.defaultMMKV();
                  String userId = MatchRoleProvider.getUserId();
                  if (!TextUtils.isEmpty(userId)) {
                    mmkv.encode(
                        userId
                            + (fragmentType == 1
                                ? "home_vip_first_local_data"
                                : "home_discover_first_local_data"),
                        recommonListBeanHttpData.getData());
                  }
                  chatAdapter.setList(recommonListBeanHttpData.getData().list);
                  if (RecommendUtils.shouldDeduplicate(recommonListBeanHttpData.getExtra())) {
                    for (int i = 0; i < recommonListBeanHttpData.getData().list.size(); i++) {
                      shownUserIds.add(recommonListBeanHttpData.getData().list.get(i).id);
                    }
                  }
                } else {
                  // An empty first page clears the list and shows emptyView.
                  chatAdapter.setList(null);
                  chatAdapter.setEmptyView(emptyView);
                }
              } else {
                if (recommonListBeanHttpData.getData().list.size() > 0) {
                  if (RecommendUtils.shouldDeduplicate(recommonListBeanHttpData.getExtra())) {
                    // Skip anchors already shown on earlier pages
                    List<RecommendBean> filteredList =
                        new ArrayList<>(recommonListBeanHttpData.getData().list);
                    Iterator<RecommendBean> it = filteredList.iterator();
                    while (it.hasNext()) {
                      RecommendBean item = it.next();
                      if (shownUserIds.contains(item.id)) {
                        it.remove();
                      } else {
                        shownUserIds.add(item.id);
                      }
                    }
                    chatAdapter.addData(filteredList);
                  } else {
                    chatAdapter.addData(recommonListBeanHttpData.getData().list);
                  }
                }
              }
              // Fullness is judged on the raw server count, before deduplication. A page of 20
              // with 18 duplicates still takes the full-page branch, while any response under 20
              // takes the short-page branch.
              if (recommonListBeanHttpData.getData().list.size() < pageSize) {
                chatAdapter.getLoadMoreModule().loadMoreEnd(true);
              } else {
                chatAdapter.getLoadMoreModule().loadMoreComplete();
              }
              // pageIndex advances only here. Every success moves on a page, even when all of its
              // items were filtered out.
              pageIndex++;
            }
          }

          @Override
          public void onFailure(int code, String message) {
            // On failure pageIndex stays as it is, so the next load-more requests the same page
            // again.
            if (generation != requestGeneration) return;
            if (refreshLayout != null) refreshLayout.finishRefresh();
            if (chatAdapter != null) {
              chatAdapter.getLoadMoreModule().setEnableLoadMore(true);
              chatAdapter.getLoadMoreModule().loadMoreFail();
            }
          }
        });
  }

  private void loadRegions() {
    RegionService.fetchRegions(
        this,
        getFragmentType(),
        new RequestCallback2<HttpData<List<RegionsBean>>>() {
          @Override
          public void onSuccess(HttpData<List<RegionsBean>> httpData) {
            if (httpData != null
                && httpData.isRequestSucceed()
                && httpData.getData() != null
                && !httpData.getData().isEmpty()) {
              // An All entry with an empty value is inserted at position 0 and is selected from
              // the start. Choosing it empties countryCode, so the country parameter is left out.
              RegionsBean regionsBean = new RegionsBean();
              regionsBean.label = "All";
              regionsBean.value = "";
              regionsBean.nationalFlag = "";
              regionsBean.isSelect = true;
              httpData.getData().add(0, regionsBean);
              regionsList = httpData.getData();
              regionsAdapter.setList(regionsList);
              // The count includes All. Six server regions give seven entries and show the More
              // button; five give six and hide it.
              if (regionsList.size() > 6) {
                moreView.setVisibility(View.VISIBLE);
              } else {
                moreView.setVisibility(View.GONE);
              }
              regionsContainerView.setVisibility(View.VISIBLE);
            } else {
              // A failed or empty response hides the whole region row. Pull-to-refresh tries again
              // while regionsList is still empty.
              regionsContainerView.setVisibility(View.GONE);
            }
          }
        });
  }

  private void startQuickMatch(boolean isFree) {
    if (isCalling) {
      ToastUtils.show(getString(R.string.ui_calling_tips));
      return;
    }
    AppRouter.openAppMainFromContext(requireActivity(), isFree);
  }

  /**
   * Marks only the chosen entry as selected, redraws the grid, then filters the feed by that
   * entry's value. Positions from both the grid and the popup are used as indexes into the
   * adapter's data.
   */
  private void selectRegion(int finalI) {
    List<RegionsBean> regionsBeans = regionsAdapter.getData();
    for (RegionsBean regionsBean : regionsBeans) {
      regionsBean.isSelect = false;
    }
    regionsBeans.get(finalI).isSelect = true;
    regionsAdapter.notifyDataSetChanged();
    setCountry(regionsBeans.get(finalI).value);
  }

  protected void setCountry(String regionsBean) {
    countryCode = regionsBean;
    resetAndReload();
  }

  @Override
  public void onRegionSelected(String region, int pos) {
    selectRegion(pos);
  }

  private void setupAdapters() {
    // Regions are laid out in a three-column grid.
    regionsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    regionsAdapter = new RegionsAdapter(requireContext());
    regionsAdapter.setLimitEnabled(true);
    regionsRecyclerView.setAdapter(regionsAdapter);
    regionsAdapter.setOnItemClickListener(
        new OnItemClickListener() {
          @Override
          public void onItemClick(
              @NonNull BaseQuickAdapter<?, ?> baseQuickAdapter,
              @NonNull View view,
              int position) {
            selectRegion(position);
          }
        });
    chatAdapter.setOnItemClickListener(
        new OnItemClickListener() {
          @Override
          public void onItemClick(
              @NonNull BaseQuickAdapter<?, ?> baseQuickAdapter,
              @NonNull View view,
              int position) {
            // Opens the profile of the anchor at the tapped position.
            AppRouter.openUserDetail(chatAdapter.getData().get(position).id);
          }
        });
    chatAdapter.addChildClickViewIds(R.id.home_item_state_iv);
    chatAdapter.setOnItemChildClickListener(this::onChatStateClick);
  }

  /**
   * Reacts only to taps on the state icon. An anchor still marked isFirstChat starts the
   * first-chat flow with its needPay flag. Otherwise the direct chat opens and the entry from the
   * recommend list is tracked.
   */
  private void onChatStateClick(BaseQuickAdapter adapter, View view, int position) {
    if (view.getId() == R.id.home_item_state_iv) {
      final String userId = chatAdapter.getData().get(position).id;
      if(chatAdapter.getData().get(position).isFirstChat) {
        FirstChatService.startFirstChat(userId, 0,chatAdapter.getData().get(position).needPay, new FirstChatCallback() {
          @Override
          public void onStart(String uid, int type) {
          }

          @Override
          public void onSuccess(String uid, int type) {
            if (isRemoving() || isDetached() || chatAdapter == null) {
              return;
            }
            int itemCount = chatAdapter.getData().size();
            // The list may have been reset or shortened while the first chat was running. The
            // captured position is therefore range-checked, and its row must still be that user,
            // before the item's flag is cleared and its row refreshed.
            if (position < 0 || position >= itemCount
                || !TextUtils.equals(userId, chatAdapter.getData().get(position).id)) {
              return;
            }
            chatAdapter.getData().get(position).isFirstChat = false;
            chatAdapter.refreshItemAt(position);
          }
        });
      }else {

        AppRouter.openP2pChat(userId);
        AnalyticsTracker.trackEnterDialogPage("推荐列表");


      }
    }
  }

  private void setupLoadMore() {
    chatAdapter
        .getLoadMoreModule()
        .setOnLoadMoreListener(
            new OnLoadMoreListener() {
              @Override
              public void onLoadMore() {
                // Load-more requests the current pageIndex, which the previous success has already
                // advanced.
                loadNextPage();
              }
            });
    chatAdapter.getLoadMoreModule().setAutoLoadMore(true);
    chatAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
  }

  private void loadNextPage() {
    loadRecommendList(false);
  }

  protected void setupBanner() {
    final BannerHelp bannerHelp = new BannerHelp(this);
    bannerHelp.loadBanners(
        this,
        BannerType.BANNER_TOP,
        new BannerHelp.BannerCallback() {
          @Override
          public void onBannersLoaded(List<BannerBean> banners) {
            // When no banners come back, the banner keeps its visibility from the layout.
            if (banners != null && !banners.isEmpty()) {
              bannerView.setVisibility(View.VISIBLE);
              bannerHelp.showBanner(requireContext(), banners, bannerView);
            }
          }
        });
  }

  private void stopMatchAnimation() {
    if (matchSvgView != null) {
      matchSvgView.stopAnimation();
      matchSvgView.clear();
    }
  }

  /**
   * Example: 3 shows Free x3, while 0 or a negative count hides the label.
   */
  private void updateFreeCount(int freeCount) {
    LogUtils.logDebug("setMatchFreeCount==" + freeCount);
    if (freeCountView == null) return;
    if (freeCount > 0) {
      freeCountView.setVisibility(View.VISIBLE);
      freeCountView.setText("Free x" + freeCount);
    } else {
      freeCountView.setVisibility(View.GONE);
    }
  }
}
