/*
 * Hosts the home tab: a two-page ViewPager2 of RecommendNewFragment2 pages, a text tab indicator
 * above it, and header buttons for the gender filter, games, the avatar and an animated "hi" view.
 * initData starts three paths at once. It loads user info for the avatar, waits for the first
 * layout of the indicator to build the tabs and, if user info is cached, the pager, and posts a
 * two-step config request that chains the white-status call into the switch-config call. Shared
 * flags such as pageScrolled, defaultTab and initTabIndex decide which tab is shown at start
 * without overriding a tab the user already picked.
 */
package com.fenvanor.home.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import org.greenrobot.eventbus.Subscribe;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.TitleBarFragment;
import com.fenvanor.common.bean.AppConfigBean;
import com.fenvanor.common.bean.BtnGoMatchEvent;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.config.HomeTabIndex;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.CountrySelectEventBean;
import com.fenvanor.home.bean.TTWhiteStatusBean;
import com.fenvanor.home.ui.activity.GamesActivity;
import com.fenvanor.home.ui.adapter.HomePagerAdapter;
import com.fenvanor.ui.click.SafeClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGAImageView;

import call.CallStateListener;

import app.filelog.LogUtils;

import java.util.ArrayList;
import java.util.List;

import request.HttpRequestBuilder;

import ui.indicator.TextLineAdapter;

import http.HttpClient;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

import user.MatchRoleProvider;
import config.AppConfig;

import app.http.callback.RequestCallback2;

import app.route.AppRouter;

import analytics.AnalyticsTracker;
import analytics.EventNames;

import config.AnalyticsConfig;

import toast.ToastUtils;

import image.ImageLoader;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import singleton.Singleton;

/**
 * Routed under "/home/tab"; callers can reach the single hi view click through setHiClickListener.
 */
@Route(path = "/home/tab")
public class HomeFragment2 extends TitleBarFragment {
    private ViewPager2 contentPager;
    private MagicIndicator tabIndicator;
    private ImageView genderFilterView;
    private ImageView gamesView;
    private ImageView matchButton;
    private SVGAImageView hiAnimView;

    /**
     * Set only by applyUserInfo from the user's profile; selectedCountry is separate and follows
     * CountrySelectEventBean events.
     */
    private int likeGender;
    private String likeCountry;
    private String selectedCountry;

    /**
     * Holds 0 or 1. It picks the filter icon (1 shows the male icon) and is passed as the channel
     * to both recommend pages.
     */
    private int genderType;

    private ImageView avatarView;
    private HiClickListener hiClickListener;
    private HomePagerAdapter pagerAdapter;
    private TextLineAdapter tabAdapter;
    private RecommendNewFragment2 firstFragment;
    private RecommendNewFragment2 secondFragment;

    /**
     * Set by fetchSwitchConfig when the config says isGame is false; setupTabs receives it as
     * includeExtras.
     */
    private boolean configReady = false;
    public boolean defaultTab = true;
    private int initTabIndex = 0;
    private boolean userInfoLoaded;
    /**
     * Becomes true on a tab click or any pager drag, so the delayed jump to the second tab never
     * overrides a choice the user made.
     */
    private boolean pageScrolled;
    /**
     * Mirrors the call service's state, so goMatch can refuse to start matching during a call.
     */
    private boolean inCall;

    public HomeFragment2() {
        // Picks the starting filter from the match role: role 1 gives 0, any other role gives 1.
        genderType = MatchRoleProvider.getRole() == 1 ? 0 : 1;
    }

    /**
     * Registered in bindListeners with true and passed again with false in onDestroyView, so
     * inCall is only updated while the view exists.
     */
    private final CallStateListener callingListener = new CallStateListener() {
        @Override
        public void onCallStateChanged(boolean calling) {
            inCall = calling;
        }
    };

    public interface HiClickListener {
        void onHiClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home2_fragment_layout;
    }

    /**
     * Switches the pager to a page from outside. It does nothing before initViews has set
     * contentPager, and nothing for an index past either count; with two tabs, position 2 returns
     * without change.
     */
    public void selectTab(int position) {
        if (contentPager != null) {
            if (pagerAdapter == null || tabIndicator == null || pagerAdapter.getItemCount() <= position || tabAdapter.getCount() <= position) {
                return;
            }
            contentPager.setCurrentItem(position);
        }
    }

