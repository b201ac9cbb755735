/*
 * Drives the signed-in user's own profile page. On first load it shows a cached user card at once,
 * then fetches a fresh card and a match-task progress record from the server, binds both into the
 * views and writes profile fields back through MatchRoleProvider. Every tap goes through one
 * SafeClickListener that switches on view id. While the fragment is resumed, a runnable is
 * scheduled ten seconds out to ask the server whether a speed-match dialog should pop, and pausing
 * cancels it. Incoming IM messages whose JSON body has type 1100 are forwarded to DialogHelper as
 * system notices.
 */
package com.fenvanor.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.fenvanor.common.base.TitleBarFragment;
import com.fenvanor.common.bean.BannerBean;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.MinePictureEntity;
import com.fenvanor.common.bean.NimMessage;
import com.fenvanor.common.bean.ProgressRefresh;
import com.fenvanor.common.bean.SpeedInfoPopBean;
import com.fenvanor.common.bean.UserCradInfoBean;
import com.fenvanor.common.bean.UserInfoRefresh;
import com.fenvanor.common.help.MineBannerAdapter;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.mine.activity.FeedbackActivity;
import com.fenvanor.mine.bean.MatchTaskBean;
import com.fenvanor.mine.event.UserAvatarRefresh;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.dialog.MyCommonIconDialog;
import com.fenvanor.ui.view.CircleProgressBar;
import com.fenvanor.ui.view.GuideView;
import com.fenvanor.ui.view.NumberHorizontalProgressBar;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialog.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import user.MatchRoleProvider;

import im.ImMessageListener;

import toast.ToastUtils;

import app.util.PreferenceUtils;
import app.route.AppRouter;
import app.filelog.LogUtils;
import app.http.callback.RequestCallback2;
import analytics.AnalyticsTracker;
import analytics.EventNames;
import config.AnalyticsConfig;
import api.MineApi;
import image.ImageLoader;
import io.reactivex.disposables.Disposable;
import task.TaskScheduler;
import service.RegionService;

/**
 * Implements ImMessageListener so that onViewCreated can register it with the Nim service and
 * onDestroy can unregister it; delivered messages arrive in onMessageReceived.
 */
public class MineInfo2Fragment extends TitleBarFragment implements ImMessageListener {

    /**
     * Prefix for the per-user cache key. The user id is appended both when the fresh card is
     * stored after the first successful load and when loadLocalUserInfo reads it back, so the two
     * sides must build the key the same way.
     */
    private static final String LOCAL_USER_INFO_KEY = "mine_first_local_data_";
    /**
     * Preference flag that defaults to true; checkFirstLaunch writes it false before showing the
     * guide, so the guide is offered only while the flag still reads true.
     */
    private static final String FIRST_LAUNCH_KEY = "mine_first_launch";

    private VpSwipeRefreshLayout refreshLayout;
    private TextView progressText;
    private TextView nicknameView;
    private TextView userIdView;
    private ImageView avatarView;
    private ImageView validationView;
    private TextView earnValueView;
    private TextView diamondValueView;
    private View inviteView;
    private View realView;
    private View missionView;
    private View contactsView;
    private View feedbackView;
    private View settingView;
    private View unionView;
    private View earnView;
    private TextView pbStartView;
    private TextView integralView;
    private TextView pbEndView;
    private TextView levelView;
    private View serverOnlineView;
    private View walletView;
    private View vipView;
    private CircleProgressBar circleProgressBar;
    private NumberHorizontalProgressBar taskProgressBar;
    private TextView authenticatedView;
    private TextView loveNumberView;
    private TextView lovedNumberView;
    private TextView vipGroupOpenView;
    private ImageView diamondInfoView;
    private TextView diamondGetView;
    private Banner banner;
    /**
     * Last successful match-task response, null until loadMatchTask succeeds; the mTvIntegral
     * click checks it, and showRuleDialog replaces a null with an empty MatchTaskBean.
     */
    private MatchTaskBean matchTask;
    /**
     * Built once in showGuide, whose null check prevents a second guide from being created.
     */
    private GuideView guideView;
    /**
     * Last profile-completion percentage received; initData redraws the ring from it, so a refresh
     * shows the previous value until new data arrives.
     */
    private int supplyProgress;
    /**
     * Inflated guide overlay; it stays null when no guide was shown, and updateGuideHeader then
     * returns early.
     */
    private View guideContentView;
    /**
     * Starts as an empty bean so click handlers have an object before any data is bound;
     * bindUserInfo replaces it with the cached or fetched card.
     */
    private UserCradInfoBean userInfo = new UserCradInfoBean();
    /**
     * Created lazily by showRuleDialog and reused afterwards, so its message keeps the duration
     * and award that were current the first time it was shown.
     */
    private MyCommonIconDialog commonDialog;
    private String text = "";
    /**
     * True until the first successful server fetch. While it is true, initData first binds the
     * cached card, and loadUserInfo passes true to getUserCard and stores the response.
     */
    private boolean firstLoad = true;

