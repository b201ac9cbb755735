/*
 * Builds the home screen: a ViewPager2 of tab pages with a MagicIndicator tab strip above it,
 * filter buttons, and entry points to start a live stream or a match. initView must run first,
 * because initData and initListener use the views it looks up. initData waits for the indicator's
 * first layout, then builds the navigator and asks the server for a switch config. That response
 * decides whether a fourth entertainment tab is added and which tab to open on. The pager itself
 * is created only once cached user info exists. The flags hasFetchedConfig, userScrolled,
 * defaultTabEnabled and initialTabIndex are shared across these steps.
 */
package com.fenvanor.home.ui.fragment;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.fenvanor.common.base.TitleBarFragment;
import com.fenvanor.common.bean.AppConfigBean;
import com.fenvanor.common.bean.BtnGoMatchEvent;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.LiveOpenFailEvent;
import com.fenvanor.common.config.BannerType;
import com.fenvanor.common.config.HomeTabIndex;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.plugin.AppActivityAdPlugin;
import com.fenvanor.common.router.services.ILoginService;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.CountrySelectEventBean;
import com.fenvanor.home.bean.TTWhiteStatusBean;
import com.fenvanor.home.ui.adapter.HomePagerAdapter;
import com.fenvanor.home.ui.dialog.LanguageSelectDialogfragment;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.dialog.MyCommonDialog;
import com.gyf.immersionbar.ImmersionBar;

import call.CallStateListener;

import app.filelog.LogUtils;

import config.AnalyticsConfig;
import config.ChannelConfig;

import analytics.AnalyticsTracker;
import analytics.EventNames;

import singleton.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import ui.indicator.ExactLineTextAdapter;

import http.HttpClient;

import permission.PermissionCallback;
import permission.PermissionHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;
import user.MatchRoleProvider;
import service.RegionService;

import app.http.callback.HttpRequestCallback;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

import app.route.AppRouter;

import toast.ToastUtils;

import util.AppSettingsUtils;

/**
 * 首页Fragment
 *
 */
public class HomeFragment extends TitleBarFragment{
    private ImageView genderFilterIv;
    private ViewPager2 contentViewPager;
    private MagicIndicator magicIndicator;
    /**
     * Gender preference: toggleLikeGender flips 0 to 1 and anything else to 0, and
     * updateGenderIcon shows the male icon only for 1.
     */
    private int likeGender;
    private String likeCountry, selectedCountry;
    private HomePagerAdapter pagerAdapter;
    private ExactLineTextAdapter navigatorAdapter;
    private HomeChatNewFragment chatFragment;
    /**
     * Written by callStatusListener and read by goMatch, so a match cannot start during a call.
     */
    private boolean isCalling;
    /**
     * Guards against a second live open while a delayed open is still pending; it is cleared on
     * every path of that delayed runnable.
     */
    private boolean isStartingLive;
    /**
     * Raised once per start-live request, so a response is acted on only if no newer request has
     * been sent since.
     */
    private int startLiveSeq;
    /**
     * Set once the user drags the pager or taps a tab; after that the delayed jump to the default
     * tab in setupNavigator is skipped.
     */
    private boolean userScrolled;
    public boolean defaultTabEnabled = true;
    /**
     * True only after a switch-config response with non-null data whose isGame is false; it
     * decides whether the entertainment page and title exist.
     */
    private boolean hasFetchedConfig = false;
    private FrameLayout floatingBannerLayout;
    private LinearLayout filterLayout;
    private ImageView liveFilterIv, countryFilterIv;
    private View viewAnim;
    /**
     * Set when setupNavigator finds cached user info and builds the pager; updateEntertainmentTab
     * adds a page only when this is true.
     */
    private boolean hasUserInfo;
    /**
     * Index 1 is the chat page in the order initPager builds (like, chat, VIP, entertainment).
     */
    private int initialTabIndex = 1;