    @Override
    protected void initData() {
        // Paired with the unregister(this) call in onDestroyView, which is also where onMsgEvent
        // stops being targeted.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        loadUserInfo();

        // Tabs are built on the indicator's first layout pass rather than here, so the navigator
        // gets a measured view.
        tabIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isRemoving() || isDetached()) {
                    return;
                }
                // The listener removes itself first, so setupTabs runs only once even though
                // global layout fires on every pass.
                tabIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setupTabs(configReady, true);
            }
        });

        // Posting defers the config requests until after initData and the rest of the current
        // setup have finished on the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                fetchTtWhiteStatus();
            }
        });

        updateGenderIcon();
    }

    @Override
    protected void bindListeners() {
        genderFilterView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // Flips between 0 and 1 (1 becomes 0, 0 becomes 1), then the icon and both pages
                // are refreshed with the new value.
                genderType = (genderType == 1) ? 0 : 1;
                refreshGenderFilter();
            }
        });

        // The second argument is true here and false in onDestroyView, which pairs registration
        // with the view's lifetime.
        AppRouter.getCallService().registerCallStateListener(callingListener, true);

        if (hiAnimView != null) {
            hiAnimView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onClickEvent(View view) {
                    if (hiClickListener != null) {
                        hiClickListener.onHiClick();
                    }
                }
            });
        }

        gamesView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                Intent intent = new Intent(requireContext(), GamesActivity.class);
                requireActivity().startActivity(intent);
            }
        });
        matchButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                AppRouter.openUserDetail();
            }
        });
    }

    @Override
    protected void initViews() {
        avatarView = findViewById(R.id.login_user_avatar_iv);
        contentPager = findViewById(R.id.home2_content_vp);
        tabIndicator = findViewById(R.id.home2_magic_indicator);
        genderFilterView = findViewById(R.id.home2_filter_gender_iv);
        gamesView = findViewById(R.id.home_main_games_iv);
        matchButton = findViewById(R.id.login_user_avatar_iv);
        hiAnimView = findViewById(R.id.home_main_hi_iv);
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * Builds the tab indicator, or with forceRecreate false updates the existing one. The first
     * layout pass passes forceRecreate true, so the first branch runs and the pager is wired up at
     * the same moment if user info is already cached; the switch config then passes false.
     */
    private void setupTabs(boolean includeExtras, boolean forceRecreate) {
        // The method runs from a layout callback, which can arrive after the fragment has begun
        // leaving.
        if (isRemoving() || isDetached()) {
            return;
        }

        int[] titles = {R.string.home_chat, R.string.home_newcomer};
        if (tabAdapter == null || forceRecreate) {
            int[] turquoiseColor = {ResourcesCompat.getColor(getResources(), R.color.color_32374F, null)};
            tabIndicator.setBackgroundColor(Color.TRANSPARENT);

            CommonNavigator commonNavigator = new CommonNavigator(requireContext());
            commonNavigator.setScrollPivotX(0.5F);
            commonNavigator.setSkimOver(true);
            commonNavigator.setFollowTouch(false);
            commonNavigator.setSmoothScroll(false);
            commonNavigator.setAdjustMode(true);
            commonNavigator.setEnablePivotScroll(false);

            tabAdapter = new TextLineAdapter(requireContext(),
                    titles,
                    1f,
                    getResources().getDimensionPixelSize(R.dimen.dp_16),
                    false,
                    turquoiseColor);
            commonNavigator.setAdapter(tabAdapter);
            // Starts the indicator on initTabIndex so it matches the page setupPager selects.
            commonNavigator.setInitIndex(initTabIndex);
            tabAdapter.setOnItemClickListener(new TextLineAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A tab tap counts as a user choice, just as a drag does in
                    // pageChangeCallback.
                    pageScrolled = true;
                    if (contentPager != null) {
                        contentPager.setCurrentItem(position);
                    }
                }
            });

            tabIndicator.setNavigator(commonNavigator);
            // setupPager runs here when user info is cached at the first layout pass; otherwise
            // the user info observer in loadUserInfo builds the pager when the info arrives.
            FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
            if (userInfo != null) {
                AppRouter.getAppEventService().setUserId(userInfo.id);
                userInfoLoaded = true;
                setupPager();
            }
        } else {
            // Reuse path: refreshes the same two titles when extras are on. When the config asks
            // for the non-default tab, it moves to index 1 unless the user already moved.
            if (includeExtras) {
                tabAdapter.setTexts(titles);
                tabAdapter.notifyDataSetChanged();
            }
            if (!defaultTab) {
                initTabIndex = 1;
                if (!pageScrolled) {
                    // The 100 ms delay gives the pager time to settle; the runnable checks the
                    // fragment state and pageScrolled again because both can change meanwhile.
                    contentPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRemoving() || isDetached() || !isAdded() || pageScrolled) {
                                return;
                            }
                            net.lucode.hackware.magicindicator.abs.IPagerNavigator navigator = tabIndicator.getNavigator();
                            if (navigator instanceof CommonNavigator) {
                                ((CommonNavigator) navigator).setInitIndex(initTabIndex);
                                contentPager.setCurrentItem(initTabIndex, false);
                            }
                        }
                    }, 100L);
                }
            }
        }
    }

    /**
     * Null-safe, so it can run before initViews and again during teardown.
     */
    private void unregisterPageCallback() {
        ViewPager2 pager = contentPager;
        if (pager != null) {
            pager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    /**
     * Shared by setupPager and unregisterPageCallback; it marks user drags and reports each
     * selected page.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Any drag or settle state counts as user movement; only the idle state is ignored.
            if (state != ViewPager2.SCROLL_STATE_IDLE) {
                pageScrolled = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            reportTabSelected(position);
        }
    };

    /**
     * Maps a page index to an analytics event key through the HomeTabIndex values. An index that
     * matches none of them sends nothing.
     */
    private void reportTabSelected(int position) {
        String eventKey = null;
        if (position == HomeTabIndex.HOT.getValue()) {
            eventKey = EventNames.HOT_TAB_EVENT;
        } else if (position == HomeTabIndex.CHAT.getValue()) {
            eventKey = EventNames.CHAT_TAB_EVENT;
        } else if (position == HomeTabIndex.VIP.getValue()) {
            eventKey = EventNames.VIP_TAB_EVENT;
        } else if (position == HomeTabIndex.GAMES.getValue()) {
            eventKey = EventNames.GAMES_TAB_EVENT;
        } else {
            return;
        }
        AnalyticsTracker.trackEventWithoutParams(eventKey);
    }

    /**
     * Uses the cached profile at once when present. Otherwise it observes the login service's
     * LiveData with this fragment as owner, so updates stop with its lifecycle and null values are
     * skipped.
     */
    private void loadUserInfo() {
        FenvanorUserInfo cachedUserInfo = MatchRoleProvider.getUserInfo();
        if (cachedUserInfo != null) {
            applyUserInfo(cachedUserInfo.likeGender, cachedUserInfo.likeCountry, cachedUserInfo.likeNationalFlag, cachedUserInfo);
        } else {
            AppRouter.getLoginService().getUserInfoLiveData().observe(this, new Observer<FenvanorUserInfo>() {
                @Override
                public void onChanged(FenvanorUserInfo fenvanorUserInfo1) {
                    if (fenvanorUserInfo1 != null) {
                        applyUserInfo(fenvanorUserInfo1.likeGender, fenvanorUserInfo1.likeCountry, fenvanorUserInfo1.likeNationalFlag, fenvanorUserInfo1);
                        if (!userInfoLoaded) {
                            AppRouter.getAppEventService().setUserId(fenvanorUserInfo1.id);
                            userInfoLoaded = true;
                            setupPager();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs at most once: a non-null pagerAdapter or a detached fragment returns early.
     */
    private void setupPager() {
        if (pagerAdapter != null || !isAdded()) {
            return;
        }
        // Removing the callback before registering it keeps it from being attached twice to the
        // same pager.
        unregisterPageCallback();
        List<Fragment> fragments = new ArrayList<>(2);
        // Both pages get the same genderType; later changes reach them through setChannel in
        // refreshGenderFilter.
        firstFragment = new RecommendNewFragment2(0, genderType);
        secondFragment = new RecommendNewFragment2(1, genderType);
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        pagerAdapter = new HomePagerAdapter(this, fragments);
        contentPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (2) keeps both pages alive off screen.
        contentPager.setOffscreenPageLimit(fragments.size());
        contentPager.registerOnPageChangeCallback(pageChangeCallback);
        // Jumps without animation to initTabIndex, which is 0 unless setupTabs moved it to 1.
        contentPager.setCurrentItem(initTabIndex, false);
        // Links indicator and pager after the adapter is set, so both see the same page count.
        ViewPagerHelper.bind(tabIndicator, contentPager);
    }

    /**
     * Keeps the icon and both pages' channels in step with genderType.
     */
    private void refreshGenderFilter() {
        updateGenderIcon();
        if (firstFragment == null || secondFragment == null) {
            return;
        }
        firstFragment.setChannel(genderType);
        secondFragment.setChannel(genderType);
    }

    /**
     * While a call is active it shows a toast and returns; otherwise the auto flag is forwarded
     * when opening the match flow.
     */
    private void goMatch(boolean auto) {
        if (inCall) {
            ToastUtils.show(getString(R.string.ui_calling_tips));
            return;
        }
        AppRouter.openAppMainFromContext(requireActivity(), auto);
    }

    /**
     * Handles three event types on the main thread and ignores nulls and events that arrive while
     * the fragment is leaving.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object event) {
        if (event != null) {
            if (isRemoving() || isDetached()) {
                return;
            }
            if (event instanceof CountrySelectEventBean) {
                selectedCountry = ((CountrySelectEventBean) event).getValue();
            } else if (event instanceof String) {
                String tag = (String) event;
                // Either of these two IM status strings starts an asynchronous logout.
                if (tag.equals("yunxin_imkick") || tag.equals("yunxin_im_forbidden")) {
                    AppRouter.logoutAsync();
                }
            } else if (event instanceof BtnGoMatchEvent) {
                goMatch(((BtnGoMatchEvent) event).isAutoOpen);
            }
        }
    }


    /**
     * Undoes the setup in reverse: stops the hi animation, detaches the page callback, passes the
     * call listener with false, and makes the unregister(this) call paired with initData's
     * register(this) before the base view teardown.
     */
    @Override
    public void onDestroyView() {
        if (hiAnimView != null) {
            hiAnimView.stopAnimation();
        }
        unregisterPageCallback();
        AppRouter.getCallService().registerCallStateListener(callingListener, false);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        pagerAdapter = null;
        userInfoLoaded = false;
        Singleton.getInstance().value = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hiAnimView != null) {
            hiAnimView.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hiAnimView != null) {
            hiAnimView.startAnimation();
        }
    }

    /**
     * Second step of the config chain, started only from fetchTtWhiteStatus's success path;
     * failures are only logged.
     */
    private void fetchSwitchConfig() {
        LogUtils.logDebug("--335 fetchConfig ");
        HttpClient.request(this, "/user/common/switchConfig", new RequestCallback2<HttpData<AppConfigBean>>() {
            @Override
            public void onSuccess(HttpData<AppConfigBean> data) {
                LogUtils.logDebug("--335 fetchConfig onSucceed==" + data.getData());
                if (data.getData() != null) {
                    // When the config says isGame is false, configReady is set and defaultTab
                    // comes from the server. If AnalyticsConfig.enabled is true, defaultTab stays
                    // true whatever the server says.
                    if (!data.getData().isGame) {
                        configReady = true;
                        defaultTab = AnalyticsConfig.enabled ? true : data.getData().defaultTab;
                        setupTabs(configReady, false);
                    }
                    // The games button is shown exactly when isGame is false.
                    gamesView.setVisibility(data.getData().isGame ? View.GONE : View.VISIBLE);

                }

            }

            @Override
            public void onFailure(int code, String message) {
                LogUtils.logDebug("fetchConfig onFail==" + message);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(this, findViewById(R.id.home_main_top_layout));
    }

    /**
     * Copies the server's feature switches into AppConfig. A missing body turns setOpenAll on, and
     * the switch-config request follows either way.
     */
    private void fetchTtWhiteStatus() {
        LogUtils.logDebug("--335 getTTAddWhiteStatus ");
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.switchConfigPath), new RequestCallback2<HttpData<TTWhiteStatusBean>>() {
            @Override
            public void onSuccess(HttpData<TTWhiteStatusBean> data) {
                LogUtils.logDebug("--335 getTTAddWhiteStatus onSucceed");
                if (data != null && data.getData() != null) {
                    AppConfig.getInstance().setOpenAll(data.getData().isOpenAll());
                    AppConfig.getInstance().setIntegral(data.getData().isIntegral());
                    AppConfig.getInstance().setCash(data.getData().isCash());
                    AppConfig.getInstance().setIntegralCn(data.getData().isIntegral_cn());
                    AppConfig.getInstance().setCashCn(data.getData().isCash_cn());
                    AppConfig.getInstance().setFb(data.getData().isFb());

                } else {
                    AppConfig.getInstance().setOpenAll(true);
                }
                fetchSwitchConfig();
            }

        });
    }

    /**
     * Stores the liked gender and country and loads the avatar into avatarView with a default
     * placeholder. The lifecycle check keeps requireContext from running before the fragment
     * reaches CREATED.
     */
    private void applyUserInfo(int likeGender, String likeCountry, String likeNationalFlag, FenvanorUserInfo userInfo) {
        this.likeCountry = likeCountry;
        this.likeGender = likeGender;
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            ImageLoader.load(requireContext(), userInfo.avatar, avatarView, R.drawable.ui_default_avatar);
        }
    }

    /**
     * genderType 1 shows the male filter image; 0 shows the female one.
     */
    private void updateGenderIcon() {
        if (genderType == 1) {
            genderFilterView.setImageResource(R.drawable.ui_filter_male);
        } else {
            genderFilterView.setImageResource(R.drawable.ui_filter_female);
        }
    }

    public void setHiClickListener(HiClickListener listener) {
        this.hiClickListener = listener;
    }
}
