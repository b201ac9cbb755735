/*
 * Renders the signed-in user's profile page: name, ID, level, follow counts, diamonds, earnings,
 * verification state, avatar, profile-completion progress and a timed match task. initView
 * registers the fragment with EventBus and binds views; initData then applies a cached
 * UserCradInfoBean from MMKV and requests fresh data from MineApi. applyUserInfo is the single path
 * that writes both sources into the views and back into the shared FenvanorUserInfo. While resumed,
 * a 10-second delayed task asks RegionService whether to show the speed-match dialog, and incoming
 * IM messages of one JSON type are passed to SpeedMatchManager.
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

import analytics.AnalyticsTracker;
import analytics.EventNames;

import api.MineApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.RequestCallback;

import com.fenvanor.common.base.TitleBarFragment;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.MinePictureEntity;
import com.fenvanor.common.bean.NimMessage;
import com.fenvanor.common.bean.ProgressRefresh;
import com.fenvanor.common.bean.SpeedInfoPopBean;
import com.fenvanor.common.bean.UserCradInfoBean;
import com.fenvanor.common.bean.UserInfoRefresh;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.mine.bean.MatchTaskBean;
import com.fenvanor.mine.event.UserAvatarRefresh;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.dialog.MyCommonIconDialog;
import com.fenvanor.ui.view.CircleProgressBar;
import com.fenvanor.ui.view.GuideView;
import com.fenvanor.ui.view.NumberHorizontalProgressBar;
import com.tencent.mmkv.MMKV;

import config.AnalyticsConfig;

import config.AppConfig;
import user.MatchRoleProvider;
import service.RegionService;

import im.ImMessageListener;

import image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.filelog.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PreferenceUtils;

import io.reactivex.disposables.Disposable;

import app.route.AppRouter;

import task.TaskScheduler;

import speedmatch.SpeedMatchManager;

import toast.ToastUtils;

/**
 * Implements ImMessageListener so the NIM service can deliver messages to onReceiveMessage between
 * onViewCreated and onDestroy.
 */
public class MineInfoFragment extends TitleBarFragment implements ImMessageListener {

    private VpSwipeRefreshLayout refreshLayout;
    private View guideContentView;

    private TextView userNameText;
    private TextView userIdText;
    private TextView authenticatedText;
    private ImageView avatarView;
    private ImageView certificationIcon;
    private TextView earnValueText;
    private TextView diamondValueText;
    private CircleProgressBar supplyProgressBar;
    private TextView progressText;

    private View inviteView;
    private View realView;
    private View missionView;
    private View contactsView;
    private View feedbackView;
    private View settingView;
    private View serverOnlineView;
    private View earnView;
    private View unionView;

    private View walletView;
    private View vipView;

    private TextView loveNumText;
    private TextView lovedNumText;
    private ImageView diamondInfoIcon;
    private TextView diamondGetText;
    private TextView vipGroupOpenText;
    private TextView pbStartText;
    private NumberHorizontalProgressBar taskProgressBar;
    private TextView integralText;
    private TextView pbEndText;
    private TextView levelText;
    private ImageView editIcon;

    private GuideView guideView;

    private MyCommonIconDialog ruleDialog;

    /**
     * Last match task from loadMatchTask; null until a successful response, which the mTvIntegral
     * click and the rule dialog both check for.
     */
    private MatchTaskBean matchTask;
    /**
     * Starts as an empty bean and is replaced in applyUserInfo, so clicks before any data arrives
     * see default field values rather than null.
     */
    private UserCradInfoBean userInfo = new UserCradInfoBean();
    /**
     * Kept so refreshHeaderAvatar can copy the same percentage into the guide overlay after
     * setSupplyProgress has run.
     */
    private int supplyProgress;// 资料补充进度
    private String text = "";
    /**
     * Stays true until the first successful server load; while true, initData shows the MMKV cache
     * first and the successful response is written back to that cache.
     */
    private boolean firstLoad = true;

