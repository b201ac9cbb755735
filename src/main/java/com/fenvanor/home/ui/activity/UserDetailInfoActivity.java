/*
 * Shows a user's profile page, either the signed-in user's own or another user's; initView decides
 * which by comparing the routed userId with the stored user's id. For another user, initData loads
 * the intimacy data (which locks or unlocks video calls) and the profile card. For the user's own
 * page, onStart reloads the card each time the page comes forward. A successful card load stores
 * cardInfo, binds the header views, then starts the photo-list and moments requests; most tap
 * handlers do nothing until cardInfo is set. Media picking runs pickMedia → uploadSelected →
 * uploadAvatar or uploadPictures, and follow, avatar and blacklist changes travel over EventBus,
 * which is registered in initView and unregistered in onDestroy.
 */
package com.fenvanor.home.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.BlackListRefresh;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.MinePictureEntity;
import com.fenvanor.common.bean.MomentsListEntity;
import com.fenvanor.common.bean.RefreshLikeEvent;
import com.fenvanor.common.bean.TriggerScene;
import com.fenvanor.common.bean.UserAttributesBean;
import com.fenvanor.common.bean.UserCenterBean;
import com.fenvanor.common.bean.UserCradInfoBean;
import com.fenvanor.common.bean.UserInfoRefresh;
import com.fenvanor.common.dialog.DetailLikePopWindow;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.http.model.HttpListData;
import com.fenvanor.common.view.MyVideoView;
import com.fenvanor.home.R;
import com.fenvanor.home.ui.adapter.DynamicAdapter;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.view.ImgBannerAdapter;
import com.fenvanor.ui.view.ImgBannerHolder;
import com.fenvanor.ui.view.MyRoundLinesIndicator;
import com.fenvanor.ui.widget.SexAgeView;
import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.AnalyticsTracker;

import app.http.callback.RequestCallback2;

import util.StringUtils;

import http.HttpClient;

import image.ImageLoader;

import action.KeyboardHelper;

import listener.OnFollowClickListener;

import app.filelog.LogUtils;

import profile.ProfileApi;

import request.HttpRequestBuilder;

import app.route.AppRouter;

import chat.FirstChatCallback;
import chat.FirstChatService;
import user.MatchRoleProvider;
import service.RegionService;

import app.ui.images.UserAttributesTagsBinder;

import toast.ToastUtils;

import upload.UploadCallback;
import upload.UploadManager;

import app.util.TextUtil;
import app.util.TimeUtil;