    /**
     * Single handler for every registered view. It branches on view id, mostly opening a route,
     * and several branches depend on fields of userInfo or matchTask.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onClickEvent(View view) {
            if(view.getId() == R.id.mViewInvite) {
                AppRouter.openLikeMe();

            } else if(view.getId() == R.id.mIvUserHeader || view.getId() == R.id.mStvComplete || view.getId() == R.id.mViewLookInfo) {
                AppRouter.openUserDetail();
            } else if(view.getId() == R.id.mViewReal) {
                // Overseas builds always open the certification centre; elsewhere it opens only
                // while avatared is false.
                if(userInfo != null && (AnalyticsConfig.isOverseas || !userInfo.avatared)) AppRouter.openCertifiedCenter();

            } else if(view.getId() == R.id.mViewMission) {
                AppRouter.openWebView(HttpsConfig.taskListUrl);

            } else if(view.getId() == R.id.mViewContacts) {
                if (userInfo == null) return;
                // The invite code is appended directly to the invite URL.
                AppRouter.openWebView(HttpsConfig.invitePeopleUrl + userInfo.inviteCode);

            } else if(view.getId() == R.id.mViewFeedback) {
                startActivity(new Intent(getContext(), FeedbackActivity.class));

            } else if(view.getId() == R.id.mViewSetting) {
                AppRouter.openSetupCenter();

            } else if(view.getId() == R.id.mViewServerOnline) {
                openOnlineService();

            } else if(view.getId() == R.id.mViewEarn) {
                // Agents go to the integral page; everyone else goes to the profit page.
                if(userInfo != null && userInfo.hasAgent) AppRouter.openMineIntegral();
                else AppRouter.openMyProfit();

            } else if(view.getId() == R.id.mViewWallet) {
                AppRouter.openRecharge();
                // After opening the recharge page, records a charge-click event tagged with the
                // google recharge channel.
                Map<String, String> params = new HashMap<>();
                params.put("rechargeChannel", "google");
                AnalyticsTracker.trackEventWithParams(EventNames.CHARGE_CLICK_EVENT, params);

            } else if(view.getId() == R.id.mViewVip) {
                // Skips the VIP dialog when the fragment has no activity.
                if(getActivity() == null) return;
                AppRouter.showMineVipDialog();

            } else if(view.getId() == R.id.mViewVipGroup) {
                AppRouter.openGroupVip();

            } else if(view.getId() == R.id.mIvValidation) {
                if(userInfo == null) return;
                // Already verified users get no action from the badge.
                if(userInfo.avatared) return;
                AppRouter.openCertifiedCenter();

            } else if(view.getId() == R.id.mViewUnion) {
                AppRouter.openWebView(HttpsConfig.agentUrl);

            } else if(view.getId() == R.id.mTvLove || view.getId() == R.id.mTvLoveNumb) {
                AppRouter.openLikeMe(1);

            } else if(view.getId() == R.id.mTvLoved || view.getId() == R.id.mTvLovedNumb) {
                AppRouter.openLikeMe(2);

            } else if(view.getId() == R.id.mViewCardPacket) {
                AppRouter.openCardMedia();

            }else if(view.getId() == R.id.mLlGet) {
                // Claims the daily coin only when coinDay is 0; any other value makes the tap do
                // nothing.
                if (userInfo!=null&&userInfo.coinDay==0){
                    claimDailyCoin();
                }
            }else if(view.getId() == R.id.mTvPbHit) {
               showRuleDialog();
            }else if(view.getId() == R.id.mTvIntegral) {
                // Toasts only while the task is unfinished, e.g. 12 of 30 minutes. A finished task
                // or a missing matchTask does nothing.
                if(matchTask != null && matchTask.currentDuration < matchTask.duration) {
                    ToastUtils.show(getString(R.string.mine_Uncompleted));
                }
            }else if(view.getId() ==R.id.activity_center_ll){
                AppRouter.openAccountSettings();
            }else if(view.getId() ==R.id.ll_user_level){
                AppRouter.openWebView(HttpsConfig.userLevelUrl);
            }
        }
    };


    /**
     * Scheduled by startSpeedMatchTimer. When it fires, it checks again that the fragment is
     * resumed and that DialogHelper.status is not 1, then asks the server for speed-match popup
     * info.
     */
    private final Runnable speedMatchRunnable=new Runnable() {
        @Override
        public void run() {
            // Neither early return reschedules the runnable, so the check runs at most once per
            // resume.
            if (!isResumed()){
                return;
            }
            if(DialogHelper.status==1){
                return;
            }
            LogUtils.logDebug("speedMatchDialogRunnable running=========>");
            fetchMatchDialogInfo();

        }
    };

