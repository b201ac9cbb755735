/*
 * Runs the main screen: a five-page ViewPager driven by a BottomNavigationView, plus the badges,
 * dialogs and event subscriptions around it. initView binds the views and registers with the
 * greenrobot bus, and initData then builds the fragments and starts the startup popup chain. That
 * chain runs checkAppVersion, then an update dialog or checkUpdateAndPrompt, then the teen-mode
 * dialog or showNextPopup, and ends with the top banner. initListener wires unread counts, tab
 * selection and page changes, and onDestroy undoes those registrations. mainPageIndex and
 * tabPageIndex come from the launch Intent through injection and are overwritten by onNewIntent.
 */
package com.qs.fenvanor.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.base.application.BaseApplication;
import com.fenvanor.common.CommonApplication;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.AdLaunchConfigBean;
import com.fenvanor.common.bean.AppVersionBean;
import com.fenvanor.common.bean.BannerBean;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.GoogleVersionBean;
import com.fenvanor.common.bean.LiveOpenFailEvent;
import com.fenvanor.common.bean.MsgUnreadCount;
import com.fenvanor.common.bean.OnlineServiceEvent;
import com.fenvanor.common.bean.TaskCenterBean;
import com.fenvanor.common.bean.TeenModelBean;
import com.fenvanor.common.bean.VersionBean;
import com.fenvanor.common.config.BannerType;
import com.fenvanor.common.dialog.HomeActivitiesDf;
import com.fenvanor.common.help.BannerHelp;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.router.services.INimService;
import com.fenvanor.home.bean.TTWhiteStatusBean;
import com.fenvanor.home.ui.fragment.HomeContainerFragment;
import com.fenvanor.mine.MineInfoFragment;
import com.fenvanor.mine.dialog.AppUpdateDialog;
import com.fenvanor.mine.dialog.TaskBonusDialog;
import com.fenvanor.mine.event.UserAvatarRefresh;
import com.fenvanor.moments.MomentsTabFragment2;
import com.fenvanor.moments.entity.MomentsNoticeUnreadEntity;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.dialog.MyCommonDialog;
import com.fenvanor.ui.widget.ViewPagerFixed;
import com.fenvanor.websocket.utils.EventID;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.qs.fenvanor.R;
import com.qs.fenvanor.ui.env.AppEnv;
import com.qs.fenvanor.ui.main.adapter.MainNewPagerAdapter;

import app.events.EventBus;
import app.events.EventListener;
import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import app.filelog.LogUtils;
import app.socket.netty.ImsWebSocketClient;
import util.AppUtils;
import app.util.PreferenceUtils;
import util.SettingsUtils;
import app.util.TimeUtil;
import util.UpdatePrefs;

import config.AnalyticsConfig;
import config.ChannelConfig;
import api.MineApi;

import analytics.AnalyticsTracker;
import analytics.EventNames;

import call.CallStateListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import popup.PopupState;
import request.HttpRequestBuilder;

import notice.EventBusHelper;
import notice.MomentsNoticeCallback;

import action.ClickDelegate;
import action.KeyboardHelper;

import http.HttpClient;

import n8.j_2;
import n8.q0_2;

import cookie.CookieHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import privacy.PrivacyDialog;

import manager.AdConfigManager;
import user.MatchRoleProvider;
import service.RegionService;

import dialog.DialogHelper;

@Route(name = "首页", path = "/App/AppMain")
public class MainActivity extends AppActivity implements EventListener {
    /**
     * The call service receives this listener with true in initListener and with false in
     * onDestroy; each callback copies its boolean into keyboardShown.
     */
    private final CallStateListener keyboardCallback = new CallStateListener() { public void onCallStateChanged(boolean state) {
        keyboardShown = state;
    }};

