/*
 * Builds a home screen with a tab strip bound to a ViewPager2 of three or four child pages, plus a
 * top banner, a filter bar with gender and country icons, and a quick-match button. The base class
 * is expected to call initView first, which finds the views. initData then registers on the event
 * bus, starts the banner, white-status and user-info loads, and after the first layout builds the
 * tabs and requests the switch config. initListener wires the clicks and the service listeners.
 * Tabs and pages are built from separate asynchronous results, so showEntertainment,
 * userInfoLoaded and a null check on pagerAdapter decide when the entertainment page is added and
 * keep the pager from being built twice. Event-bus messages drive country selection, the guide
 * overlay, logout, the quick-match button and opening the match screen, and onDestroyView removes
 * the registrations.
 */
package com.fenvanor.home.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenvanor.common.bean.BannerBean;
import com.fenvanor.common.bean.BtnGoMatchEvent;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.config.BannerType;
import com.fenvanor.common.help.BannerHelp;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.plugin.AppActivityAdPlugin;
import com.fenvanor.common.plugin.FreeMatchListener;
import com.fenvanor.common.router.services.ILoginService;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.CountrySelectEventBean;
import com.fenvanor.home.bean.GuideEventBean;
import com.fenvanor.home.bean.HomeAnimateBean;
import com.fenvanor.home.bean.RecommenListdBean;
import com.fenvanor.home.bean.TTWhiteStatusBean;
import com.fenvanor.home.ui.adapter.HomePagerAdapter;
import com.fenvanor.home.ui.dialog.CountrySelectDialogfragment;
import com.fenvanor.home.ui.dialog.LanguageSelectDialogfragment;
import com.fenvanor.ui.view.GuideView;
import com.fenvanor.websocket.utils.EventID;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;

import call.CallStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

import user.MatchRoleProvider;
import config.AppConfig;

import app.http.callback.RequestCallback2;

import app.route.AppRouter;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import ui.indicator.ExactLineTextAdapter;

import singleton.Singleton;

import socket.SocketEventSender;

import config.ChannelConfig;

import toast.ToastUtils;

import app.filelog.LogUtils;

import com.fenvanor.ui.click.SafeClickListener;

/**
 * 首页：tab切换
 */
@Deprecated
public class HomeNewFragment extends TitleBarFragment implements RequestCallback2<HttpData<RecommenListdBean>> {

    private ImageView genderIcon,countryIcon;
    private MagicIndicator indicator;
    private ExactLineTextAdapter titleAdapter;
    private ViewPager2 contentPager;
    private ImageView filterView;
    private HomePagerAdapter pagerAdapter;
    private Banner banner;
    /**
     * Set when the switch config reports isGame false; initPager reads it to decide whether a
     * fourth, entertainment page is created.
     */
    private boolean showEntertainment = false;
    /**
     * Becomes true once the pager has been built from cached or observed user info. It stops the
     * LiveData observer and the delayed cache fallback from building the pages a second time.
     */
    private boolean userInfoLoaded;
    /**
     * Written by pageChangeCallback; -1 means no page has been selected yet.
     */
    private int currentPage = -1;

    private View quickMatchButton;
    private GuideView guideView;
    private View guideAnchor;


    private View animView;
    private String selectedCountry;
    private FrameLayout floatingBannerLayout;

    /**
     * Read only in onSuccessWithTag, where it becomes the stored gender and its opposite becomes
     * likeGender.
     */
    private int currentGender;