    /**
     * Released by cancelCountdowns, which disposes it and resets it to null so it is never
     * disposed twice.
     */
    private Disposable answerCountdown = null;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_mine_info2;
    }

    /**
     * Runs on first display and on every pull-to-refresh through refreshData. It redraws the ring
     * from the stored supplyProgress and binds the cached card only before the first successful
     * fetch. It then starts both network loads, whose callbacks update the views independently in
     * whichever order they return.
     */
    @Override
    protected void initData() {
        circleProgressBar.setProgress(supplyProgress);
        // The authenticated label is hidden in overseas builds.
        authenticatedView.setVisibility(AnalyticsConfig.isOverseas ? View.GONE : View.VISIBLE);
        if (firstLoad){
            loadLocalUserInfo();
        }
        if(AnalyticsConfig.isOverseas) {
            // Overseas builds swap the real-portrait, VIP and VIP-group labels to their alternate
            // strings.
            updateVipTexts();
        }
        loadUserInfo();
        loadMatchTask();
    }

    @Override
    protected void initListener() {
        walletView.setOnClickListener(clickListener);
        vipView.setOnClickListener(clickListener);
        // Views held as fields are wired here; views not kept as fields are wired by id below. Ids
        // that the listener does not handle, such as ll_shop, fall through every branch and do
        // nothing.
        setOnClickListener(clickListener, inviteView, realView, missionView, contactsView, feedbackView, settingView, earnView, avatarView, validationView, progressText, unionView, serverOnlineView, integralView);

        // Pull-to-refresh re-runs initData; the spinner is stopped in loadUserInfo's callbacks.
        refreshLayout.setRefreshListener(this::refreshData);

        setOnClickListenerForIds(clickListener, R.id.mTvLoveNumb, R.id.mTvLove, R.id.mTvLoved, R.id.mTvLovedNumb, R.id.mViewVipGroup, R.id.mViewCardPacket,
                R.id.activity_center_ll,R.id.ll_user_level,R.id.ll_shop,R.id.mLlGet,R.id.mViewLookInfo,R.id.mTvPbHit);
    }

    /**
     * Looks up every held view, then builds the banner and decides on the first-launch guide.
     * initData and initListener dereference these fields without null checks.
     */
    @Override
    protected void initView() {
        // Paired with the EventBus.getDefault().unregister(this) call in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        hideSoftInput(findViewById(R.id.mClTopView));
        refreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        progressText = findViewById(R.id.mStvComplete);
        nicknameView = findViewById(R.id.mTvUserName);
        userIdView = findViewById(R.id.mTvUserId);
        avatarView = findViewById(R.id.mIvUserHeader);
        validationView = findViewById(R.id.mIvValidation);
        earnValueView = findViewById(R.id.mTvEarnValue);
        diamondValueView = findViewById(R.id.mTvDiamondValue);
        inviteView = findViewById(R.id.mViewInvite);
        realView = findViewById(R.id.mViewReal);
        missionView = findViewById(R.id.mViewMission);
        contactsView = findViewById(R.id.mViewContacts);
        feedbackView = findViewById(R.id.mViewFeedback);
        settingView = findViewById(R.id.mViewSetting);
        serverOnlineView = findViewById(R.id.mViewServerOnline);
        unionView = findViewById(R.id.mViewUnion);
        earnView = findViewById(R.id.mViewEarn);
        walletView = findViewById(R.id.mViewWallet);
        vipView = findViewById(R.id.mViewVip);
        circleProgressBar = findViewById(R.id.mPb);
        taskProgressBar = findViewById(R.id.mPbTask);
        authenticatedView = findViewById(R.id.mTvAuthenticated);
        loveNumberView = findViewById(R.id.mTvLoveNumb);
        lovedNumberView = findViewById(R.id.mTvLovedNumb);
        vipGroupOpenView = findViewById(R.id.mTvVipGroupOpen);
        diamondInfoView = findViewById(R.id.mIvDiamondInfo);
        diamondGetView = findViewById(R.id.mTvDiamondGet);
        pbStartView = findViewById(R.id.mTvPbStart);
        integralView = findViewById(R.id.mTvIntegral);
        pbEndView = findViewById(R.id.mTvPbEnd);
        levelView = findViewById(R.id.mTvLv);

        banner = findViewById(R.id.banner);

        initBanner();
        checkFirstLaunch();

    }

    /**
     * Ignores the picture list and reloads the whole user card from the server.
     */
    @Subscribe
    public void changeImgListUi(List<MinePictureEntity> minePictureEntityList){
        LogUtils.logWarning("changeUserInfoUi");
        loadUserInfo();
    }
    @Subscribe
    public void changeUserInfoUi(UserInfoRefresh userInfoRefresh){
        LogUtils.logWarning("changeUserInfoUi");
        loadUserInfo();
    }

    @Override
    public void onDestroy(){
        // Undoes the registrations made in initView and onViewCreated before the base class tears
        // down.
        EventBus.getDefault().unregister(this);
        AppRouter.getNimService().observeMessage(this, false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logDebug("mine-onPause");

        // Stops the pending speed-match check so it cannot fire while the page is not resumed.
        cancelCountdowns();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug("mine-onResume");

        // Restarts the ten-second speed-match delay each time the page is resumed.
        startSpeedMatchTimer();

    }


    /**
     * Cancels the pending speedMatchRunnable and disposes answerCountdown if one exists.
     */
    private void cancelCountdowns() {
        TaskScheduler.instance().cancel(speedMatchRunnable);
        if (answerCountdown != null) {
            LogUtils.logDebug("cancelAnswerCountdown======>");
            answerCountdown.dispose();
            answerCountdown = null;
        }
    }

    private void refreshData() {
        initData();

    }

    /**
     * Stores the percentage so initData can redraw the ring later, and shows it as text: 65
     * becomes "65%".
     */
    private void setSupplyProgress(int progress) {
        supplyProgress = progress;
        circleProgressBar.setProgress(supplyProgress);
        progressText.setText(supplyProgress + "%");
    }

    /**
     * Verified wins over verifying: when isVerified is true, the verified label and icon show
     * whatever isVerifying says. Otherwise isVerifying picks between the verifying and
     * not-verified labels, and both use the no-certification icon.
     */
    private void setCertificationIcon(boolean isVerified, boolean isVerifying) {
        if(isVerified) {
            authenticatedView.setText(getString(R.string.mine_yes_verified));
            validationView.setImageResource(R.drawable.ui_icon_certifications);
        } else {
            authenticatedView.setText(getString(isVerifying ? R.string.mine_verifying : R.string.mine_Not_verified));
            validationView.setImageResource(R.drawable.ui_icon_no_certifications);
        }
    }

    /**
     * Shows the mIvVip badge for VIP users and removes it from the layout for everyone else.
     */
    private void setVipIconVisible(boolean isVip, long vipExpireTime) {
        findViewById(R.id.mIvVip).setVisibility(isVip ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves the diamond text untouched when the card or its coin section is missing, so the
     * previous value stays on screen.
     */
    private void updateCoinUi() {
        if(userInfo == null) return;
        UserCradInfoBean.CoinBean coin = userInfo.coin;
        if(coin == null) return;
        diamondValueView.setText(coin.activeAmount);
    }

    /**
     * Shows integral.totalAmount as the earn value; a missing integral section keeps the previous
     * text.
     */
    private void updateIntegralUi() {
        if (userInfo == null) return;
        UserCradInfoBean.IntegralBean integralBean = userInfo.integral;
        if (integralBean==null)return;
        earnValueView.setText(integralBean.totalAmount);

    }

    /**
     * Asks the server to credit the daily coin. Only on a successful response does it reload the
     * card, so coinDay and the balance refresh. No failure handler is overridden here.
     */
    private void claimDailyCoin() {
        MineApi.claimDailyCoin(this, new RequestCallback2<HttpData<Object>>() {

                    @Override
                    public void onSuccess(HttpData<Object> result) {
                        if(result != null && result.isRequestSucceed()) {
                            loadUserInfo();
                        }
                    }
                });
    }

    private void openOnlineService() {
        MineApi.showMessage(this, "");
    }

    /**
     * Builds a fixed two-slide banner whose slides differ only in status. The click handler sends
     * status 2 to the VIP group page and any other status to the VIP dialog.
     */
    private void initBanner() {
        List<BannerBean> bannerList = new ArrayList<>();
        MineBannerAdapter mineBannerAdapter = new MineBannerAdapter(bannerList);
        BannerBean bannerBean1 = new BannerBean();
        bannerBean1.status = 1;
        BannerBean bannerBean2 = new BannerBean();
        bannerBean2.status = 2;
        bannerList.add(bannerBean1);
        bannerList.add(bannerBean2);
        mineBannerAdapter.setOnBannerListener(new OnBannerListener<BannerBean>() {
            @Override
            public void OnBannerClick(BannerBean data, int position) {
                if (data.status == 2) {
                    AppRouter.openGroupVip();
                } else {
                    // VIP 弹窗
                     AppRouter.showMineVipDialog();
                }
            }
        });
        // Registers the banner with this fragment's lifecycle and loops every 5000 ms with a 300
        // ms slide animation, using white for the selected indicator dot.
        banner.addBannerLifecycleObserver(this).setLoopTime(5000)
                .setScrollTime(300)
                .setIndicator(new CircleIndicator(requireContext()),true)
                .setAdapter(mineBannerAdapter)
                .setIndicatorSelectedColorRes(com.fenvanor.config.R.color.white)
                .setIndicatorNormalColorRes(com.fenvanor.config.R.color.color_C2B6F7)
                .start();
    }

    private void updateVipTexts() {
        ((TextView)findViewById(R.id.mTvReal)).setText(getString(R.string.mine_Get_taoBan_Real_portrait));
        ((TextView)findViewById(R.id.mTvVipOpen)).setText(getString(R.string.mine_Get_taoBan_VIP));
        vipGroupOpenView.setText(getString(R.string.mine_Get_taoBan_VIP_Group));
    }

    /**
     * Shows the guide only when the host activity is alive and no guide exists yet. It points a
     * custom overlay at the profile ring, shifted up by dp_85, and wires the overlay's next button
     * to dismissGuide.
     */
    private void showGuide() {
        if(hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed() && guideView == null) {
            View progressBar = findViewById(R.id.mPb);
            // Returns before inflating anything if the ring is not in the layout.
            if(progressBar == null) return;
            guideContentView = View.inflate(requireActivity(), R.layout.mine_guide_img_view_layout, null);
            guideView = new GuideView.Builder(requireActivity())
                    .setTargetView(findViewById(R.id.mPb))
                    .setCustomGuideView(guideContentView).setOffsetY(-getResources().getDimensionPixelSize(R.dimen.dp_85)).setRadius(40)
                    .setShape(2).build();
            guideView.show();
            guideContentView.findViewById(R.id.home_re_next_setup_tv).setOnClickListener(this::dismissGuide);
        }
    }

    /**
     * Mirrors the avatar and completion percentage onto the guide overlay's own copies of these
     * views. It uses the same avatar rule as bindUserInfo, which calls it just before saving the
     * local profile.
     */
    private void updateGuideHeader(View view) {
        if(view == null) return;
        CircleProgressBar circleProgressBar = view.findViewById(R.id.mPb);
        ImageView avatarView = view.findViewById(R.id.mIvUserHeader);
        TextView progressView = view.findViewById(R.id.mStvComplete);

        FenvanorUserInfo userInfo1 = MatchRoleProvider.getUserInfo();
        if (userInfo.avatarVerifying){
            ImageLoader.load(getContext(), userInfo1.avatar, avatarView, R.drawable.ui_default_avatar);

        }else {
            // Only changes the in-memory local profile; bindUserInfo saves it afterwards.
            userInfo1.avatar=userInfo.avatar;
            ImageLoader.load(getContext(), userInfo.avatar, avatarView, R.drawable.ui_default_avatar);

        }
        
        circleProgressBar.setProgress(supplyProgress);
        progressView.setText(supplyProgress + "%");
    }

    private void loadMatchTask() {
        MineApi.getMatchTask(this, new RequestCallback2<HttpData<MatchTaskBean>>() {

                    @Override
                    public void onSuccess(HttpData<MatchTaskBean> result) {
                        // The progress block shows only when the request succeeded with data and
                        // matching is not disabled in AppConfig; in every other case it is hidden.
                        if(result!=null && result.isRequestSucceed() && result.getData()!=null&&!AppConfig.getInstance().matchDisabled) {
                            matchTask = result.getData();
                            commonDialog = null;
                            findViewById(R.id.mViewPb).setVisibility(View.VISIBLE);
                            // 原进度条 起始值
                            pbStartView.setText("0min");

                            // 原进度条 最终值
                            pbEndView.setText(result.getData().duration + "min");

                            Drawable drawable = null;

                            // There are three states. Not started shows 0% and the award with a
                            // gift icon. Finished shows 100% and the settled label with no icon.
                            // In between shows an integer percentage and the award with the icon.
                            if(result.getData().currentDuration == 0) {
                                taskProgressBar.setProgress(0);
                                integralView.setText(result.getData().award + getString(R.string.mine_Earnings));
                                drawable = getResources().getDrawable(R.drawable.mine_gift_integral);
                            } else {
                                // The in-progress percentage multiplies before dividing, so 12 of
                                // 30 minutes gives 1200 / 30 = 40.
                                if(result.getData().currentDuration >= result.getData().duration) {
                                    // 已满足条件
                                    taskProgressBar.setProgress(100);
                                    integralView.setText(getString(R.string.mine_Integral_settled));
                                } else {
                                    // 未满足条件，显示当前进度
                                    taskProgressBar.setProgress(result.getData().currentDuration * 100 / result.getData().duration);
                                    integralView.setText(result.getData().award + getString(R.string.mine_Earnings));
                                    drawable = getResources().getDrawable(R.drawable.mine_gift_integral);
                                }
                            }

                            // A null drawable removes any icon set earlier, which is how the
                            // finished state clears the gift.
                            integralView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        } else {
                            findViewById(R.id.mViewPb).setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * Requests the card for the locally stored user id, passing firstLoad through. A success with
     * data binds the card. On the first such success only, it also clears firstLoad and stores the
     * card under the per-user key for loadLocalUserInfo. The refresh spinner is stopped on both
     * success and failure.
     */
    private void loadUserInfo() {

        // MatchRoleProvider must return a non-null profile here, because its id is read
        // immediately.
        FenvanorUserInfo userInfo1 = MatchRoleProvider.getUserInfo();
        MineApi.getUserCardInfo(this, userInfo1.id, firstLoad,new RequestCallback2<HttpData<UserCradInfoBean>>() {
                    @Override
                    public void onSuccess(HttpData<UserCradInfoBean> result) {
                        refreshLayout.setRefreshing(false);
                        if(result != null && result.isRequestSucceed() && result.getData()!=null) {
                            bindUserInfo(result.getData(), userInfo1);
                            if (firstLoad){
                                firstLoad=false;
                                LogUtils.logTaggedDebug("mine--缓存数据ID--"+ LOCAL_USER_INFO_KEY +result.getData().id);
                                // Stored once per fragment instance; later refreshes do not update
                                // the cached copy.
                                MMKV.defaultMMKV().encode(LOCAL_USER_INFO_KEY +result.getData().id, result.getData());
                            }

                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        refreshLayout.setRefreshing(false);

                    }
                });
    }

    private void dismissGuide(View view) {
        // guideView is always set by the time this runs, because only showGuide wires this handler
        // and it does so after building the guide.
        guideView.hide();
    }

    /**
     * Reads the card cached by loadUserInfo under the same prefix-plus-id key and binds it, so the
     * page is filled before the network reply. With nothing cached, the views keep their layout
     * defaults.
     */
    private void loadLocalUserInfo() {
        FenvanorUserInfo userInfo1 = MatchRoleProvider.getUserInfo();
        UserCradInfoBean bean = MMKV.defaultMMKV().decodeParcelable(LOCAL_USER_INFO_KEY + userInfo1.id, UserCradInfoBean.class);
        LogUtils.logTaggedDebug("mine--获取缓存数据ID--"+ LOCAL_USER_INFO_KEY +userInfo1.id+"====Data=="+bean);
        if (bean==null){
            return ;
        }
        bindUserInfo(bean,userInfo1);
    }

    /**
     * Shared by the cached and fresh paths. It adopts the card as userInfo and copies nickname,
     * vip, avatar and aliPayWhite into the local profile. It then fills every text and visibility
     * and updates the guide overlay. Finally it saves the local profile and asks the login service
     * to refresh.
     */
    private void bindUserInfo(UserCradInfoBean userInfoBean, FenvanorUserInfo localUserInfo) {
        userInfo = userInfoBean;
        localUserInfo.nickname = userInfoBean.nickname;
        localUserInfo.vip = userInfoBean.vip;

        // 更新积分、钻石
        updateIntegralUi();
        updateCoinUi();

        setVipIconVisible(userInfo.vip, userInfo.vipExpireTime);
        nicknameView.setText(userInfo.nickname);
        userIdView.setText("ID: " + userInfo.id);
        loveNumberView.setText(userInfo.followCount);
        lovedNumberView.setText(userInfo.fansCount);
        levelView.setText("Lv" + userInfo.userLevel);

        setCertificationIcon(userInfo.avatared, userInfo.avataring);
        unionView.setVisibility(userInfo.agentModelOpen?View.VISIBLE:View.GONE);

        // The contacts entry needs invites enabled in AppConfig, a domestic build and
        // inviteModelOpen on the card; if any condition fails, it is hidden.
        if(!AppConfig.getInstance().hideInvite && !AnalyticsConfig.isOverseas) {
            contactsView.setVisibility(userInfo.inviteModelOpen ? View.VISIBLE : View.GONE);
        } else {
            contactsView.setVisibility(View.GONE);
        }

        if(AnalyticsConfig.isOverseas) {
            // Earn visibility comes only from AppConfig, which has separate switches for overseas
            // and domestic builds.
            earnView.setVisibility(AppConfig.getInstance().hideEarnOverseas ? View.GONE : View.VISIBLE);
        } else {
            earnView.setVisibility(AppConfig.getInstance().hideEarnDomestic ? View.GONE : View.VISIBLE);
        }

        // While a new avatar is under review, the previously stored local avatar stays visible;
        // otherwise the card's avatar becomes the local one. Either way, the URL shown is passed
        // to EventBus.getDefault().post wrapped in UserAvatarRefresh.
        if (userInfo.avatarVerifying){
            ImageLoader.load(getContext(), localUserInfo.avatar, avatarView, R.drawable.ui_default_avatar);
            EventBus.getDefault().post(new UserAvatarRefresh(localUserInfo.avatar));

        }else {
            localUserInfo.avatar=userInfo.avatar;
            ImageLoader.load(getContext(), userInfo.avatar, avatarView, R.drawable.ui_default_avatar);
            EventBus.getDefault().post(new UserAvatarRefresh(userInfo.avatar));

        }
        setSupplyProgress(userInfoBean.supplyProgress);
        // Does nothing unless the first-launch guide was inflated.
        updateGuideHeader(guideContentView);
        EventBus.getDefault().post(new ProgressRefresh(userInfoBean.supplyProgress));
        localUserInfo.aliPayWhite = userInfo.aliPayWhite;
        // Saved only after every local field has been copied, so the stored profile matches this
        // card.
        MatchRoleProvider.saveUserInfo(localUserInfo);
        AppRouter.getLoginService().reloadUserInfo();
        LogUtils.logWarning("new UserAvatarRefresh(userInfoBean.avatar)========"+userInfo.avatar);
    }

    /**
     * Builds the rule dialog once per loaded task, formatting the task duration and award into its message. If no
     * task has loaded yet, an empty MatchTaskBean is substituted and also kept as matchTask. Both
     * buttons get empty handlers.
     */
    private void showRuleDialog(){
        if (commonDialog==null){
            if (matchTask==null){
                matchTask=new MatchTaskBean();
            }
            commonDialog=new MyCommonIconDialog(requireContext())
                    .builder()
                    .setTitle(getString(R.string.mine_want_to_rule))
                    .setMessage(String.format(getString(R.string.mine_want_to_rule_msg),String.valueOf(matchTask.duration),String.valueOf(matchTask.award)),3)
                    .setCancelable(true)
                    .setConfirmListener(v -> {
                    })
                    .setCancelListener(v -> {
                    });
        }
        commonDialog.show();

    }

    private void checkFirstLaunch() {
        // The guide needs the flag still true and match role 0. The flag is written false before
        // showGuide runs, so the guide is not offered again even if showGuide returns early.
        if(PreferenceUtils.getBoolean(FIRST_LAUNCH_KEY, true) && MatchRoleProvider.getMatchRole() == 0) {
            PreferenceUtils.putValue(FIRST_LAUNCH_KEY, false);
            showGuide();
        }
    }

    private void startSpeedMatchTimer() {
        // Cancels first so a resume does not add a second pending copy, then schedules one run
        // 10000 ms later.
        cancelCountdowns();
        TaskScheduler.instance().postDelayed(speedMatchRunnable, 10000);
    }

    private void fetchMatchDialogInfo() {
        LogUtils.logDebug("toNetGetMatchDialogInfo======>");
        RegionService.getSpeedInfoPop(this, new RequestCallback2<HttpData<SpeedInfoPopBean>>() {
                    @Override
                    public void onSuccess(HttpData<SpeedInfoPopBean> result) {
                        // Shows the dialog only when the server asks for a popup and the fragment
                        // is still resumed when the reply arrives, since the page may have been
                        // left while the request was in flight.
                        if(result != null && result.isRequestSucceed() && result.getData()!=null&&result.getData().popUp
                                &&isResumed()) {
                            DialogHelper.showSpeedDialog(result.getData().duration);
                        }}
                });
    }



    @Override
    public void onMessageReceived(@NonNull NimMessage chatRoomMsg) {
        // Treats content that starts with { and ends with } as JSON. Only type "1100" with a msg
        // field reaches handleSystemNotice; malformed JSON is caught and printed, and other
        // messages are ignored.
        try {
            if (!TextUtils.isEmpty(chatRoomMsg.content)){
                LogUtils.logDebug("msg.content=="+ chatRoomMsg.content);
                if (chatRoomMsg.content.startsWith("{") && chatRoomMsg.content.endsWith("}")){
                    JSONObject jsonObject=new JSONObject(chatRoomMsg.content);
                        if (jsonObject.has("type") && TextUtils.equals(jsonObject.getString("type"),"1100")){
                            if (jsonObject.has("msg")) {
                                DialogHelper.handleSystemNotice(jsonObject.getString("msg"));

                            }
                        }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registers for IM messages before the base setup runs; onDestroy removes the
        // registration.
        AppRouter.getNimService().observeMessage(this,true);
        super.onViewCreated(view, savedInstanceState);
    }
}