    /**
     * Does nothing below API 33 or when hasNotificationPermission already reports true; otherwise
     * it starts a request for POST_NOTIFICATIONS through q0_2 with the callbacks below.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasNotificationPermission()) {
                q0_2.l(this)
                        .f(android.Manifest.permission.POST_NOTIFICATIONS)
                        .j(new j_2() {
                            @Override
                            public void a(@NonNull List<String> list, boolean b) {
                                // Callback a builds a fresh dialog on every call, so nothing is
                                // kept between calls; its positive button goes to onSettingsClick.
                                MyCommonDialog dialog = new MyCommonDialog(MainActivity.this)
                                        .builder();
                                dialog.setIcon(R.drawable.tips_icon)
                                        .showTitle()
                                        .setCanceledOnTouch(true)
                                        .setMessage(getString(R.string.opening_notifications_push_online_service))
                                        .setPositiveButton(getString(R.string.to_set), this::onSettingsClick);
                                dialog.show();
                            }

                            private void onSettingsClick(View view) {
                                // The lambda returns null, so no extra work runs after the
                                // settings screen is opened.
                                SettingsUtils.openSettings(MainActivity.this, () -> {
                                    return null;
                                });
                            }

                            @Override
                            public void b(@NonNull List<String> list, boolean b) {

                            }
                        });
            }
        }

    }

    /**
     * Its result alone decides whether requestNotificationPermission starts a request.
     */
    private boolean hasNotificationPermission() {
        return q0_2.d(this, android.Manifest.permission.POST_NOTIFICATIONS);
    }


    /**
     * Left non-private because the generated injector assigns this field directly on the activity;
     * 0 stays when the Intent lacks the extra.
     */
    @Autowired(name = "main_page")
    int mainPageIndex = 0;

    /**
     * Read by onNewIntent, which passes it to homeFragment.dispatchHomeTab unless the main page is
     * 3.
     */
    @Autowired(name = "tab_page")
    int tabPageIndex = 0;

    /**
     * onNewIntent uses homeFragment to switch home sub-tabs; the PrivacyDialog close callback uses
     * mineFragment to resume speed matching.
     */
    private HomeContainerFragment homeFragment;
    private MineInfoFragment mineFragment;

    private BottomNavigationView bottomNavigation;

    private ViewPagerFixed viewPager;
    /**
     * contentTopView, bottomPanelView and secondaryView are switched only by setBottomBarStyle.
     */
    private View contentTopView;
    private View bottomPanelView;
    private View secondaryView;
    /**
     * Stays null until the first onPageSelected; until then that method unchecks menu item 0 as
     * the assumed previous item.
     */
    private MenuItem checkedMenuItem; // Tracks currently checked menu item
    /**
     * Created lazily by updateMessageBadge and reused afterwards, as discoverBadge is by
     * updateDiscoverBadge.
     */
    private BadgeDrawable messageBadge; // Reusable message badge
    private BadgeDrawable discoverBadge; // Reusable discover/moments badge
    /**
     * A single instance is reused so that repeated update events don't stack dialogs.
     */
    private AppUpdateDialog appUpdateDialog; // App update dialog instance
    /**
     * Written in onPageSelected before updateMatchPluginVisibility reads it.
     */
    private int currentPage; // Currently selected page
    private boolean keyboardShown;

    /**
     * Added to EventBusHelper in initListener and removed in onDestroy; each unread value it
     * receives goes to updateDiscoverBadge.
     */
    private final MomentsNoticeCallback momentsNoticeCallback = new MomentsNoticeCallback() {
        @Override
        public void onUnreadChanged(@NonNull MomentsNoticeUnreadEntity unreadEntity) {
            updateDiscoverBadge(unreadEntity.getUnread());
        }
    };

    /**
     * Reacts only to MOMENTS_LIKE events with a non-empty payload, and then requests the same
     * unread refresh that initListener makes once at start.
     */
    private EventListener momentsLikeListener = new EventListener() {
        @Override
        public void onEvent(EventID eventID, String s) {
            if (eventID == EventID.MOMENTS_LIKE && !TextUtils.isEmpty(s)) {
                EventBusHelper.instance.refreshUnread();
            }
        }
    };

    /**
     * Holds the uptimes of the last five mine-tab taps, oldest first; handleTabRepeatTap shifts
     * and appends to it.
     */
    private final long[] clickTimes = new long[5];
    private float touchDownX = 0f;
    private float touchDownY = 0f;
    /**
     * Lets onResume call onAppResumed once per activity instance instead of on every resume.
     */
    private boolean firstResume = true;
    /**
     * Built once by showTabPopup and kept, so later page selections reuse it.
     */
    private PrivacyDialog popupDialog;