    /**
     * The same instance is registered with true in initListener and passed with false in
     * onDestroyView, so it must stay a single final object.
     */
    private final CallStateListener callStatusListener = new CallStateListener() {
        @Override
        public void onCallStateChanged(boolean isCallOn) {
            isCalling = isCallOn;
        }
    };

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Any non-idle state, dragging or settling, counts as user navigation.
            if (state != ViewPager2.SCROLL_STATE_IDLE) userScrolled = true;
        }

        @Override
        public void onPageSelected(int position) {
            reportTabShown(position);
            // The filter row appears only on the chat and VIP pages (positions 1 and 2); there the
            // gender button is shown and the live button hidden.
            if (position != 1 && position != 2) {
                filterLayout.setVisibility(View.GONE);
            } else {
                filterLayout.setVisibility(View.VISIBLE);
                genderFilterIv.setVisibility(View.VISIBLE);
                liveFilterIv.setVisibility(View.GONE);

            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.home_fragment_layout;
    }

    @Override
    protected void initData() {
        // Paired with the matching EventBus call in onDestroyView, which lets this fragment receive
        // onMsgEvent for the life of its view.
        EventBus.getDefault().register(this);
        fetchWhiteStatus();
        observeLikeGender();
        
        if (AnalyticsConfig.forceDefaultTab) {
            initialTabIndex = 1;
        }
        
        // Building the navigator waits for the indicator's first layout. The listener removes
        // itself, so this runs once. Fetching the config afterwards means its response normally
        // takes the refresh path of setupNavigator rather than building a second navigator.
        magicIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isRemoving() || isDetached()) return;
                magicIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setupNavigator(hasFetchedConfig, true);
                fetchSwitchConfig();
            }
        });
    }

    /**
     组件初始化
    */
    @Override
    protected void initListener() {
        if (ChannelConfig.showTopBanner) {
            // The callback clears the static ChannelConfig.showTopBanner, so later HomeFragment
            // instances skip adding this banner plugin.
            getLifecycle().addObserver(new AppActivityAdPlugin(this, floatingBannerLayout, BannerType.BANNER_TOP_HAND, true, () -> HomeFragment.resetAdFlag()));
        }

        countryFilterIv.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // The dialog starts from the current selectedCountry; a new choice comes back
                // through onMsgEvent as a CountrySelectEventBean.
                LanguageSelectDialogfragment languageSelectDialogfragment =
                        new LanguageSelectDialogfragment(selectedCountry);
                languageSelectDialogfragment.show(getChildFragmentManager(), "LanguageSelectDialogfragment");

            }
        });

        genderFilterIv.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                toggleLikeGender();
            }
        });

        liveFilterIv.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                startLiveCheck();
            }
        });

        AppRouter.getCallService().registerCallStateListener(callStatusListener, true);
    }

    @Override
    protected void initView() {
        contentViewPager = findViewById(R.id.home_content_vp);
        magicIndicator = findViewById(R.id.home_magic_indicator);
        floatingBannerLayout = findViewById(R.id.fl_home_floating_banner);
        genderFilterIv = findViewById(R.id.home_filter_gender_iv);
        liveFilterIv = findViewById(R.id.home_filter_live_iv);
        countryFilterIv = findViewById(R.id.home_filter_country_iv);
        filterLayout = findViewById(R.id.home_filter_ll);
        viewAnim = findViewById(R.id.mViewAnim);
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // The page callback is removed before the view goes away so the pager no longer calls into
        // this fragment's views.
        unregisterPageCallback();
        pagerAdapter = null;
        hasFetchedConfig = false;
        AppRouter.getCallService().registerCallStateListener(callStatusListener, false);
        EventBus.getDefault().unregister(this);
        Singleton.getInstance().value = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object data) {
        // Handles three payload kinds and ignores every other type. Among strings, only the two
        // exact kick or forbidden messages trigger onImKickOut.
        if (data == null || isRemoving() || isDetached()) return;

        if (data instanceof CountrySelectEventBean) {
            selectedCountry = ((CountrySelectEventBean) data).getValue();
        } else if (data instanceof String) {
            String message = (String) data;
            if (message.equals("yunxin_imkick") || message.equals("yunxin_im_forbidden")) {
                AppRouter.onImKickOut();
            }
        } else if (data instanceof BtnGoMatchEvent) {
            goMatch(((BtnGoMatchEvent) data).isAutoOpen);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(this, findViewById(R.id.home_top_fl));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 上报标签页展示事件
     * @param position 标签位置
     */
    private void reportTabShown(int position) {
        String eventName = null;
        // Positions are matched against HomeTabIndex values; a position that matches none reports
        // no event.
        if (position == HomeTabIndex.HOT.getIndex()) {
            eventName = EventNames.ENTER_STREAM_LIST_EVENT;
        } else if (position == HomeTabIndex.CHAT.getIndex()) {
            eventName = EventNames.ENTER_CHAT_LIST_EVENT;
        } else if (position == HomeTabIndex.VIP.getIndex()) {
            eventName = EventNames.ENTER_VIP_LIST_EVENT;
        } else if (position == HomeTabIndex.GAMES.getIndex()) {
            eventName = EventNames.ENTER_GAME_LIST_EVENT;
        }
        if (eventName != null) {
            AnalyticsTracker.trackEventWithoutParams(eventName);
        }
    }
    /**
     * 开始直播
     */
    private void startLiveCheck() {
        // The click is tracked before canStartLive, so blocked attempts are still counted.
        AnalyticsTracker.trackEventWithoutParams(EventNames.OPEN_LIVE_CLICK_EVENT);
        if (!AppRouter.getLiveRoomService().canStartLive()) return;
        requestCameraPermission();
    }

    /**
     * 请求摄像头权限
     */
    private void requestCameraPermission() {
        // Both camera and microphone must already be granted to skip the permission request.
        if (hasCameraPermissions()) {
            requestStartLive();
        } else {
            PermissionHelper.with(this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (isRemoving() || isDetached()) return;
                            // A partial grant does nothing; the live request starts only when
                            // every requested permission was granted.
                            if (all) {
                                requestStartLive();
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            // Only when never is true is the settings dialog shown; an ordinary
                            // denial ends silently.
                            if (never) {
                                MyCommonDialog dialog = new MyCommonDialog(requireActivity()).builder();
                                dialog.setIcon(R.drawable.ui_icon_com_tip).hideTitle().setCancelable(true)
                                        .setMessage(requireActivity().getString(R.string.chat_call_permission_denied))
                                        .setPositiveButton(requireActivity().getString(R.string.chat_to_settings),
                                                this::openSettings);
                                dialog.show();
                            }
                        }

                        private void openSettings(View v) {
                            AppSettingsUtils.openAppSettings(requireActivity());
                        }
                    });
        }
    }

    /**
     * 请求开始直播
     */
    private void requestStartLive() {
        // Example: two quick taps give requestIds 1 and 2; if response 1 arrives after
        // startLiveSeq is 2, it returns at the check below and only response 2 can open the live.
        final int requestId = ++startLiveSeq;
        RegionService.requestStartLive(HomeFragment.this, new HttpRequestCallback<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                // only the latest request may continue
                if (requestId != startLiveSeq) return;
                // Stops here when the call service does not report idle.
                if (!AppRouter.getCallService().checkIdle(true)) return;

                LogUtils.logDebug("requestStartLive isRunning=" + isResumed() + ":isResumed=" + isResumed());
                // Requires the fragment to be resumed, and no other open to be pending, before
                // live entry is disabled and the delayed open is scheduled.
                if (isStartingLive || !isResumed()) return;
                isStartingLive = true;
                AppRouter.getLiveRoomService().setLiveEntryEnabled(false);

                // After 180 ms the fragment state is checked again, because it may have been
                // detached meanwhile, and the open is skipped if a live is already showing.
                // isStartingLive is cleared on every path so later taps work.
                contentViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetached() || isRemoving()) {
                            isStartingLive = false;
                            AppRouter.getLiveRoomService().setLiveEntryEnabled(true);
                            return;
                        }
                        if (AppRouter.getLiveRoomService().isLiveShowing()) {
                            isStartingLive = false;
                            return;
                        }
                        AppRouter.getLiveRoomService().openLive();
                        isStartingLive = false;
                    }
                }, 180);
            }

            @Override
            public void onFailureWithData(int code, String message, HttpData<Object> data) {
                // A failure without data is ignored; otherwise a LiveOpenFailEvent carrying the
                // server status and message is passed to EventBus.
                if (data != null) {
                    EventBus.getDefault().post(new LiveOpenFailEvent(
                            data.getStatus(), data.getMessage()));
                }
            }
        });
    }

    /**
     * 检查是否拥有摄像头权限
     * @return 是否拥有摄像头权限
     */
    private boolean hasCameraPermissions() {
        return PermissionHelper.isGranted(requireContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 设置Navigator
     */
    private void setupNavigator(boolean hasEntertainment, boolean force) {
        // The navigator is built fully when force is true or none exists yet; otherwise it only
        // refreshes titles and the default tab. hasEntertainment adds a fourth title.
        if (isRemoving() || isDetached()) return;
        
        int[] titles;
        if (hasEntertainment) {
            titles = new int[]{R.string.detail_care, R.string.home_chat, R.string.detail_VIP,R.string.home_entertainment};
        } else {
            titles = new int[]{R.string.detail_care, R.string.home_chat,R.string.detail_VIP};
        }
        
        if (navigatorAdapter != null && !force) {
            // Titles are rewritten only when the entertainment tab is added; with three titles the
            // existing adapter is left as it is.
            if(hasEntertainment) {
                navigatorAdapter.setTexts(titles);
                navigatorAdapter.notifyDataSetChanged();
            }
            // When the server disables the default tab, the pager is moved to index 1 after 100
            // ms. userScrolled is checked both before posting and inside the runnable, because the
            // user may navigate during the delay.
            if (!defaultTabEnabled) {
                initialTabIndex = 1;
                if (!userScrolled) {
                    contentViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRemoving() || isDetached() || !isAdded() || userScrolled) return;
                            IPagerNavigator nav = magicIndicator.getNavigator();
                            if (nav instanceof CommonNavigator) {
                                ((CommonNavigator) nav).setInitIndex(initialTabIndex);
                                contentViewPager.setCurrentItem(initialTabIndex, false);
                            }
                        }
                    }, 100);
                }
            }
            return;
        }
        
        // A one-element color array taken from color_6E3EFF, passed to the adapter as its color
        // list.
        int[] indexTitles = new int[1];
        indexTitles[0] = ResourcesCompat.getColor(getResources(), R.color.color_6E3EFF, null);
        
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(requireContext());
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleMarginEnd((int) getResources().getDimension(R.dimen.dp_4));
        
        navigatorAdapter = new ExactLineTextAdapter(
                requireContext(),
                titles,
                0.9f,
                getResources().getDimensionPixelSize(R.dimen.dp_20),
                true,
                indexTitles
        );
        commonNavigator.setAdapter(navigatorAdapter);
        // Selects the tab that initPager will also show through setCurrentItem, so strip and pager
        // start on the same index.
        commonNavigator.setInitIndex(initialTabIndex);
        navigatorAdapter.setOnItemClickListener(new ExactLineTextAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tab tap counts as user navigation, so a later delayed default-tab jump will
                // not override it.
                userScrolled = true;
                if (contentViewPager != null) contentViewPager.setCurrentItem(position);
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // The pager is built only when user info is cached. Otherwise hasUserInfo stays false and
        // no pages exist yet. initPager returns early once an adapter exists, so repeated forced
        // builds do not recreate it.
        FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
        if (userInfo != null) {
            AppRouter.getNimService().bindUser(userInfo.id);
            hasUserInfo = true;
            initPager();
        }
    }

    /**
     * 观察喜欢的性别偏好
     */
    private void observeLikeGender() {
        // Cached user info is applied at once; otherwise the login service's live data is observed
        // with this fragment as lifecycle owner and applied on the first non-null value.
        FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
        if (userInfo != null) {
            applyUserFilter(userInfo.likeGender, userInfo.likeCountry, userInfo.likeNationalFlag);
        } else {
            AppRouter.getLoginService().getUserInfoLiveData().observe(this, new Observer<FenvanorUserInfo>() {
                @Override
                public void onChanged(FenvanorUserInfo userInfo) {
                    if (userInfo != null) {
                        applyUserFilter(userInfo.likeGender, userInfo.likeCountry, userInfo.likeNationalFlag);
                    }
                }
            });
        }
    }

    private void updateGenderIcon(int genderPreference) {
        genderFilterIv.setImageResource(genderPreference == 1 ? R.drawable.ui_filter_male : R.drawable.ui_filter_female);
    }

    /**
     * 切换喜欢的性别偏好
     */
    private void toggleLikeGender() {
        // Local state, icon and caches change only in onSuccess, so a failed request leaves the
        // current preference and icon unchanged.
        int next = likeGender == 0 ? 1 : 0;
        Map<String, Object> params = new HashMap<>();
        params.put("likeGender", next);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.userEditPath).params(params), new HttpRequestCallback<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                likeGender = next;
                updateGenderIcon(next);
                ILoginService ui = AppRouter.getLoginService();
                // Both stored copies of the user are updated so later reads from either source see
                // the new preference.
                FenvanorUserInfo cache = MatchRoleProvider.getUserInfo();
                if (cache != null) {
                    cache.likeGender = next;
                    MatchRoleProvider.saveUserInfo(cache);
                }
                FenvanorUserInfo userInfo = ui.getUserInfo();
                if (userInfo != null) {
                    userInfo.likeGender = next;
                    ui.reloadUserInfo();
                }
                EventBus.getDefault().post("Recommend_Refresh");
            }
        });
    }
    /**
     * 重置广告标记
     */
    private static void resetAdFlag() {
        ChannelConfig.showTopBanner = false;
    }

    /**
     * 取消注册页面回调
     */
    private void unregisterPageCallback() {
        if (contentViewPager != null) {
            contentViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    /**
     * 获取切换配置
     */
    private void fetchSwitchConfig() {
        // onSuccess and onFailure both end in updateEntertainmentTab, so the navigator refresh
        // runs whatever the outcome.
        HttpClient.request(this, "/user/common/switchConfig", new HttpRequestCallback<HttpData<AppConfigBean>>() {
            @Override
            public void onSuccess(HttpData<AppConfigBean> response) {
                LogUtils.logDebug("fetchConfig onSucceed==" + response.getData());
                // Null data or isGame true leave hasFetchedConfig false, which keeps the
                // entertainment tab hidden.
                if (response.getData() != null && !response.getData().isGame) {
                    hasFetchedConfig = true;
                    // AnalyticsConfig.forceDefaultTab overrides the server's defaultTab value.
                    if(AnalyticsConfig.forceDefaultTab){
                        defaultTabEnabled = true;
                    }else{
                        defaultTabEnabled =  response.getData().defaultTab;
                    }
                }
                updateEntertainmentTab();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.logDebug("fetchConfig onFail==" + errorMsg);
                updateEntertainmentTab();
            }
        });
    }

    /**
     * 获取白名单状态
     */
    private void fetchWhiteStatus() {
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.switchConfigPath), false, new HttpRequestCallback<HttpData<TTWhiteStatusBean>>() {
            @Override
            public void onSuccess(HttpData<TTWhiteStatusBean> response) {
                // With a null response or null data only openAll is set, to true; the other
                // AppConfig flags keep their previous values.
                if (response != null && response.getData() != null) {
                    AppConfig.getInstance().setOpenAll(response.getData().isOpenAll());
                    AppConfig.getInstance().setIntegral(response.getData().isIntegral());
                    AppConfig.getInstance().setCash(response.getData().isCash());
                    AppConfig.getInstance().setIntegralCn(response.getData().isIntegral_cn());
                    AppConfig.getInstance().setCashCn(response.getData().isCash_cn());
                    AppConfig.getInstance().setFb(response.getData().isFb());
                    // Quick match is shown only when both openAll and fb are false, and only if
                    // the pager has already created chatFragment.
                    if (chatFragment != null && ( !response.getData().isOpenAll() && !response.getData().isFb())) {
                        chatFragment.showQuickMatch();
                    }
                } else {
                    AppConfig.getInstance().setOpenAll(true);
                }
            }
        });
    }

    /**
     * 更新娱乐标签
     */
    private void updateEntertainmentTab() {
        if (magicIndicator == null) return;
        
        boolean shouldEnableEntertainment = hasFetchedConfig;
        
        // The page is appended only when the pager and user info exist; the matching title is
        // added by the setupNavigator call below.
        if (hasUserInfo && shouldEnableEntertainment && pagerAdapter != null) {
            List<Fragment> updatedFragments = new ArrayList<>();
            updatedFragments.add(EntertainmentFragment.Factory.create());
            pagerAdapter.addFragments(updatedFragments);
        }
        
        setupNavigator(shouldEnableEntertainment, false);
    }

    /**
     * 应用用户筛选偏好
     */
    private void applyUserFilter(int likeGender, String likeCountry, String likeCountryFlag) {
        this.likeCountry = likeCountry;
        this.likeGender = likeGender;
        updateGenderIcon(likeGender);
    }

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        // Returns if the pager already exists or the fragment is not added. Any earlier
        // registration is removed first so the page callback is never registered twice.
        if (pagerAdapter != null || !isAdded()) return;
        unregisterPageCallback();

        List<Fragment> stableFragments = new ArrayList<>(5);
        chatFragment = new HomeChatNewFragment();
        stableFragments.add(new HomeLikeFragment());
        stableFragments.add(chatFragment);
        stableFragments.add(new HomeChatVipFragment());

        if (hasFetchedConfig) {
            stableFragments.add(EntertainmentFragment.Factory.create());
        }

        pagerAdapter = new HomePagerAdapter(this, stableFragments);
        contentViewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive offscreen instead of being
        // rebuilt on swipe.
        contentViewPager.setOffscreenPageLimit(stableFragments.size());
        contentViewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Moves without animation to initialTabIndex, matching the init index given to the
        // navigator.
        contentViewPager.setCurrentItem(initialTabIndex, false);
        ViewPagerHelper.bind(magicIndicator, contentViewPager);
    }

    /**
     * 去匹配
     */
    private void goMatch(boolean autoOpenCamera) {
        // While a call is active a toast is shown and the match is not started.
        if(isCalling){
            ToastUtils.show(getString(R.string.ui_calling_tips));
            return;
        }
        AppRouter.openAppMainFromContext(requireActivity(),autoOpenCamera);
    }


}