    private final SafeClickListener clickListener = new SafeClickListener() {

        @Override
        protected void onClickEvent(View view) {
            // Dispatches every registered view by ID; SafeClickListener delivers the clicks
            // through onClickEvent, and IDs with no branch do nothing.
            if (view.getId() == R.id.mViewInvite) {
                AppRouter.openLikeMe();
            } else if (view.getId() == R.id.mIvUserHeader || view.getId() == R.id.mStvComplete) {
                AppRouter.openUserDetail();
            } else if (view.getId() == R.id.mViewReal) {
                // Overseas builds always open the certification centre; elsewhere it only opens
                // while the avatar is not yet verified.
                if (userInfo != null && (AnalyticsConfig.isOversea || !userInfo.avatared)) {
                    AppRouter.openCertifiedCenter();
                }
            } else if (view.getId() == R.id.mViewMission) {
                AppRouter.openWebView(HttpsConfig.taskListUrl);
            } else if (view.getId() == R.id.mViewContacts) {
                if (userInfo == null) return;
                // The user's inviteCode is appended directly to the invite URL, so this link
                // depends on data having been applied.
                AppRouter.openWebView(HttpsConfig.invitePeopleUrl + userInfo.inviteCode);
            } else if (view.getId() == R.id.mViewFeedback) {
                startActivity(new Intent().setClassName(requireContext(), "com.fenvanor.mine.activity.FeedbackActivity"));
            } else if (view.getId() == R.id.mViewSetting) {
                AppRouter.openSetupCenter();
            } else if (view.getId() == R.id.mViewServerOnline) {// 在线客服
                openOnlineService();
            } else if (view.getId() == R.id.mViewEarn) {
                // Users with an agent flag see the integral page; everyone else, including before
                // data loads, sees the profit page.
                if (userInfo != null && userInfo.hasAgent) {
                    AppRouter.openMineIntegral();
                } else {
                    AppRouter.openMyProfit();
                }
            } else if (view.getId() == R.id.mViewWallet) {
                AppRouter.openRecharge();

                // The recharge page is opened first, then a click event is logged with a fixed
                // rechargeChannel parameter.
                Map<String, String> params = new HashMap<>();
                params.put("rechargeChannel", "google");
                AnalyticsTracker.trackEventWithParams(EventNames.CHARGE_CLICK_EVENT, params);
            } else if (view.getId() == R.id.mViewVip) {
                if (getActivity() == null) return;
                AppRouter.showMineVipDialog();
            } else if (view.getId() == R.id.mViewVipGroup) {
                AppRouter.openGroupVip();
            } else if (view.getId() == R.id.mIvValidation) {
                if (userInfo == null || userInfo.avatared) return;
                AppRouter.openCertifiedCenter();
            } else if (view.getId() == R.id.mIvEdit) {
                AppRouter.openPersonalData(0);// 去编辑个人信息
            } else if (view.getId() == R.id.mViewUnion) {
                AppRouter.openWebView(HttpsConfig.agentUrl);// 我的公会
            } else if (view.getId() == R.id.mTvLove || view.getId() == R.id.mTvLoveNumb) {
                AppRouter.openLikeMe(1);
            } else if (view.getId() == R.id.mTvLoved || view.getId() == R.id.mTvLovedNumb) {
                AppRouter.openLikeMe(2);
            } else if (view.getId() == R.id.mViewCardPacket) {
                AppRouter.openCardMedia();
            } else if (view.getId() == R.id.ll_shop) {
                AppRouter.openStoreInfo();
            } else if (view.getId() == R.id.mLlGet) {// 每日钻石领取
                if (userInfo != null) {
                    // A coinDay of 0 means today's diamonds are unclaimed; any other value makes
                    // the tap do nothing.
                    if (userInfo.coinDay == 0) {// 没领取
                        claimDailyCoin();
                    }
                }
            } else if (view.getId() == R.id.mTvPbHit) {// 匹配完整资料
                showMatchRuleDialog();
            } else if (view.getId() == R.id.mTvIntegral) {
                // Only warns while the task is unfinished, for example 20 of 30 minutes; a
                // finished or missing task gives no feedback.
                if (matchTask != null && matchTask.currentDuration < matchTask.duration) {
                    ToastUtils.show(getString(R.string.mine_Uncompleted));
                }
            }else if (view.getId() == R.id.activity_center_ll) {//活动中心
                AppRouter.openMineCommType1();
            }else if (view.getId() == R.id.ll_user_level) {//等级
                AppRouter.openWebView(HttpsConfig.userLevelUrl);
            }

        }

    };

    /**
     * Removes the pending speedMatchRunnable from TaskScheduler and disposes answerCountdown if
     * one is held, so no speed-match request fires after pause or a reschedule.
     */
    private void cancelSpeedMatchCountdown() {
        TaskScheduler.getInstance().remove(speedMatchRunnable);
        if (answerCountdown != null) {
            LogUtils.logDebug("cancelAnswerCountdown======>");
            // The field is cleared after dispose so a second cancel call skips this block.
            answerCountdown.dispose();
            answerCountdown = null;
        }
    }