    /**
     * Asks RegionService for version info; every branch ends either in a version dialog or in the
     * next step of the popup chain.
     */
    private void checkAppVersion() {
        RegionService.checkVersion(this, false, false, new RequestCallback2<HttpData<AppVersionBean>>() {

            @Override
            public void onSuccess(HttpData<AppVersionBean> result) {
                // A String extra is taken as a new token: it is saved into the stored user info,
                // and the cookie for the response URL then initialises the WebSocket client, but
                // only when that cookie is non-empty.
                if (result != null && result.getExtra() != null && result.getExtra() instanceof String) {
                    FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
                    userInfo.token = (String) result.getExtra();
                    //保存登录信息接过
                    MatchRoleProvider.saveUserInfo(userInfo);
                    CookieHelper cookieHelper = CookieHelper.getInstance(BaseApplication.getInstance());
                    String cookie = cookieHelper.getCookie(result.getHttpUrl());
                    if (!TextUtils.isEmpty(cookie)) {
                        // 初始化webSocket数据
                        ImsWebSocketClient.getInstance().init(BaseApplication.getInstance(), cookie);
                    }
                }
                if (result != null && result.isRequestSucceed() && result.getData() != null) {
                    // When mandatory mode is off, the update dialog is shown directly and the
                    // chain stops there.
                    if (!AnalyticsConfig.mandatoryUpdateMode) {
                        AppVersionBean appVersionBean = result.getData();
                        showAppUpdateDialog(appVersionBean);
                    } else {
                        // When mandatory is 1, the dialog appears on every check; otherwise it
                        // appears at most once per calendar day.
                        if (result.getData().mandatory == 1) {
                            AppRouter.showNewVersionDialog(result.getData().version, result.getData().desc, result.getData().downloadUrl, result.getData().mandatory);
                        } else {
                            final long timestampMillis = System.currentTimeMillis();
                            // For example, if the stored last check was yesterday, isNewDay is
                            // true, so the time is stored and the dialog shown; a second launch
                            // the same day goes to checkUpdateAndPrompt.
                            boolean isNewDay = !TimeUtil.isSameDay(timestampMillis, UpdatePrefs.getLastUpdateCheck());
                            if (isNewDay) {
                                // New day, mark timestamp and show dialog
                                UpdatePrefs.setLastUpdateCheck(System.currentTimeMillis());
                                AppRouter.showNewVersionDialog(result.getData().version, result.getData().desc, result.getData().downloadUrl, result.getData().mandatory);
                            } else {
                                // Same day, continue with the teen mode check
                                checkUpdateAndPrompt();
                            }
                        }
                    }
                } else {
                    // 请求失败
                    if (!AnalyticsConfig.mandatoryUpdateMode) {
                        showNextPopup();
                    } else {
                        checkUpdateAndPrompt();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (!AnalyticsConfig.mandatoryUpdateMode) {
                    showNextPopup();
                } else {
                    checkUpdateAndPrompt();
                }
            }
        });

    }

    /**
     * Last step of the popup chain; it loads the top popup banner.
     */
    private void showNextPopup() {
        showTopPopupBanner();
    }


    private void checkWhiteStatus() {
        // Makes tab 2 visible through showHiddenTab only when data is present and both isOpenAll
        // and isFb are false; in every other case, including failure, the tab stays as it is.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.switchConfigPath), false, new RequestCallback2<HttpData<TTWhiteStatusBean>>() {
            @Override
            public void onSuccess(HttpData<TTWhiteStatusBean> result) {
                if (result != null && result.getData() != null && !result.getData().isOpenAll() && !result.getData().isFb()) {
                    showHiddenTab();
                }
            }
        });
    }

    private MomentsTabFragment2 momentsFragment;

    @Override
    protected boolean isUnreadEnabled() {
        return true;
    }

    /**
     * Open the customer service page
     */
    private void showPayFailTip() {
        // Sends the custom-service string to MineApi.showMessage; goOnline uses this for any
        // OnlineServiceEvent whose type is not 1.
        MineApi.showMessage(this, getString(R.string.custom_service));
    }

    /**
     * Create the tab popup dialog for tabs other than home and match
     */
    private void showTabPopup(int position) {
        LogUtils.logDebug("------------------" + position);
        // Only positions other than 0 and 2 qualify, and only while no dialog exists yet. On
        // close, the dialog resets PopupState.current to 0, logs the close event and resumes
        // matching on mineFragment when it is set.
        if (position != 0 && position != 2 && popupDialog == null) {
            popupDialog = new PrivacyDialog(this, dialog -> {
                PopupState.current = 0;
                AnalyticsTracker.trackEventWithoutParams(EventNames.CLICK_DAILY_CLOSE_EVENT);
                if (mineFragment != null) {
                    mineFragment.resumeSpeedMatch();
                }
            });
        }

    }