@Route(path = "/home/UserDetailActivity")
public class UserDetailInfoActivity extends AppActivity implements OnFollowClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.user_detail_info_layout;
    }

    /**
     * Filled by the inject call in initView from the intent extra "Detail_userId"; when it is
     * empty or equals the stored user's id, the page runs in self mode.
     */
    @Autowired(name = "Detail_userId")
    String userId;

    private ImageView likeButton;

    private TextView idText;

    private MyVideoView videoView;

    private View levelView;

    private TextView levelText;

    private View dynamicTextView;

    private ImageButton dynamicJumpButton;

    private Banner avatarBanner;

    private ImageView avatarImage;

    private ImageView avatarFrameImage;

    private ImageView greetingsButton;

    private ImageView firstChatIcon;

    private RecyclerView dynamicRecyclerView;

    private View otherView;

    private View selfView;

    private TextView nameText;

    private TextView signText;

    private SexAgeView sexAgeView;

    private FlexboxLayout attributesLayout;

    private View vipBackground;

    private ImageView validationIcon;

    /**
     * The banner adapter holds this same list object, and the media browser also receives it;
     * loadPhotoList refills it in place, so it is never replaced.
     */
    private ArrayList<String> avatarUrls = new ArrayList<>();

    private DynamicAdapter dynamicAdapter;

    /**
     * Stays null until loadUserInfo succeeds; the more, like, greetings, copy-id and avatar
     * handlers all check it before use.
     */
    private UserCradInfoBean cardInfo;

    private int currentPosition;

    /**
     * Set from the card's isBlock and from BlackListRefresh events, and handed to the more-menu
     * popup.
     */
    private boolean blackListed;

    /**
     * Starts true and is overwritten in initData from getVideoCallState; for another user,
     * loadIntimacy may overwrite it again.
     */
    private boolean videoUnlocked = true;

    /**
     * Holds the intimacy threshold from the server and is shown in the locked-video toast; while
     * it is 0 (e.g. intimacy not loaded) a tap on the locked icon shows nothing.
     */
    private int unlockCallCount;

    private ImageView videoIcon;

    private boolean isSelf;

    /**
     * True when the photo list came back empty and the banner shows only the card avatar; on the
     * user's own page a banner tap then opens the album picker instead of the media browser.
     */
    private boolean usingAvatarFallback;

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy, so a BlackListRefresh posted at any point while
        // the page is open reaches onBlackListEvent.
        EventBus.getDefault().register(this);
        // Must run before the isSelf check below, because it is what copies userId from the intent
        // extras.
        ARouter.getInstance().inject(this);
        super.initView();
        // An empty userId also counts as self; later requests (moment list, moments loading) then
        // fall back to the stored user's id.
        if (TextUtils.isEmpty(userId) || userId.equals(MatchRoleProvider.getUserInfo().id)) {
            isSelf = true;
        } else {
            isSelf = false;
        }

        findViewById(R.id.tob_back).setOnClickListener(this);
        findViewById(R.id.tob_more).setOnClickListener(this);

        videoIcon = findViewById(R.id.detail_other_video);
        videoIcon.setOnClickListener(this);
        findViewById(R.id.detail_self_photo).setOnClickListener(this);
        findViewById(R.id.detail_self_information).setOnClickListener(this);

        likeButton = findViewById(R.id.detail_other_like);
        dynamicTextView = findViewById(R.id.detail_dynamic_text);
        likeButton.setOnClickListener(this);

        firstChatIcon = findViewById(R.id.mSvgIvHi);
        greetingsButton = findViewById(R.id.detail_other_greetings);
        greetingsButton.setOnClickListener(this);
        vipBackground = findViewById(R.id.detail_vip_bg);
        validationIcon = findViewById(R.id.mIvValidation);
        otherView = findViewById(R.id.detail_other_view);
        selfView = findViewById(R.id.detail_self_view);
        avatarBanner = findViewById(R.id.detail_avatar_banner);
        avatarImage = findViewById(R.id.avator_img_view);
        avatarFrameImage = findViewById(R.id.detail_avatar_frame);
        sexAgeView = findViewById(R.id.detail_sex_buttom);
        nameText = findViewById(R.id.detail_name_view);
        idText = findViewById(R.id.detail_id_view);
        idText.setOnClickListener(this);
        signText = findViewById(R.id.detail_sign_tx);

        attributesLayout = findViewById(R.id.detail_gridview);
        dynamicRecyclerView = findViewById(R.id.dynamic_gridview);
        dynamicJumpButton = findViewById(R.id.dynamic_jump_bt);
        videoView = findViewById(R.id.video_view);
        levelView = findViewById(R.id.mViewLv);
        levelText = findViewById(R.id.mTvLv);
        dynamicJumpButton.setOnClickListener(this);
        initDynamicList();

        // The adapter is built on avatarUrls itself; each bound URL is loaded with an error
        // drawable as the fallback.
        avatarBanner.addBannerLifecycleObserver(this).setAdapter(new ImgBannerAdapter<String>(avatarUrls) {
            @Override
            public void onBindView(ImgBannerHolder holder, String data, int position, int size) {
                ImageLoader.loadWithError(UserDetailInfoActivity.this.getContext(), data, holder.imageView, R.drawable.error);
            }
        });
        //设置banner样式
        avatarBanner.setIndicator(new MyRoundLinesIndicator(this));
        avatarBanner.isAutoLoop(false);
        // Banner taps go to onBannerClick with the tapped page index, which decides between the
        // picker and the media browser.
        avatarBanner.setOnBannerListener((data, position) -> onBannerClick(data, position));
        avatarBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initAvatarClick();
    }

    /**
     * Builds the moments list with an empty view; tapping an item opens that moment's detail by
     * its id.
     */
    private void initDynamicList() {
        dynamicAdapter = new DynamicAdapter(this, new ArrayList<>());
        dynamicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dynamicRecyclerView.setHasFixedSize(true);
        dynamicRecyclerView.setAdapter(dynamicAdapter);
        dynamicRecyclerView.setNestedScrollingEnabled(false);

        dynamicAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
        // emptyView is read on the next line, so this call has to come first.
        initEmptyViews(dynamicRecyclerView);
        dynamicAdapter.setEmptyView(emptyView);
        dynamicAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter's items are MomentsListEntity.ListEntity, so the cast relies on
                // showMoments being the only source of data.
                AppRouter.openMomentDetail(((MomentsListEntity.ListEntity) adapter.getData().get(position)).getId());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // A state of 1 means unlocked; any other value locks the video icon until loadIntimacy
        // says otherwise.
        videoUnlocked = MatchRoleProvider.getVideoCallState() == 1;
        updateVideoIcon();
        // The own page is not loaded here because onStart, which runs after this, loads it.
        if (!isSelf) {
            loadUserInfo();
            loadIntimacy();
        }
    }

    /**
     * Only the own page reacts, and only while the card says the avatar has not been changed;
     * after a successful avatar upload, changedAvatar becomes true and later taps do nothing.
     */
    private void initAvatarClick() {
        avatarImage.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                if (isSelf && cardInfo != null && !cardInfo.changedAvatar)
                    pickMedia(0);
            }
        });
    }

    @Override
    public void toggleSoftInput(View v) {
        KeyboardHelper.toggleSoftInput(this, v);
    }

    @Override
    public void hideKeyboard(View v) {
        KeyboardHelper.hideKeyboard(this, v);
    }

    @Override
    public void showKeyboard(View v) {
        KeyboardHelper.showKeyboard(this, v);
    }

    /**
     * Reloading the card on every start means edits made on the personal-data screens opened by
     * the self buttons show up when the user returns.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isSelf) {
            loadUserInfo();
        }
    }

    /**
     * Runs on the main thread so finish is called from the UI thread. The event's userID is only
     * logged, so any add-to-blacklist event closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackListEvent(BlackListRefresh event) {
        blackListed = event.isAddBlackList;
        LogUtils.logWarning("event.userID==" + event.userID + "------------event.isAddBlackList==" + event.isAddBlackList);
        if (blackListed) {
            finish();
        }
    }

    /**
     * 点击banner时的实现方法
     */
    private void onBannerClick(Object data, int position) {
        // Self with fallback means the user has no album photos, so a tap offers to add some;
        // otherwise the full URL list opens at the tapped position.
        if (isSelf && usingAvatarFallback) {
            pickMedia(1);
        } else {
            AppRouter.openMediaBrowser(userId, position, avatarUrls);
        }
    }

    private void reportProfileView() {
        AnalyticsTracker.trackEnterDialogPage("个人资料页面");
    }

    /**
     * isFollowed is the current state, so status is its inverse: false sends 1 (follow), true
     * sends 0. On success the icon, cardInfo.isFollowed and both events reflect the new state;
     * cardInfo is dereferenced, so callers must only call this after the card has loaded.
     */
    private void toggleFollow(boolean isFollowed) {
        Map<String, Object> map = new HashMap<>();
        map.put("followedUserId", String.valueOf(userId));
        map.put("status", (!isFollowed) ? 1 : 0);
        map.put("source", 1);
        HttpClient.request(this, HttpRequestBuilder.create("/user/follow/collect").params(map), new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                // Mirrors bindUserInfo: a user who was not followed (false) is now followed and
                // gets home_icon_red_love2, the drawable bindUserInfo uses for followed.
                likeButton.setImageDrawable(getDrawable(isFollowed ? R.drawable.home_icon_red_love : R.drawable.home_icon_red_love2));
                cardInfo.isFollowed = !isFollowed;
                // Tells other screens the new follow state for this user id, then asks user info
                // to refresh.
                EventBus.getDefault().post(new RefreshLikeEvent(!isFollowed, String.valueOf(userId)));
                EventBus.getDefault().post(new UserInfoRefresh());
            }
        });
    }

    @Override
    public void onFollowClick(boolean isFollowed) {
        toggleFollow(isFollowed);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tob_back) {
            finish();
        } else if (v.getId() == R.id.tob_more) {
            // 更多按钮
            if (cardInfo != null) {
                // The popup only opens once the card has loaded; it is given the current follow
                // and block state.
                new DetailLikePopWindow(getContext(), this, userId, cardInfo.isFollowed, blackListed);
            }
        } else if (v.getId() == R.id.dynamic_jump_bt) {

            // The own page opens the moment list for the stored user's id.
            AppRouter.openMomentList(TextUtils.isEmpty(userId) ? MatchRoleProvider.getUserInfo().id : userId);
        } else if (v.getId() == R.id.detail_other_like) {
            // 关注
            if (cardInfo != null)
                toggleFollow(cardInfo.isFollowed);
        } else if (v.getId() == R.id.detail_other_video) {
            // 视频通话按钮
            if (videoUnlocked) {
                RegionService.startVideoCall(this, "" + userId, true, TriggerScene.USER_DETAIL_PAGE);
            } else {
                // The toast names the intimacy threshold, e.g. an unlockCall of 50 is shown as
                // "50".
                if (unlockCallCount > 0) {
                    ToastUtils.show(getString(R.string.base_chat_lock_func_tips, "" + unlockCallCount));
                }
            }
        } else if (v.getId() == R.id.detail_other_greetings) {
            if (cardInfo == null)
                return;
            // A first chat goes through FirstChatService, which is given needPay; the chat only
            // opens from onSuccess, and onFail leaves the page unchanged.
            if (cardInfo.isFirstChat) {
                FirstChatService.sendFirstChat(userId, 0, cardInfo.needPay, new FirstChatCallback() {
                    @Override
                    public void onFail(String myCointNum, int needCoin) {

                    }

                    @Override
                    public void onSuccess(String targetUid, int targetGender) {
                        // The callback can arrive after the page has closed, so views are not
                        // touched then.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Clearing the flag makes the next tap go straight to the chat and hides
                        // the hi icon.
                        cardInfo.isFirstChat = false;
                        firstChatIcon.setVisibility(View.GONE);
                        AppRouter.openP2pChat(String.valueOf(userId));
                        reportProfileView();
                    }
                });
            } else {
                AppRouter.openP2pChat(String.valueOf(userId));
                reportProfileView();
            }
        } else if (v.getId() == R.id.detail_self_photo) {
            AppRouter.openPersonalData(1);
        } else if (v.getId() == R.id.detail_self_information) {
            AppRouter.openPersonalData(0);
        } else if (v.getId() == R.id.detail_id_view) {
            if (cardInfo != null) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the card's id, not userId, so copying also works when the page opened
                // without an id.
                ClipData clip = ClipData.newPlainText("Label", cardInfo.id);
                clipboard.setPrimaryClip(clip);
                ToastUtils.show(getString(R.string.userid_copy));
            }
        }
    }

    private void uploadSelected(List<String> paths, int pickType) {
        // The loading dialog is dismissed in both branches' onError and onSuccess callbacks.
        // pickType 0 sends files to avatarDir and uses only the first uploaded URL; any other
        // value sends them to albumDir and passes the whole list on.
        showLoading();
        if (pickType == 0) {
            UploadManager.getInstance().upload(paths, UploadManager.getInstance().avatarDir, new UploadCallback() {
                @Override
                public void onError(String errorMessage) {
                    dismissLoading();
                    ToastUtils.show(errorMessage);
                }

                @Override
                public void onSuccess(List<String> downloadPath) {
                    dismissLoading();
                    // Only the first uploaded URL is used as the avatar.
                    UserDetailInfoActivity.this.uploadAvatar(downloadPath.get(0));
                }
            });
        } else {
            UploadManager.getInstance().upload(paths, UploadManager.getInstance().albumDir, new UploadCallback() {
                @Override
                public void onError(String errorMessage) {
                    dismissLoading();
                    ToastUtils.show(errorMessage);
                }

                @Override
                public void onSuccess(List<String> downloadPath) {
                    dismissLoading();
                    UserDetailInfoActivity.this.uploadPictures(downloadPath);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The icon is always made visible; isAuth only chooses the certified or not-certified
     * drawable.
     */
    private void showCertification(boolean isAuth) {
        Drawable drawable = null;
        if (isAuth) {
            drawable = getResources().getDrawable(R.drawable.ui_icon_certifications);
        } else {
            drawable = getResources().getDrawable(R.drawable.ui_icon_no_certifications);
        }
        validationIcon.setImageDrawable(drawable);
        validationIcon.setVisibility(View.VISIBLE);
    }

    /**
     * On a succeeded response it writes the new avatar into the stored user info, shows it, marks
     * the card as changed and posts a UserInfoRefresh carrying the path; a request failure posts a
     * bare UserInfoRefresh instead.
     */
    private void uploadAvatar(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return;

        ProfileApi.updateAvatar(this, filePath, new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                if (result != null && result.isRequestSucceed()) {
                    UserInfoRefresh event = new UserInfoRefresh();
                    FenvanorUserInfo info = MatchRoleProvider.getUserInfo();
                    // bindUserInfo shows this stored avatar while the card reports
                    // avatarVerifying, so the new picture stays visible during review.
                    info.avatar = filePath;
                    MatchRoleProvider.saveUserInfo(info);
                    ImageLoader.load(getContext(), filePath, avatarImage);
                    event.setAvatar(filePath);
                    if (cardInfo != null) {
                        cardInfo.changedAvatar = true;
                    }
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                UserInfoRefresh event = new UserInfoRefresh();
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Unlocked when intimacy reaches unlockCall: e.g. intimacy 30 against unlockCall 50 stays
     * locked, while 50 or more unlocks. A missing intimacy object leaves the value from initData
     * in place.
     */
    private void loadIntimacy() {
        RegionService.loadUserCenter(this, "intimacy", userId, new RequestCallback2<HttpData<UserCenterBean>>() {
            @Override
            public void onSuccess(HttpData<UserCenterBean> result) {
                if (result != null && result.isRequestSucceed() && result.getData() != null && result.getData().intimacy != null) {
                    videoUnlocked = result.getData().intimacy.intimacy >= result.getData().unlockCall;
                    unlockCallCount = result.getData().unlockCall;
                    updateVideoIcon();
                }
            }
        });
    }

    private void updateVideoIcon() {
        videoIcon.setImageResource(videoUnlocked ? R.drawable.home_icon_video : R.drawable.ui_icon_u_lock_video);
    }

    /**
     * The userId parameter is left out when empty. On success the URL list is rebuilt from the
     * photos, or, if there are none and the card is loaded, from the card avatar alone. On failure
     * the list is replaced by the card avatar alone, and usingAvatarFallback and the indicator
     * width are left as they were.
     */
    private void loadPhotoList() {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.photoListPath).params(map), HttpsConfig.photoListPath, new RequestCallback2<HttpListData<MinePictureEntity>>() {
            @Override
            public void onSuccess(HttpListData<MinePictureEntity> result) {
                // Clearing first means a reload after an album upload replaces the URLs rather
                // than appending to them.
                avatarUrls.clear();
                if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                    usingAvatarFallback = false;
                    for (MinePictureEntity item : result.getData().getList()) {
                        avatarUrls.add(item.getImages());
                    }
                    avatarBanner.getAdapter().setDatas(avatarUrls);
                    avatarBanner.setCurrentItem(currentPosition);
                } else if (cardInfo != null) {
                    usingAvatarFallback = true;
                    avatarUrls.add(cardInfo.avatar);
                    avatarBanner.getAdapter().setDatas(avatarUrls);
                    avatarBanner.setCurrentItem(currentPosition);
                }
                // Runs after either success branch; it returns early when the list is still empty.
                updateIndicatorWidth();
            }

            @Override
            public void onFailure(int code, String message) {
                if (cardInfo != null) {
                    avatarUrls.clear();
                    avatarUrls.add(cardInfo.avatar);
                    avatarBanner.getAdapter().setDatas(avatarUrls);
                    avatarBanner.setCurrentItem(currentPosition);
                }
            }
        });
    }

    /**
     * Order matters: cardInfo must be set before bindUserInfo, and before loadPhotoList, which
     * falls back to cardInfo.avatar. Moments load last. A failed card request closes the page.
     */
    private void loadUserInfo() {
        RegionService.requestUserCard(this, userId, true, true, 2, new RequestCallback2<HttpData<UserCradInfoBean>>() {
            @Override
            public void onSuccess(HttpData<UserCradInfoBean> result) {
                if (result != null && result.getData() != null) {
                    cardInfo = result.getData();
                    blackListed = cardInfo.isBlock;
                    bindUserInfo();

                    if (cardInfo != null) {
                        StringUtils.setRoundCorner(videoView, getResources().getDimensionPixelSize(R.dimen.dp_8));
                        videoView.setVideo(cardInfo.photoVideo, isSelf);
                    }
                    loadPhotoList();
                    loadMoments();
                }

            }

            @Override
            public void onFailure(int code, String message) {
                finish();
            }
        });
    }


    private void updateIndicatorWidth() {
        // Width per indicator is (banner width − 24dp − (n−1)·2dp) / n with integer division; e.g.
        // a 1080px banner at density 3 with 3 photos gives (1080 − 72 − 12) / 3 = 332px.
        if (avatarUrls == null || avatarUrls.isEmpty()) return;
        int width = (avatarBanner.getWidth() - StringUtils.dp2px(this, 24.0F)
                - (avatarUrls.size() - 1) * StringUtils.dp2px(this, 2.0F)) / avatarUrls.size();
        avatarBanner.setIndicatorWidth(width, width);
    }

    /**
     * Needs a non-null cardInfo. Attribute tags are added in the order birthday, constellation,
     * language, dial rate, each only when present; e.g. a dialRate of 85 becomes the tag "85%" and
     * 0 adds no tag.
     */
    private void bindUserInfo() {
        if (isSelf) {
            findViewById(R.id.tob_more).setVisibility(View.GONE);
            otherView.setVisibility(View.GONE);
            selfView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tob_more).setVisibility(View.VISIBLE);
            otherView.setVisibility(View.VISIBLE);
            selfView.setVisibility(View.GONE);
        }
        List<UserAttributesBean> attributes = new ArrayList<>();
        if (cardInfo.birthday > 0) {
            attributes.add(new UserAttributesBean(TimeUtil.formatSlashMonthDay(cardInfo.birthday), R.drawable.icon_birthday));
        }
        levelView.setVisibility(View.VISIBLE);
        levelText.setText("Lv" + cardInfo.userLevel);
        if (!TextUtils.isEmpty(cardInfo.constellation)) {
            attributes.add(new UserAttributesBean(cardInfo.constellation, R.drawable.icon_constellation));
        }
        if (!TextUtils.isEmpty(cardInfo.likeLanguageAbbr)) {
            attributes.add(new UserAttributesBean(cardInfo.likeLanguageAbbr, R.drawable.icon_global));
        }
        if (cardInfo.dialRate > 0) {
            attributes.add(new UserAttributesBean(cardInfo.dialRate + "%", R.drawable.icon_phone));
        }

        // Followed uses home_icon_red_love2, the same mapping toggleFollow applies after a change.
        likeButton.setImageDrawable(getDrawable(cardInfo.isFollowed ? R.drawable.home_icon_red_love2 : R.drawable.home_icon_red_love));

        UserAttributesTagsBinder binder = new UserAttributesTagsBinder(this, attributes);
        binder.populate(attributesLayout);
        sexAgeView.setSexAge(cardInfo.gender, cardInfo.age);
        if (!TextUtils.isEmpty(cardInfo.nickname)) {
            nameText.setText(cardInfo.nickname);
        }
        firstChatIcon.setVisibility(cardInfo.isFirstChat ? View.VISIBLE : View.GONE);
        idText.setVisibility(View.VISIBLE);
        idText.setText("ID:" + cardInfo.id);
        if (cardInfo.userInfo != null && !TextUtils.isEmpty(cardInfo.userInfo.slogan)) {
            signText.setText(cardInfo.userInfo.slogan);
            signText.setVisibility(View.VISIBLE);
        } else {
            signText.setVisibility(View.GONE);
        }
        // On the own page, while the card avatar is under verification, the avatar stored locally
        // by uploadAvatar is shown instead of the card's.
        if (isSelf && cardInfo.avatarVerifying) {
            FenvanorUserInfo info = MatchRoleProvider.getUserInfo();
            ImageLoader.loadWithPlaceholder(getContext(), info.avatar, avatarImage, R.drawable.ui_default_avatar);
        } else {
            ImageLoader.loadWithPlaceholder(getContext(), cardInfo.avatar, avatarImage, R.drawable.ui_default_avatar);
        }
        if (!TextUtils.isEmpty(cardInfo.avatarFrame)) {
            avatarFrameImage.setVisibility(View.VISIBLE);
            ImageLoader.loadFrame(getContext(), cardInfo.avatarFrame, avatarFrameImage);
        } else {
            avatarFrameImage.setVisibility(View.GONE);
        }
        vipBackground.setVisibility(cardInfo.vip ? View.VISIBLE : View.GONE);
        showCertification(cardInfo.avatared);
    }

    /**
     * Requests up to 5 moments for the shown user, or for the stored user when the id is empty;
     * the header text is hidden when the data is missing or the request fails.
     */
    private void loadMoments() {
        Map<String, Object> dynamicMap = new HashMap<>();
        dynamicMap.put("page.size", 5);
        dynamicMap.put("userId", TextUtils.isEmpty(userId) ? MatchRoleProvider.getUserInfo().id : userId);
        String path = HttpsConfig.momentListPath;
        HttpClient.request(this, HttpRequestBuilder.create(path).params(dynamicMap), path, new RequestCallback2<HttpData<MomentsListEntity>>() {
            @Override
            public void onSuccess(HttpData<MomentsListEntity> result) {
                if (result != null && result.getData() != null && result.getData().getList() != null) {
                    showMoments(result.getData().getList());
                } else {
                    dynamicTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dynamicTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The type chooses one of two picker configurations and is carried through to uploadSelected,
     * which decides between avatar and album upload. Only path results are acted on, and an empty
     * or null selection uploads nothing.
     */
    private void pickMedia(int pickType) {
        //pickType: 0->头像, 1->相册
        MomentsPictureSelectDf mPictureSelectDf;
        if (pickType == 0) {
            mPictureSelectDf = new MomentsPictureSelectDf(true, 1, true, true, false);
        } else {
            mPictureSelectDf = new MomentsPictureSelectDf(false, 9, false, true, false);
        }

        mPictureSelectDf.setListener(new MomentsPictureSelectDf.PictureSelectListener() {
            @Override
            public void onMediaResult(List<LocalMedia> result) {
            }

            @Override
            public void onPathResult(List<String> result) {

                if (result != null && result.size() > 0) {
                    uploadSelected(result, pickType);
                }
            }
        });
        mPictureSelectDf.show(getSupportFragmentManager(), "MinePictureSelectDf");
    }

    /**
     * An empty list hides the moments header; otherwise the list is handed to the adapter and the
     * header is shown.
     */
    private void showMoments(List<MomentsListEntity.ListEntity> list) {
        if (list.size() == 0) {
            dynamicTextView.setVisibility(View.GONE);

        } else {
            dynamicTextView.setVisibility(View.VISIBLE);
            dynamicAdapter.setList(list);

        }
    }

    /**
     * Uploaded URLs are joined by TextUtil.joinCsvOrEmpty into one value; after success the photo
     * list is reloaded so the banner shows the new photos.
     */
    private void uploadPictures(List<String> downloadPath) {
        if (downloadPath == null || downloadPath.size() <= 0) return;
        ProfileApi.uploadAlbum(this, TextUtil.joinCsvOrEmpty(downloadPath), new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                loadPhotoList();
            }
        });
    }
}