    /**
     * 请求一次 switchConfig，如有娱乐模块则追加一个 tab
     */
    private void requestSwitchConfig() {
        // Runs from onGlobalLayout after the first setupTabs call, so titleAdapter already exists
        // and setupTabs(true) takes the title-update branch.
        HttpClient.request(this, "/user/common/switchConfig", new RequestCallback2<HttpData<AppConfigBean>>() {
            @Override
            public void onSuccess(HttpData<AppConfigBean> result) {
                LogUtils.logDebug("fetchConfig onSucceed==" + (result.getData() == null ? null : result.getData().isGame));
                // The page can be added in two ways. If the pager was already built, the
                // entertainment page is appended to it here. Otherwise initPager adds it later
                // because showEntertainment is now true. If indicator is null, only the flag is
                // set.
                if (result.getData() != null) {
                    if (!result.getData().isGame) {
                        showEntertainment = true;
                        if (indicator != null) {
                            if (userInfoLoaded && pagerAdapter != null) {
                                pagerAdapter.addFragment(EntertainmentFragment.Factory.create());
                            }
                            // The title refresh is posted 150 ms later and is dropped if the
                            // fragment is being removed or is detached by then.
                            indicator.postDelayed(() -> {
                                if (isRemoving() || isDetached()) return;
                                setupTabs(true);
                            }, 150);
                        }
                    }
                }
            }
        });

    }