    /**
     * Runs once per schedule; it does not repost itself, so another check needs
     * startSpeedMatchCountdown again.
     */
    private final Runnable speedMatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against the delay expiring after the page lost focus, for example if removal
            // from TaskScheduler raced with the post.
            if (!isResumed()) return;
            // A matchState of 1 skips the request entirely, so no dialog is fetched.
            if (SpeedMatchManager.matchState == 1) return;
            LogUtils.logDebug("speedMatchDialogRunnable running=========>");
            fetchSpeedMatchInfo();
        }
    };
    private Disposable answerCountdown = null;


    /**
     * Stores the percentage and shows it both on the circular bar and as text, for example 60
     * becomes "60%".
     */
    private void setSupplyProgress(int progress) {
        this.supplyProgress = progress;
        supplyProgressBar.setProgress(this.supplyProgress);
        progressText.setText(this.supplyProgress + "%");
    }

    /**
     * Three states: certified shows the verified text and icon; otherwise the text is the
     * verifying string when verifying is true, else the not-verified string, both with the
     * no-certification icon.
     */
    private void updateCertification(boolean certified, boolean verifying) {
        if (certified) {
            authenticatedText.setText(getString(R.string.mine_yes_verified));
            certificationIcon.setImageResource(R.drawable.ui_icon_certifications);
        } else {
            String s = verifying ? getString(R.string.mine_verifying) : getString(R.string.mine_Not_verified);
            authenticatedText.setText(s);
            certificationIcon.setImageResource(R.drawable.ui_icon_no_certifications);
        }
    }

    /**
     * Toggles the VIP badge purely on the vip flag.
     */
    private void updateVipIcon(boolean vip, long expireTime) {
        findViewById(R.id.mIvVip).setVisibility(vip ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新钻石
     */
    private void updateCoinText() {
        // Leaves the previous text unchanged when the coin block is missing, so a partial response
        // does not blank the diamond count.
        if (userInfo != null && userInfo.coin != null) {
            String buyDiamond = userInfo.coin.activeAmount;
            diamondValueText.setText(buyDiamond);
        }
    }

    /**
     * 更新收益
     */
    private void updateIntegralText() {
        if (userInfo != null && userInfo.integral != null) {
            String total = userInfo.integral.totalAmount;
            earnValueText.setText(total);
        }
    }

    /**
     * 领取每日钻石任务
     */
    private void claimDailyCoin() {
        // A successful claim re-runs loadUserInfo so coinDay and the diamond balance reflect the
        // server state.
        MineApi.claimDailyCoin(this, new RequestCallback<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                // Failed or empty responses change nothing, leaving the claim button active.
                if (result != null && result.isRequestSucceed()) {
                    loadUserInfo();
                }
            }
        });
    }

    /**
     * 在线客服
     */
    private void openOnlineService() {
        MineApi.showMessage(this, "");
    }

    private void initTitleTexts() {
        TextView tvReal = (TextView) findViewById(R.id.mTvReal);
        tvReal.setText(getString(R.string.mine_Get_taoBan_Real_portrait));

        TextView tvVipOpen = (TextView) findViewById(R.id.mTvVipOpen);
        tvVipOpen.setText(getString(R.string.mine_Get_taoBan_VIP));

        vipGroupOpenText.setText(getString(R.string.mine_Get_taoBan_VIP_Group));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_mine_info;
    }

    /**
     * Also serves as the pull-to-refresh handler via refreshPage, so it must stay callable
     * repeatedly; it relies on findViews having bound every view it touches.
     */
    @Override
    protected void initData() {
        supplyProgressBar.setProgress(supplyProgress);
        authenticatedText.setVisibility(AnalyticsConfig.isOversea ? View.GONE : View.VISIBLE);
        // Cached data is shown only until the first successful server load flips firstLoad, giving
        // content before the network returns.
        if (firstLoad) {
            loadCachedUserInfo();// 获取本地最后一次服务拉取数据
        }
        // Overseas builds replace three title texts with localized strings.
        if (AnalyticsConfig.isOversea) {
            initTitleTexts();
        }
        // The two requests are independent; their callbacks may arrive in either order.
        loadUserInfo();// 拉取服务器数据
        loadMatchTask();
    }

    /**
     * Bails out when the host activity is gone, because the guide inflates views against
     * requireActivity().
     */
    private void showGuide() {
        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed())
            return;
        // The guide is built and shown at most once per fragment instance; later calls keep the
        // existing guideView.
        if (guideView == null) {
            if (findViewById(R.id.mPb) == null) return;
            guideContentView = View.inflate(requireActivity(), R.layout.mine_guide_img_view_layout, null);
            // Anchors the overlay on the circular progress bar and shifts the custom content
            // upward by the dp_84 dimension.
            guideView = new GuideView.Builder(requireActivity())
                    .setTargetView(findViewById(R.id.mPb))
                    .setCustomGuideView(guideContentView)
                    .setOffsetY(-getResources().getDimensionPixelSize(R.dimen.dp_84))
                    .setRadius(40)
                    .setDirection(2)
                    .build();
            guideView.show();

            // The guide's next button only hides the overlay; guideView stays non-null, so
            // showGuide will not rebuild it.
            guideContentView.findViewById(R.id.home_re_next_setup_tv).setOnClickListener(this::dismissGuide);
        }

    }

    /**
     * Mirrors the avatar and completion percentage into the guide overlay; called with
     * guideContentView, which stays null unless the guide was shown, hence the early return.
     */
    private void refreshHeaderAvatar(View guideView) {
        if (guideView == null) return;
        CircleProgressBar pb = guideView.findViewById(R.id.mPb);
        ImageView ivUserHeader = guideView.findViewById(R.id.mIvUserHeader);
        TextView stvComplete = guideView.findViewById(R.id.mStvComplete);
        FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
        // While a new avatar is under review, the locally stored avatar in the shared profile is
        // shown instead of the server value.
        if (this.userInfo.avatarVerifying) {
            ImageLoader.loadImage(getContext(), userInfo.avatar, ivUserHeader, R.drawable.ui_default_avatar);
        } else {
            // Otherwise the server avatar is copied into the shared FenvanorUserInfo, the same rule
            // applyUserInfo uses.
            userInfo.avatar = this.userInfo.avatar;
            ImageLoader.loadImage(getContext(), this.userInfo.avatar, ivUserHeader, R.drawable.ui_default_avatar);
        }
        pb.setProgress(supplyProgress);
        stvComplete.setText(supplyProgress + "%");
    }

    /**
     * 获取完整资料任务信息
     */
    private void loadMatchTask() {
        // Fills the match-task bar; the whole bar is hidden when the request fails, returns no
        // data, or the app config disables matching.
        MineApi.getMatchTask(this, new RequestCallback<HttpData<MatchTaskBean>>() {
            @Override
            public void onSuccess(HttpData<MatchTaskBean> result) {
                if (result != null && result.isRequestSucceed() && result.getData() != null
                        && !AppConfig.getInstance().matchDisabled) {
                    matchTask = result.getData();
                    ruleDialog = null;
                    findViewById(R.id.mViewPb).setVisibility(View.VISIBLE);
                    pbStartText.setText("0min");
                    pbEndText.setText(result.getData().duration + "min");
                    // Zero progress shows the award text with the gift icon and an empty bar.
                    if (result.getData().currentDuration == 0) {
                        taskProgressBar.setProgress(0);
                        integralText.setText(result.getData().award + getString(R.string.mine_Earnings));
                        Drawable drawable = getResources().getDrawable(R.drawable.mine_gift_integral);
                        integralText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        // At or past the target duration the bar is full and the icon removed, for
                        // example 30 of 30 minutes shows 100.
                        if (result.getData().currentDuration >= result.getData().duration) {// 完成
                            taskProgressBar.setProgress(100);
                            integralText.setText(getString(R.string.mine_Integral_settled));
                            integralText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        } else {// 未完成
                            // Reached only when currentDuration is nonzero and below duration;
                            // integer division truncates, so 15 of 60 minutes gives 25 and 7 of 30
                            // gives 23.
                            int progress = result.getData().currentDuration * 100 / result.getData().duration;
                            taskProgressBar.setProgress(progress);
                            integralText.setText(result.getData().award + getString(R.string.mine_Earnings));
                            Drawable drawable = getResources().getDrawable(R.drawable.mine_gift_integral);
                            integralText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }
                    }
                } else {
                    findViewById(R.id.mViewPb).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void loadUserInfo() {
        // The request is keyed by the shared profile's id, and the same object receives the copied
        // fields in applyUserInfo.
        FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
        MineApi.getUserCardInfo(this, userInfo.id, firstLoad, new RequestCallback<HttpData<UserCradInfoBean>>() {
            @Override
            public void onSuccess(HttpData<UserCradInfoBean> result) {
                // The spinner is stopped on both success and failure so pull-to-refresh never
                // stays stuck.
                refreshLayout.setRefreshing(false);
                if (result != null && result.isRequestSucceed()) {
                    if (result.getData() != null) {
                        applyUserInfo(result.getData(), userInfo);
                        // The cache is written once per fragment instance, only after the first
                        // successful load; later refreshes do not update it.
                        if (firstLoad) {
                            firstLoad = false;
                            // 缓存数据
                            LogUtils.logJson("mine--缓存数据ID--mine_first_local_data_" + result.getData().id);
                            // The key includes the response id, matching the key
                            // loadCachedUserInfo builds from the shared profile id.
                            MMKV.defaultMMKV().encode("mine_first_local_data_" + result.getData().id, result.getData());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Shared by the cache and network paths; it replaces this.userInfo, updates every view, then
     * pushes nickname, vip, avatar and aliPayWhite into the shared profile and saves it.
     */
    private void applyUserInfo(UserCradInfoBean animalListBean, FenvanorUserInfo userInfo) {
        this.userInfo = animalListBean;
        // Copies nickname and vip into the shared profile before the views update, so other
        // screens read the same values after saveUserInfo.
        userInfo.nickname = this.userInfo.nickname;
        userInfo.vip = this.userInfo.vip;

        updateIntegralText();
        updateCoinText();
        updateVipIcon(this.userInfo.vip, this.userInfo.vipExpireTime);

        userNameText.setText(this.userInfo.nickname);
        userIdText.setText("ID: " + this.userInfo.id);
        loveNumText.setText(this.userInfo.followCount);
        lovedNumText.setText(this.userInfo.fansCount);
        levelText.setText("Lv" + this.userInfo.userLevel);
        updateCertification(this.userInfo.avatared, this.userInfo.avataring);// 更新认证文本语

        // Guild entry follows the server's agentModelOpen flag.
        unionView.setVisibility(this.userInfo.agentModelOpen ? View.VISIBLE : View.GONE);
        // A global hideInvite or an overseas build hides invites regardless of the user's
        // inviteModelOpen flag.
        if (AppConfig.getInstance().hideInvite || AnalyticsConfig.isOversea) {
            contactsView.setVisibility(View.GONE);
        } else {
            contactsView.setVisibility(this.userInfo.inviteModelOpen ? View.VISIBLE : View.GONE);
        }

        if (AnalyticsConfig.isOversea) {
            earnView.setVisibility(AppConfig.getInstance().hideEarnOverseas ? View.GONE : View.VISIBLE);
        } else {
            earnView.setVisibility(AppConfig.getInstance().hideEarnDomestic ? View.GONE : View.VISIBLE);
        }

        // Under review, the locally stored avatar is loaded and announced through EventBus in a
        // UserAvatarRefresh; otherwise the server avatar is adopted, stored, and announced.
        if (this.userInfo.avatarVerifying) {
            ImageLoader.loadImage(getContext(), userInfo.avatar, avatarView, R.drawable.ui_default_avatar);
            EventBus.getDefault().post(new UserAvatarRefresh(userInfo.avatar));
        } else {
            userInfo.avatar = this.userInfo.avatar;
            ImageLoader.loadImage(getContext(), this.userInfo.avatar, avatarView, R.drawable.ui_default_avatar);
            EventBus.getDefault().post(new UserAvatarRefresh(this.userInfo.avatar));
        }

        setSupplyProgress(animalListBean.supplyProgress);
        // Updates the guide overlay after setSupplyProgress so it shows the new percentage.
        refreshHeaderAvatar(guideContentView);

        EventBus.getDefault().post(new ProgressRefresh(animalListBean.supplyProgress));

        // Last field copied before saving; saveUserInfo persists the shared profile, then the
        // login service is told it changed.
        userInfo.aliPayWhite = this.userInfo.aliPayWhite;
        MatchRoleProvider.saveUserInfo(userInfo);
        AppRouter.getLoginService().reloadUserInfo();
        LogUtils.logWarning("new UserAvatarRefresh(userInfoBean.avatar)========" + this.userInfo.avatar);

    }

    /**
     * Some views are wired through their fields and the rest by ID; every one shares
     * clickListener.
     */
    @Override
    protected void initListener() {
        walletView.setOnClickListener(clickListener);
        vipView.setOnClickListener(clickListener);
        setOnClickListener(clickListener, inviteView, realView, missionView, contactsView, feedbackView, settingView,
                earnView,
                editIcon, avatarView,
                certificationIcon, progressText,
                unionView, serverOnlineView, integralText);
        // Pull-to-refresh re-runs the full initData sequence through refreshPage.
        refreshLayout.setRefreshListener(this::refreshPage);
        setOnClickListenerById(clickListener, R.id.mTvLoveNumb, R.id.mTvLove, R.id.mTvLoved, R.id.mTvLovedNumb, R.id.mViewVipGroup, R.id.mViewCardPacket, R.id.activity_center_ll, R.id.ll_user_level, R.id.ll_shop, R.id.mLlGet, R.id.mTvPbHit);
    }

    @Override
    protected void initView() {
        // Registration with EventBus lets the @Subscribe-annotated handlers below receive objects;
        // onDestroy undoes it with unregister(this).
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        findMineViews();
    }

    /**
     * 刷新界面
     */
    private void refreshPage() {
        // Delegates to initData, so a refresh also shows the cache again while firstLoad is still
        // true.
        initData();
    }

    /**
     * Restarts the 10-second speed-match timer, but only while the fragment is resumed.
     */
    public void resumeSpeedMatch() {
        if (!isResumed()) return;
        startSpeedMatchCountdown();
    }

    /**
     * Bound to the guide's next button; only hides the overlay.
     */
    private void dismissGuide(View view) {
        guideView.hide();
    }

    /**
     * Reads the bean cached after the first server load for the current profile id and applies it
     * when present; a miss leaves the views untouched.
     */
    private void loadCachedUserInfo() {
        FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
        // Same key format as the write in loadUserInfo.
        UserCradInfoBean animalListBean = MMKV.defaultMMKV().decodeParcelable("mine_first_local_data_" + userInfo.id, UserCradInfoBean.class);
        LogUtils.logJson("mine--获取缓存数据ID--mine_first_local_data_" + userInfo.id + "====Data==" + animalListBean);
        if (animalListBean != null) {
            applyUserInfo(animalListBean, userInfo);
        }
    }

    /**
     * Any picture-list change simply reloads user info from the server.
     */
    @Subscribe
    public void changeImgListUi(List<MinePictureEntity> pictureEntities) {
        LogUtils.logWarning("changeUserInfoUi");
        loadUserInfo();
    }

    /**
     * Reloads user info when a UserInfoRefresh arrives through EventBus.
     */
    @Subscribe
    public void changeUserInfoUi(UserInfoRefresh userInfoRefresh) {
        LogUtils.logWarning("changeUserInfoUi");
        loadUserInfo();
    }

    /**
     * Binds all view fields; must complete before initData and initListener use them.
     */
    private void findMineViews() {
        refreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        progressText = (TextView) findViewById(R.id.mStvComplete);

        userNameText = (TextView) findViewById(R.id.mTvUserName);
        userIdText = (TextView) findViewById(R.id.mTvUserId);
        avatarView = (ImageView) findViewById(R.id.mIvUserHeader);
        certificationIcon = (ImageView) findViewById(R.id.mIvValidation);
        earnValueText = (TextView) findViewById(R.id.mTvEarnValue);
        diamondValueText = (TextView) findViewById(R.id.mTvDiamondValue);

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
        editIcon = (ImageView) findViewById(R.id.mIvEdit);
        supplyProgressBar = (CircleProgressBar) findViewById(R.id.mPb);
        taskProgressBar = (NumberHorizontalProgressBar) findViewById(R.id.mPbTask);

        authenticatedText = (TextView) findViewById(R.id.mTvAuthenticated);
        loveNumText = (TextView) findViewById(R.id.mTvLoveNumb);
        lovedNumText = (TextView) findViewById(R.id.mTvLovedNumb);
        vipGroupOpenText = (TextView) findViewById(R.id.mTvVipGroupOpen);
        diamondInfoIcon = (ImageView) findViewById(R.id.mIvDiamondInfo);
        diamondGetText = (TextView) findViewById(R.id.mTvDiamondGet);
        pbStartText = (TextView) findViewById(R.id.mTvPbStart);
        integralText = (TextView) findViewById(R.id.mTvIntegral);
        pbEndText = (TextView) findViewById(R.id.mTvPbEnd);
        levelText = (TextView) findViewById(R.id.mTvLv);

        // Runs last so the layout containing mPb is in place when the guide is anchored.
        showFirstLaunchGuide();
    }

    /**
     * 显示用户第一次启动引导效果
     */
    private void showFirstLaunchGuide() {
        // Defaults to true, so a fresh install shows the guide once, and only for role 0.
        boolean isFirst = PreferenceUtils.getBoolean("mine_first_launch", true);
        if (isFirst && MatchRoleProvider.getRole() == 0) {
            // The flag is cleared before showing, so even an aborted guide is never shown again.
            PreferenceUtils.put("mine_first_launch", false);

            showGuide();
        }
    }


    /**
     * Explains the match-task rule using the task's duration and award.
     */
    private void showMatchRuleDialog() {
        // The dialog is built once and cached until loadMatchTask receives a task, which clears it
        // so the next open uses the loaded values.
        if (ruleDialog == null) {
            // Falls back to an empty MatchTaskBean so the format call has values before the task
            // loads.
            if (matchTask == null) {
                matchTask = new MatchTaskBean();
            }
            ruleDialog = new MyCommonIconDialog(requireContext())
                    .builder()
                    .setTitle(getString(R.string.mine_want_to_rule))
                    .setMessage(String.format(getString(R.string.mine_want_to_rule_msg), String.valueOf(matchTask.duration), String.valueOf(matchTask.award)), 3)
                    .setCancelable(true)
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
        ruleDialog.show();
    }

    /**
     * Cancels first so repeated calls never leave two pending runs.
     */
    private void startSpeedMatchCountdown() {
        cancelSpeedMatchCountdown();
        // Fires speedMatchRunnable 10000 ms later.
        TaskScheduler.getInstance().postDelayed(speedMatchRunnable, 10000L);
    }

    // 请求 匹配弹框数据信息
    private void fetchSpeedMatchInfo() {
        LogUtils.logDebug("toNetGetMatchDialogInfo======>");
        // Shows the speed-match dialog only when the server sets popUp and the fragment is still
        // resumed when the reply arrives.
        RegionService.getSpeedInfoPop(this, new RequestCallback<HttpData<SpeedInfoPopBean>>() {

            @Override
            public void onSuccess(HttpData<SpeedInfoPopBean> result) {
                if (result == null || !result.isRequestSucceed()) {
                    return;
                }
                // The isResumed check covers the response arriving after the user left the page.
                if (result.getData() != null && result.getData().popUp && isResumed()) {
                    SpeedMatchManager.showSpeedMatchDialog(result.getData().duration);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The IM observer is registered before super so onReceiveMessage is active for the
        // fragment's view lifetime; onDestroy removes it.
        AppRouter.getNimService().observeMessage(this, true);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregisters from both EventBus and the NIM service, matching initView and onViewCreated.
        EventBus.getDefault().unregister(this);
        AppRouter.getNimService().observeMessage(this, false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug("mine-onResume");
        // Each resume starts a new 10-second countdown; onPause cancels it.
        startSpeedMatchCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logDebug("mine-onPause");
        // Cancelling on pause keeps the delayed request from firing while the page is hidden.
        cancelSpeedMatchCountdown();
    }

    /**
     * Accepts only text shaped like a JSON object with a type of "1100" and a msg field; the msg
     * string goes to SpeedMatchManager, and everything else is ignored.
     */
    @Override
    public void onReceiveMessage(@NonNull NimMessage message) {
        try {
            if (!TextUtils.isEmpty(message.content)) {
                LogUtils.logDebug("msg.content==" + message.content);
                // A cheap shape check skips parsing for plain-text messages.
                if (message.content.startsWith("{") && message.content.endsWith("}")) {
                    JSONObject contentObject = new JSONObject(message.content);

                    if (!contentObject.has("type"))
                        return;
                    if (!TextUtils.equals(contentObject.getString("type"), "1100"))
                        return;
                    if (!contentObject.has("msg"))
                        return;

                    // getString throws if msg is not convertible; that JSONException is caught
                    // below.
                    SpeedMatchManager.handleMessage(contentObject.getString("msg"));

                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; the message is dropped without affecting the page.
            e.printStackTrace();
        }
    }
}