    @Override
    public void onEvent(EventID id, String data) {
        // Events can arrive after the activity starts finishing, so the views it touches are left
        // alone then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(data) && id == EventID.GENDER_UPDATA) {
            // Payload is parsed as an int gender code, and its icon goes on menu item 4, the mine
            // tab.
            bottomNavigation.getMenu().getItem(4).setIcon(AppUtils.getGenderIcon(Integer.parseInt(data)));
        } else if (id == EventID.TASK_CENTER && !TextUtils.isEmpty(data)) {
            // Payload is JSON, parsed with Gson into a TaskCenterBean whose coin and name fill the
            // bonus dialog.
            TaskCenterBean taskCenterBean = new Gson().fromJson(data, TaskCenterBean.class);
            showTaskBonus(taskCenterBean);
        } else if (id == EventID.MSG_SIGN_IN_DATA) {
            if (!TextUtils.isEmpty(data)) {

            }
        }
    }

    private void handleLiveOpenFail(LiveOpenFailEvent event) {
        // Null events and empty statuses are ignored; unknown statuses fall to the default case
        // and show nothing.
        if (event == null || TextUtils.isEmpty(event.status)) {
            return;
        }
        switch (event.status) {
            case "live_no_auth":
                DialogHelper.showNoAuthDialog(getString(R.string.live_stream_access_reminder), new SafeClickListener() {
                    @Override
                    protected void onClickEvent(View v) {
                        // Posts OnlineServiceEvent(1), which goOnline receives and turns into
                        // MineApi.showMessage with an empty message.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new OnlineServiceEvent(1));
                    }
                });
                break;
            case "live_blocked":
                DialogHelper.showBlockedDialog(event.msg, new SafeClickListener() {
                    @Override
                    protected void onClickEvent(View v) {

                    }
                });
                break;
            case "live_need_avatar_authing":
            case "live_need_avatar_auth":
            case "liveNeedSetAvataring":
            case "liveNeedSetAvatar":
                // All four avatar statuses show the action dialog, but its click navigates only
                // for two of them.
                handleLiveAuthClick(event.status);
                break;
            default:
                break;
        }
    }

    /**
     * Handle live auth button click events
     *
     * @param from Live open fail status
     */
    private void handleLiveAuthClick(String from) {
        DialogHelper.showActionDialog(from, new SafeClickListener() {

            @Override
            protected void onClickEvent(View v) {
                // "live_need_avatar_auth" opens the certification center and "liveNeedSetAvatar"
                // opens personal data page 0; the in-progress variants fall to default, so their
                // click does nothing.
                switch (from) {
                    case "live_need_avatar_auth":
                        AppRouter.openCertifiedCenter();
                        break;
                    case "liveNeedSetAvatar":
                        AppRouter.openPersonalData(0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Subscribe
    public void changeUserInfoUi(UserAvatarRefresh userAvatarRefresh) {
        LogUtils.logDebug("userAvatarRefresh========" + userAvatarRefresh.avatar);

        if (!TextUtils.isEmpty(userAvatarRefresh.getAvatar())) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Marks this instance, keyed by hashCode, as inactive in the shared map; onDestroy writes
        // the same false again.
        CommonApplication.activityStates.put(hashCode(), false);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardHelper.hide(this, view);
    }

    @Override
    public void onClick(View v) {
        ClickDelegate.dispatchClick(this, v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are handled only on a fresh start, so recreating from saved state does not hand
        // the notification bundle to the IM service a second time.
        if (savedInstanceState == null) {
            handleIntentExtras();
        }
        // Clearing first leaves this activity as the only entry in the shared map after creation.
        CommonApplication.activityStates.clear();
        CommonApplication.activityStates.put(hashCode(), true);
        setupKeyboardListener();
    }

    @Override
    protected void onDestroy() {
        // Undoes what initView and initListener registered, and also logs out of the live room
        // service.
        super.onDestroy();
        EventBusHelper.instance.removeNoticeCallback(momentsNoticeCallback);
        AppRouter.getCallService().registerCallStateListener(keyboardCallback, false);
        CommonApplication.activityStates.put(hashCode(), false);
        AppRouter.getLiveRoomService().logout();
        EventBus.getInstance().unregister(this);
        EventBus.getInstance().unregister(momentsLikeListener);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Because the parameter is Object, the greenrobot bus hands every posted event to this method,
     * by its default inheritance matching, and to goOnline as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object event) {
        if (event == null) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        // In mandatory update mode these beans move the startup chain forward: a VersionBean leads
        // to the teen-mode check, and a teen or Google version bean leads to the banner.
        if (AnalyticsConfig.mandatoryUpdateMode) {
            if (event instanceof VersionBean) {
                checkUpdateAndPrompt();
            } else if (event instanceof TeenModelBean || event instanceof GoogleVersionBean) {
                showNextPopup();
            }
        }
        if (event instanceof LiveOpenFailEvent) {
            handleLiveOpenFail((LiveOpenFailEvent) event);
        }
    }

    /**
     * 在线服务或者支付失败统一调用回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goOnline(Object o) {
        if (o == null) {
            return;
        }
        if (o instanceof OnlineServiceEvent) {
            OnlineServiceEvent onlineServiceEvent = (OnlineServiceEvent) o;
            LogUtils.logDebug("onlineServiceEvent------payFail");
            // Type 1 opens the service message with empty text; any other type shows the
            // custom-service message.
            if (onlineServiceEvent.getType() == 1) {
                MineApi.showMessage(this, "");
            } else {
                showPayFailTip();
            }
        } else if (o instanceof AppVersionBean) {
            showAppUpdateDialog((AppVersionBean) o);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Acts only when views are bound and the new Intent carries main_page; a missing tab_page
        // leaves the home sub-tab unchanged.
        if (this.viewPager != null && intent != null && intent.hasExtra("main_page")) {
            this.mainPageIndex = intent.getIntExtra("main_page", 0);
            // setCurrentItem fires onPageSelected, which also updates the checked menu item and
            // the bottom bar.
            this.viewPager.setCurrentItem(mainPageIndex);
            if (intent.hasExtra("tab_page")) {
                this.tabPageIndex = intent.getIntExtra("tab_page", 0);
                // For example, main_page=0 with tab_page=2 switches to home and dispatches sub-tab
                // 2, while main_page=3 stores tab_page but does not dispatch it.
                if (mainPageIndex != 3 && homeFragment != null) {
                    homeFragment.dispatchHomeTab(tabPageIndex);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            AppRouter.getBusinessService()
                    .onAppResumed();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears the saved fragment state under both framework keys, so recreation does not
        // restore old fragments next to the new ones initData creates.
        outState.putParcelable("android:support:fragments", null);
        outState.putParcelable("android:fragments", null);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardHelper.show(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardHelper.toggle(this, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void initData() {
        // List order fixes the page indices: 0 home, 1 contacts, 2 quick match, 3 moments, 4 mine.
        // These match the navigation cases in initListener and the menu item order.
        List<Fragment> fragmentList = new ArrayList<>(5);
        homeFragment = (HomeContainerFragment) AppRouter.getHomeContainerFragment();
        mineFragment = new MineInfoFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(AppRouter.getContactsFragment());
        fragmentList.add(AppRouter.getCallQuickMatchFragment());
        momentsFragment = (MomentsTabFragment2) AppRouter.getMomentsTabFragment();
        fragmentList.add(momentsFragment);
        fragmentList.add(mineFragment);
        MainNewPagerAdapter viewPagerAdapter = new MainNewPagerAdapter(this, fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(mainPageIndex);
        // mainPageIndex must lie within 0 to 4, because Menu.getItem throws for an index out of
        // range.
        MenuItem itemId = bottomNavigation.getMenu().getItem(mainPageIndex);
        bottomNavigation.setSelectedItemId(itemId.getItemId());
        // Setting the offscreen limit to the page count keeps every page alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setScrollEnabled(false);

        // Starts the startup popup chain that ends in the top banner.
        checkAppVersion();

        //装载底部icon
        if (AdConfigManager.getInstance().getLaunchConfig() != null) {
            // Tab icons from the launch config replace the layout icons only when a launch config
            // exists.
            applyTabIcons();
        }
        checkWhiteStatus();
    }

    @Override
    public void initListener() {
        // Observing with the activity as lifecycle owner ties the observer's removal to this
        // activity's destruction, and a null count is ignored.
        AppRouter.getNimService().getUnreadCountLiveData().observe(this, new Observer<MsgUnreadCount>() {
            @Override
            public void onChanged(MsgUnreadCount msgUnreadCount) {
                if (msgUnreadCount == null) return;
                LogUtils.logWarning("首页此处收到未读消息---" + msgUnreadCount.toString());
                updateMessageBadge(msgUnreadCount);
            }
        });
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning false stops the navigation view from marking the item itself;
                // onPageSelected sets the checked state instead, so pager changes from any source
                // stay in step.
                switch (item.getItemId()) {
                    case R.id.home:
                        viewPager.setCurrentItem(0, false);
                        return false;
                    case R.id.message:
                        AnalyticsTracker.trackEventWithoutParams("click_message");
                        viewPager.setCurrentItem(1, false);
                        break;
                    case R.id.friends:
                        viewPager.setCurrentItem(2, false);
                        break;
                    case R.id.discover:
                        viewPager.setCurrentItem(3, false);
                        break;
                    case R.id.mine:
                        viewPager.setCurrentItem(4, false);
                        // Only the mine tab counts toward the repeated-tap detector.
                        handleTabRepeatTap();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stores the last selected page under "main_tab_position" in preferences.
                PreferenceUtils.putInt("main_tab_position", position);
                currentPage = position;
                (checkedMenuItem != null ? checkedMenuItem : bottomNavigation.getMenu().getItem(0)).setChecked(false);
                checkedMenuItem = bottomNavigation.getMenu().getItem(position);
                checkedMenuItem.setChecked(true);
                if (position == 3) {
                    AnalyticsTracker.trackEventWithoutParams(EventNames.CLICK_PLAYGROUND_EVENT);
                }
                // Show/hide top area based on position
                setBottomBarStyle(position != 2);

                showTabPopup(position);

                // Page 0 is the only page where unread is shown.
                setUnreadVisible(position == 0);
                // Handle MatchPlugin visibility when pager scrolls
                updateMatchPluginVisibility();
            }
        });
        // These registrations are reversed in onDestroy; the unread refresh runs only after
        // momentsNoticeCallback is added, so its result has a receiver.
        EventBus.getInstance().register(this, new EventID[]{EventID.GENDER_UPDATA, EventID.TASK_CENTER, EventID.MSG_SIGN_IN_DATA});
        AppRouter.getCallService().registerCallStateListener(keyboardCallback, true);
        requestNotificationPermission();
        EventBus.getInstance().register(momentsLikeListener, new EventID[]{EventID.MOMENTS_LIKE});
        EventBusHelper helper = EventBusHelper.instance;
        helper.addNoticeCallback(momentsNoticeCallback);
        helper.refreshUnread();
    }

    /**
     * Handle MatchPlugin visibility when scrolling between pages
     */
    private void updateMatchPluginVisibility() {
        // On page 2 the plugin root is hidden after 50 ms; on any other page the plugin is resumed
        // instead.
        if (currentPage == 2) {
            // When on match page, hide MatchPlugin with delay
            if (getMatchPlugin() != null && getMatchPlugin().getRootView() != null) {
                LogUtils.logDebug("MatchPlugin===View.GONE----" + currentPage);
                getMatchPlugin().getRootView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMatchPlugin().getRootView().setVisibility(View.GONE);
                    }
                }, 50L);
            }
        } else {
            // When not on match page, refresh MatchPlugin
            if (getMatchPlugin() != null) {
                getMatchPlugin().onResume();
            }
        }
    }

    @Override
    public void initView() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        contentTopView = findViewById(R.id.relativeLayout);
        contentTopView.setVisibility(View.VISIBLE);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomPanelView = findViewById(R.id.parent_conntacts);
        viewPager = findViewById(R.id.vpContent);
        secondaryView = findViewById(R.id.discover_layout);
        bottomNavigation.setItemIconTintList(null);
            // In immersive mode the bar height grows by the status bar height; for example, a 171
            // px dimension with a 72 px status bar gives 243 px.
            if (isImmersionEnabled()) {
                final int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
                if (statusBarHeight > 0) {
                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) bottomNavigation.getLayoutParams();
                    final float size = getResources().getDimension(com.base.R.dimen.dimen_57_dp);
                    layoutParams.height = (int) size + statusBarHeight;
                    bottomNavigation.setLayoutParams(layoutParams);
                }
            }

    }

    /**
     * Show top popup banner advertisement
     */
    private void showTopPopupBanner() {
        // Only the first banner is considered, and it needs a config, a logo and a siteUrl_ to be
        // shown.
        new BannerHelp(this).loadBanners(this, BannerType.TOP_POPUP, (bannerList) -> {
            if (bannerList == null || bannerList.isEmpty()) {
                return;
            }
            if (isFinishing() || isDestroyed() || bannerList.get(0).config == null) {
                return;
            }
            // Mode 0 banners appear on every call; any other mode appears once per calendar day.
            if (bannerList.get(0).config.mode == 0) {
                if (TextUtils.isEmpty(bannerList.get(0).logo) || TextUtils.isEmpty(bannerList.get(0).siteUrl_)) {
                    return;
                }
            } else {
                final long timestampMillis = System.currentTimeMillis();
                final boolean sameDay = TimeUtil.isSameDay(timestampMillis, UpdatePrefs.getLastBannerShow());
                if (sameDay) {
                    return;
                }
                // The day is marked before logo and URL are checked, so a banner lacking them
                // still uses up that day.
                UpdatePrefs.setLastBannerShow(System.currentTimeMillis());
                if (TextUtils.isEmpty(bannerList.get(0).logo) || TextUtils.isEmpty(bannerList.get(0).siteUrl_)) {
                    return;
                }
            }
            final BannerBean bannerBean = bannerList.get(0);
            HomeActivitiesDf.newInstance(bannerBean.logo, bannerBean.siteUrl_)
                    .show(getSupportFragmentManager(), "HomeActivitiesDf");
        });
    }

    // Records once whether the content area differs from the real screen height
    private void setupKeyboardListener() {
        // Runs only on the first global layout, then removes itself. It compares the visible
        // height of the content view with the real display height and stores the outcome in
        // ChannelConfig.
        View contentView = findViewById(android.R.id.content);
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove listener immediately after first trigger to avoid repeated calls
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    
                    // Get visible content height
                    Rect frame = new Rect();
                    contentView.getGlobalVisibleRect(frame);
                    int contentHeight = frame.bottom - frame.top;
                    
                    // Get actual screen height
                    Point point = new Point();
                    getWindowManager().getDefaultDisplay().getRealSize(point);
                    int screenHeight = point.y;
                    
                    // Set when content height differs from the real screen height
                    ChannelConfig.keyboardVisible = (contentHeight != screenHeight);
                    ChannelConfig.screenHeight = screenHeight;
                }
            });
        }
    }

    /**
     * Show hidden tab based on configuration
     */
    private void showHiddenTab() {
        if (bottomNavigation != null) {
            // Menu item 2 is the quick match tab, which checkWhiteStatus reveals.
            bottomNavigation.getMenu().getItem(2).setVisible(true);
        }
    }

    /**
     * Show the teen mode dialog once a day, otherwise continue with the next popup
     */
    private void checkUpdateAndPrompt() {
        final long timestampMillis = System.currentTimeMillis();
        // Uses its own stored timestamp, separate from the version check, so the teen dialog's
        // once-per-day limit is tracked apart from it.
        boolean isNewDay = !TimeUtil.isSameDay(timestampMillis, UpdatePrefs.getLastTeenDialogShow());
        if (isNewDay) {
            UpdatePrefs.setLastTeenDialogShow(System.currentTimeMillis());
            AppRouter.showTeenModelDialog();
        } else {
            showNextPopup();
        }

    }

    /**
     * Load drawable from file path
     */
    private Drawable loadDrawableFromPath(String path) {
        Drawable drawable = null;
        // Returns null for a null or empty path and when the file can't be opened; applyTabIcons
        // treats null as "keep the layout icon".
        if (path != null && !path.isEmpty()) {
            try (FileInputStream fis = new FileInputStream(path)) {
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                drawable = new BitmapDrawable(getResources(), bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * Handle repeated taps on tab to open dev menu
     */
    private void handleTabRepeatTap() {
        if (!AppEnv.isRelease()) {
            // Shifts the times left and appends the current uptime. For example, taps at 10000,
            // 10500, 11000, 11500 and 12000 span 2000 ms, which is under 3000 ms, so the dev menu
            // opens. Before five taps, slot 0 is still 0.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            if ((clickTimes[clickTimes.length - 1] - clickTimes[0]) < 3 * 1000) {
                AppRouter.openDevMenu();
            }
        }
    }

    /**
     * Apply tab icons from launch config
     */
    private void applyTabIcons() {
        AdLaunchConfigBean launchConfig = AdConfigManager.getInstance().getLaunchConfig();
        List<AdLaunchConfigBean.DateConfigBean> adConfigList = launchConfig.list;
        // Needs at least one config entry per menu item; entry i supplies the icons for item i.
        if (adConfigList == null || adConfigList.size() < bottomNavigation.getMenu().size()) {
            return;
        }
        for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
            StateListDrawable states = new StateListDrawable();
            Drawable defaultDrawable = loadDrawableFromPath(launchConfig.list.get(i).defSoure);
            Drawable selectedDrawable = loadDrawableFromPath(launchConfig.list.get(i).selectSoure);
            // When either file fails to load, that item keeps its existing icon and the loop moves
            // on to the next item.
            if (defaultDrawable == null || selectedDrawable == null) {
                continue;
            }
            states.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            // The negative attribute matches the unselected state, so the default icon appears
            // whenever the item is not selected.
            states.addState(new int[]{-android.R.attr.state_selected}, defaultDrawable);
            bottomNavigation.getMenu().getItem(i).setIcon(states);
        }
    }


    /**
     * Pass the notification bundle from the launch intent to the IM service
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Only a Bundle under "extrs_data" is forwarded, and only when the IM service is
        // available.
        if (bundle.containsKey("extrs_data")) {
            Bundle parentBundle = bundle.getBundle("extrs_data");
            if (parentBundle != null) {
                INimService nimService = AppRouter.getNimService();
                if (nimService != null) {
                    nimService.handleIntentBundle(parentBundle);
                }
            }
        }
    }


    /**
     * Update discover/moments unread badge
     */
    private void updateDiscoverBadge(int unreadCount) {
        if (discoverBadge == null) {
            discoverBadge = bottomNavigation.getOrCreateBadge(R.id.discover);
            discoverBadge.setBackgroundColor(getResources().getColor(R.color.c_E34550));
            discoverBadge.setBadgeTextColor(Color.WHITE);
            // No number is ever set, so this badge shows as a plain dot that is visible whenever
            // the count is above 0.
            discoverBadge.setMaxCharacterCount(1);
        }
        discoverBadge.setVisible(unreadCount > 0);
    }


    /**
     * Show task bonus dialog
     */
    private void showTaskBonus(TaskCenterBean taskCenterBean) {
        new TaskBonusDialog(this)
                .create()
                .setCoin(taskCenterBean.coin)
                .setName(taskCenterBean.name)
                .show();
    }

    /**
     * Update message tab badge with unread count
     */
    private void updateMessageBadge(MsgUnreadCount info) {
        // Create badge on first use
        if (messageBadge == null) {
            messageBadge = bottomNavigation.getOrCreateBadge(R.id.message);
            messageBadge.setHorizontalOffset(getResources().getDimensionPixelSize(R.dimen.dimen_m2));
            messageBadge.setVerticalOffset(getResources().getDimensionPixelSize(R.dimen.dimen_m2));
            messageBadge.setBackgroundColor(getResources().getColor(R.color.c_E34550));
            messageBadge.setBadgeTextColor(Color.WHITE);
            // Material badges cap at 99 for three characters, so a count of 150 shows as "99+";
            // counts of 0 or less hide the badge.
            messageBadge.setMaxCharacterCount(3);
        }
        int unreadCount = info.unreadCount;
        if (unreadCount <= 0) {
            messageBadge.setVisible(false);
        } else {
            messageBadge.setNumber(unreadCount);
            messageBadge.setVisible(true);
        }
    }

    /**
     * Show/hide bottom bar elements based on style
     */
    private void setBottomBarStyle(boolean show) {
        // true shows the top and bottom panels on the main background; false, used on page 2,
        // hides them on a black bar. secondaryView is hidden in both cases.
        if (show) {
            contentTopView.setVisibility(View.VISIBLE);
            bottomPanelView.setVisibility(View.VISIBLE);
            secondaryView.setVisibility(View.GONE);
            bottomNavigation.setBackgroundResource(R.color.main_bg);
        } else {
            bottomNavigation.setBackgroundResource(R.color.c_000000);
            contentTopView.setVisibility(View.GONE);
            bottomPanelView.setVisibility(View.GONE);
            secondaryView.setVisibility(View.GONE);
        }
    }


    /**
     * Show app update dialog
     */
    private void showAppUpdateDialog(AppVersionBean o) {

        // A second call while the dialog is showing is ignored; otherwise the reused instance is
        // refilled and shown again.
        if (appUpdateDialog == null) {
            appUpdateDialog = new AppUpdateDialog(MainActivity.this).create();
        } else {
            if (appUpdateDialog.isShowing()) {
                return;
            }
        }
        // When mandatory is 1, back presses and outside touches can't dismiss the dialog.
        appUpdateDialog.setTitle(String.format(getString(R.string.v_network_is_new), o.getVersion()))
                .setContent(o.getDesc())
                .setCancelable(o.mandatory != 1)
                .setCanceledOnTouchOutside(o.mandatory != 1)
                .setPositiveButton(getString(R.string.version_update), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The only action the positive button takes is opening the app store.
                        AppUtils.openAppStore(MainActivity.this);
                    }
                })
                .show();
    }


}