    private void initBanner() {
        BannerHelp bannerHelp = new BannerHelp(this);


        // The banner is made visible only when a non-empty list arrives; a null or empty list
        // leaves it as the layout set it.
        bannerHelp.loadBanners(this, BannerType.BANNER_TOP, new BannerHelp.BannerCallback() {
            @Override
            public void onBannersLoaded(List<BannerBean> list) {
                if (list != null && !list.isEmpty()) {
                    banner.setVisibility(View.VISIBLE);
                    bannerHelp.showBanner(requireContext(), list, banner);
                }
            }
        });
    }
    private void loadWhiteStatus(){
        // Copies the server switches into the AppConfig singleton, and a null response counts as
        // openAll true. The quick-match button is only ever made visible here, when openAll is
        // false; it is never hidden here.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.whiteStatusPath)
                , false, new RequestCallback2<HttpData<TTWhiteStatusBean>>() {

                    @Override
                    public void onSuccess(@Nullable HttpData<TTWhiteStatusBean> result) {
                        if (result != null && result.getData() != null) {
                            if (!result.getData().isOpenAll()){
                               AppConfig.getInstance().setOpenAll(false);
                                quickMatchButton.setVisibility(View.VISIBLE);
                            }else {
                                AppConfig.getInstance().setOpenAll(true);
                            }
                            if (!result.getData().isIntegral()){
                                AppConfig.getInstance().setIntegral(false);
                            }else {
                                AppConfig.getInstance().setIntegral(true);
                            }
                            if (!result.getData().isCash()){
                                AppConfig.getInstance().setCash(false);
                            }else {
                                AppConfig.getInstance().setCash(true);
                            }
                            if (!result.getData().isIntegral_cn()){
                                AppConfig.getInstance().setIntegralCn(false);
                            }else {
                                AppConfig.getInstance().setIntegralCn(true);
                            }
                            if (!result.getData().isCash_cn()){
                                AppConfig.getInstance().setCashCn(false);
                            }else {
                                AppConfig.getInstance().setCashCn(true);
                            }
                        }else {
                            AppConfig.getInstance().setOpenAll(true);
                        }

                    }
                });
    }
    /**
     * Blocked while callingListener reports an active call, showing a toast instead. Otherwise
     * autoOpen is passed to the router unchanged.
     */
    private void openMatch(boolean autoOpen) {
        if (callingInProgress) {
            ToastUtils.show(getString(R.string.ui_calling_tips));
            return;
        }
        AppRouter.openAppMainFromContext(requireActivity(),autoOpen);
    }

    private void showGuide() {
        // Skips when the host activity is missing, finishing or destroyed, because the guide is
        // drawn over it.
        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed())
            return;
        // The guide is built and shown only the first time. Later GuideEventBean events do nothing
        // while guideView is set, even after it has been hidden.
        if (guideView == null) {
            View ser = View.inflate(requireActivity(), R.layout.home_re_guide_view_layout, null);
            guideView = new GuideView.Builder(requireActivity())
                    .setTargetViewId(R.id.home_guide_anchor)
                    .setCustomGuideView(ser)
                    .setOffset(40)
                    .setDirection(2)
                    .build();
            guideView.show();

            ser.findViewById(R.id.home_re_next_setup_tv).setOnClickListener(v -> dismissGuide(v));

        }

    }

    /**
     * 根据是否有娱乐模块，动态创建 indicator tabs
     */
    private void setupTabs(boolean hasEntertainment) {
        // The title order must match the page order in initPager: 0 featured, 1 recommend, 2 VIP,
        // 3 entertainment. This is why pageChangeCallback treats position 3 as the entertainment
        // tab.
        int[] titles = hasEntertainment
                ? new int[]{
                R.string.home_featured,
                R.string.recommend,
                R.string.home_vip,
                R.string.home_entertainment}
                : new int[]{
                R.string.home_featured,
                R.string.recommend,
                R.string.home_vip};

        // On every call after the first, only the titles are swapped. The navigator, the click
        // listener and the pager binding are created once, in the else branch.
        if (this.titleAdapter != null) {
            this.titleAdapter.setTexts(titles);
            this.titleAdapter.notifyDataSetChanged();
         } else {
            int[] nCheckedColor = {ResourcesCompat.getColor(getResources(), R.color.color_transparent, null)};
            indicator.setBackgroundColor(0);

            CommonNavigator commonNavigator = new CommonNavigator(requireContext());
            commonNavigator.setScrollPivotX(0.8f);
            commonNavigator.setSkimOver(true);
            commonNavigator.setTitleMarginEnd((int) getResources().getDimension(R.dimen.dp_4));
            // The 0.8f passed here matches the navigator's scroll pivot; the dp_23 size and the
            // single transparent colour are the adapter's styling inputs.
            this.titleAdapter = new ExactLineTextAdapter(requireContext(), titles, 0.8f, getResources().getDimensionPixelSize(R.dimen.dp_23), true, nCheckedColor);
            commonNavigator.setAdapter(this.titleAdapter);
            this.titleAdapter.setOnItemClickListener(new ExactLineTextAdapter.ItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // A tab click selects the same index in the pager; the guard covers clicks
                    // that come before the pager exists.
                    if (contentPager != null) contentPager.setCurrentItem(position);
                }

            });
            indicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(indicator, contentPager);

            // Fallback for the first setup: 150 ms later, if the observer has not built the pager
            // yet, it is built from the cached user info. With no cache, the pager stays empty
            // until the observer fires.
            indicator.postDelayed(() -> {
                if (isRemoving() || isDetached()) return;
                if (!userInfoLoaded)
                    initPagerFromCache();
            }, 150);
        }
    }

    /**
     * Static and handed to the floating ad plugin as its callback. Clearing the global flag means
     * initListener will not attach the plugin again.
     */
    private static void resetAdFlag() {
        ChannelConfig.showTopBanner = false;
    }

    private void dismissGuide(View ser) {
        guideView.hide();
    }


    /**
     * 解注册 page change 回调
     */
    private void unregisterPageListener() {
        // Guarded because contentPager is null until initView has run.
        if (contentPager != null) {
            contentPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    /**
     * 复用缓存用户信息初始化页面
     */
    private void initPagerFromCache() {
        // Sets userInfoLoaded before building, so the LiveData observer ignores later values.
        // Gender 0 starts on the recommend tab (index 1); any other gender starts on featured
        // (index 0).
        FenvanorUserInfo cached = MatchRoleProvider.getUserInfo();
        if (cached != null) {
            userInfoLoaded = true;
            if (cached.gender == 0) {
                initPager(1);
            } else {
                initPager(0);
            }
        }
    }

    /**
     * With a cached user, only the filter is applied here, and the pager comes later from
     * initPagerFromCache through setupTabs. Without a cache, the observer builds the pager and
     * applies the filter.
     */
    private void loadUserInfo() {
        // 优先使用内存缓存
        FenvanorUserInfo cachedInfo = MatchRoleProvider.getUserInfo();
        if (cachedInfo != null) {
            applyUserFilter(cachedInfo.likeGender, cachedInfo.likeCountry, cachedInfo.likeNationalFlag);
            return;
        }

        // 缓存不可用时监听用户信息
        AppRouter.getLoginService().getUserInfoLiveData().observe(this, new Observer<FenvanorUserInfo>() {
            @Override
            public void onChanged(FenvanorUserInfo userInfo) {
                if (userInfoLoaded) return; // 防止重复触发
                // The flag is set before the null check, so only the first emitted value is ever
                // used.
                userInfoLoaded = true;
                if (userInfo != null) {
                    if (userInfo.gender == 0) { // 女性
                        initPager(1); // 默认推荐tab(index=1)
                        indicator.onPageSelected(1);
                    } else {
                        initPager(0); // 默认特色tab
                    }
                    applyUserFilter(userInfo.likeGender, userInfo.likeCountry, userInfo.likeNationalFlag);
                }
            }
        });
    }

    private void initPager(int defaultPage) {
        // Only the first call builds anything, so the default page comes from whichever path gets
        // here first.
        if (pagerAdapter != null) return;
        // The callback is removed before it is registered again at the end, so it is registered at
        // most once.
        unregisterPageListener();

        List<Fragment> fragments = new ArrayList<>(4);
        fragments.add(new FeaturedFragment());
        fragments.add(new RecommendNewFragment2());
        fragments.add(new HomeChatVipFragment());
        if (showEntertainment) {
            fragments.add(EntertainmentFragment.Factory.create());
        }

        pagerAdapter = new HomePagerAdapter(this, fragments);
        contentPager.setAdapter(pagerAdapter);
        // Page 0 is already ViewPager2's starting item, so only a nonzero default needs an
        // explicit jump, and the indicator gets the same index.
        if (defaultPage != 0) {
            contentPager.setCurrentItem(defaultPage);
            indicator.onPageSelected(defaultPage);
        }
        // Keeps all 3 or 4 pages alive off screen so switching tabs does not recreate them.
        contentPager.setOffscreenPageLimit(fragments.size());
        contentPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Preferred gender: 1 shows the male icon, any other value shows the female icon.
     * toggleLikeGender flips it.
     */
    private int likeGender;
    private String likeCountry;

    /**
     * 根据性别/国家信息应用筛选条件
     */
    private void applyUserFilter(int likeGender, String likeCountry, String likeNationalFlag) {
        // Stored so toggleLikeGender can flip likeGender; the filter bar is shown as soon as a
        // user's preferences are known.
        this.likeCountry = likeCountry;
        this.likeGender = likeGender;
        filterLayout.setVisibility(View.VISIBLE);
        updateGenderIcon(likeGender);

        TextUtils.isEmpty(likeNationalFlag);
    }

    private void updateGenderIcon(int gender) {
        if (gender == 1) {
            // 男性
            genderIcon.setImageResource(R.drawable.ui_icon_male72);
        } else {
            // 女性（含未知）
            genderIcon.setImageResource(R.drawable.ui_icon_female72);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_new_layout;
    }

    /**
     * 点击性别图标：在当前性别 ↔ 另一性别之间切换，成功后刷新数据
     */
    private void toggleLikeGender() {
        // Flips the value: 0 becomes 1 and 1 becomes 0; any other value, such as 2, becomes 1. The
        // field, icon and caches change only in onSuccess, so a failed request leaves them all
        // unchanged.
        int newGender = likeGender == 0 ? 1 : 0;
        Map<String, Object> params = new HashMap<>();
        params.put("likeGender", newGender);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.userEditPath).params(params), new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                likeGender = newGender;
                updateGenderIcon(newGender);
                // 同步性别到本地缓存
                ILoginService lc = AppRouter.getLoginService();
                // The cached copy and the login service's copy are each updated and saved, so
                // either source returns the new preference.
                FenvanorUserInfo cached = MatchRoleProvider.getUserInfo();
                if (cached != null) {
                    cached.likeGender = newGender;
                    MatchRoleProvider.saveUserInfo(cached);
                }
                FenvanorUserInfo memInfo = lc.getUserInfo();
                if (memInfo != null) {
                    memInfo.likeGender = newGender;
                    lc.reloadUserInfo();
                }
                // Broadcast as a plain String. This fragment's own onMsgEvent also receives it but
                // acts only on the kick and forbidden strings.
                EventBus.getDefault().post("Recommend_Refresh");

            }

        });
    }


    @Override
    protected void initData() {
        // Unregistered in onDestroyView. The loads below touch views, so this depends on initView
        // having run first.
        EventBus.getDefault().register(this);
        initBanner();
        loadWhiteStatus();
        loadUserInfo();
        // The tabs are built only after the indicator has been laid out. The listener removes
        // itself so it runs once, and the switch config is requested only after the first titles
        // exist.
        indicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setupTabs(showEntertainment);
                requestSwitchConfig();
            }
        });
    }

    @Override
    public void onExtra(HttpData<RecommenListdBean> result, Object tag) {
        // Acts only when the tag is userEditPath. It clears needSetGender, stores currentGender as
        // gender and sets likeGender to its opposite (1 gives 0, anything else gives 1). Both user
        // copies are synced, the new gender is sent over the socket, and the recommend refresh is
        // broadcast.
        if (tag instanceof String && ((String) tag).equals(HttpsConfig.userEditPath)) {
            FenvanorUserInfo cached = MatchRoleProvider.getUserInfo();
            ILoginService lc = AppRouter.getLoginService();
            cached.needSetGender = false;
            int gender = this.currentGender;
            cached.likeGender = gender == 1 ? 0 : 1;
            cached.gender = gender;
            FenvanorUserInfo memInfo = lc.getUserInfo();
            if (memInfo != null) {
                memInfo.needSetGender = false;
                memInfo.likeGender = cached.likeGender;
                memInfo.gender = cached.gender;
                lc.reloadUserInfo();
            }
            MatchRoleProvider.saveUserInfo(cached);
            SocketEventSender.getInstance().sendEvent(EventID.GENDER_UPDATA, String.valueOf(this.currentGender));
            EventBus.getDefault().post("Recommend_Refresh");
        }
    }


    /**
     * Shows the free icon while free matches are positive and hides it otherwise. It is registered
     * in initListener and removed in onDestroyView, and onResume asks for a fresh count.
     */
    private FreeMatchListener freeIconListener = new FreeMatchListener() {
        @Override
        public void onFreeTimesChanged(int matchFreeTimes) {
            if (matchFreeTimes > 0) {
                findViewById(R.id.mIvFree).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.mIvFree).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Position 3 exists only when the entertainment page was added.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // 第4个 tab（娱乐）隐藏筛选布局，其他 tab 显示
            filterLayout.setVisibility(position == 3 ? View.GONE : View.VISIBLE);
        }
    };
    /**
     * Written only by callingListener and read by openMatch to block matching during a call.
     */
    private boolean callingInProgress;
    private LinearLayout filterLayout;
    private final CallStateListener callingListener = new CallStateListener() {
        @Override
        public void onCallStateChanged(boolean calling) {
            callingInProgress = calling;
        }
    };
    @Override
    protected void initListener() {
        // The floating ad plugin is attached only while the global flag is true; its callback
        // clears the flag.
        if (ChannelConfig.showTopBanner)
            getLifecycle().addObserver(new AppActivityAdPlugin(this, floatingBannerLayout, BannerType.BANNER_TOP_HAND, true, () -> resetAdFlag()));
      filterView.setOnClickListener(new SafeClickListener() {
          @Override
          protected void onClickEvent(View v) {
              // A new country dialog is created for each click; its choice comes back as a
              // CountrySelectEventBean.
              CountrySelectDialogfragment countrySelectDialogfragment=new CountrySelectDialogfragment();
              countrySelectDialogfragment.show(getChildFragmentManager(), "CountrySelectDialogfragment");
          }
      });
        AppRouter.getMatchService().setFreeMatchListener(freeIconListener);
        quickMatchButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                openMatch(false);
            }
        });
        countryIcon.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // Opens with the last country received from CountrySelectEventBean, which is null
                // until one arrives.
                LanguageSelectDialogfragment languageSelectDialogfragment=new LanguageSelectDialogfragment(selectedCountry);
                languageSelectDialogfragment.show(getChildFragmentManager(), "LanguageSelectDialogfragment");
            }
        });
        genderIcon.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                toggleLikeGender();
            }
        });

        // true registers the listener; onDestroyView passes false with the same instance.
        AppRouter.getCallService().registerCallStateListener(callingListener, true);
    }

    @Override
    protected void initView() {
        // Every later step reads these fields, so they stay null until this runs.
        contentPager    = findViewById(R.id.home_content_vp);
        indicator       = findViewById(R.id.home_magic_indicator);
        filterView      = findViewById(R.id.home_filter_iv);
        banner          = findViewById(R.id.home_banner);
        guideAnchor     = findViewById(R.id.home_guide_anchor);
        floatingBannerLayout=findViewById(R.id.fl_home_floating_banner);
        quickMatchButton=findViewById(R.id.btn_quick_match);
        genderIcon=findViewById(R.id.home_filter_gender_iv);
        countryIcon=findViewById(R.id.home_filter_country_iv);
        filterLayout=findViewById(R.id.home_filter_ll);

        animView=findViewById(R.id.mViewAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the pager callback, the free-match and call listeners, and the event-bus
        // registration made in initPager, initListener and initData.
        unregisterPageListener();
        AppRouter.getMatchService().clearFreeMatchListener();
        AppRouter.getCallService().registerCallStateListener(callingListener, false);
        EventBus.getDefault().unregister(this);
        pagerAdapter = null;
        titleAdapter = null;
        userInfoLoaded = false;
        showEntertainment = false;

        // Clears the value held by the shared Singleton when the view goes away.
        Singleton.getInstance().value = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object eventModel) {
        // Delivered on the main thread. Events are ignored while the fragment is being removed or
        // is detached.
        if (eventModel == null || isRemoving() || isDetached()) return;
        if (eventModel instanceof CountrySelectEventBean) {
            CountrySelectEventBean countrySelectEventBean = (CountrySelectEventBean) eventModel;
            // Only stored here; it is read when the country icon opens the language dialog.
            selectedCountry = countrySelectEventBean.getValue();

        } else if (eventModel instanceof GuideEventBean) {
            showGuide();

        } else if (eventModel instanceof String) {
            String event = (String) eventModel;
            // A kick or forbidden notice from the IM layer starts an asynchronous logout.
            if (event.equals("yunxin_imkick") || event.equals("yunxin_im_forbidden")) {
                AppRouter.logoutAsync();
            }

        }else if(eventModel instanceof HomeAnimateBean) {
            HomeAnimateBean homeAnimateBean=(HomeAnimateBean)eventModel;
            // The button is shown only when the event asks for it and openAll is false; in every
            // other case it is hidden.
            if (homeAnimateBean.isShowBtn()&&!AppConfig.getInstance().openAll){
                quickMatchButton.setVisibility(View.VISIBLE);
            }else {
                quickMatchButton.setVisibility(View.GONE);

            }
        }else if(eventModel instanceof BtnGoMatchEvent) {
            BtnGoMatchEvent goMatchEvent=(BtnGoMatchEvent)eventModel;
            //自动打开开始匹配ui
            openMatch(goMatchEvent.isAutoOpen);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume lets freeIconListener update the free icon.
        AppRouter.getMatchService().checkMatchStatus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 状态栏填充
        ImmersionBar.setTitleBar(this, findViewById(R.id.home_top_fl));
    }
}
