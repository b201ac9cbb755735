/*
 * Drives the user's own profile page: it fetches the user card and the picture list through
 * MineApi, then fills in the name, avatar, VIP line, verification state and profile-progress bar.
 * Pictures appear twice. A horizontal thumbnail list shows a blank placeholder entry at index 0
 * followed by the pictures, and a banner shows the pictures alone, so thumbnail index is always
 * banner index plus one. The expected call order is initView, which binds views and registers with
 * EventBus.getDefault(), then initListener, then initData, which loads both requests. Methods
 * annotated @Subscribe reload parts of the page, and onDestroy unregisters.
 */
package com.fenvanor.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.TitleBarFragment;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.MinePictureEntity;
import com.fenvanor.common.bean.ProgressRefresh;
import com.fenvanor.common.bean.UserCradInfoBean;
import com.fenvanor.common.bean.UserInfoRefresh;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.http.model.HttpListData;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.mine.activity.FeedbackActivity;
import com.fenvanor.mine.adapter.MyImgAdapter;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.view.HorizontalRecyclerView;
import com.fenvanor.ui.view.ImgBannerAdapter;
import com.fenvanor.ui.view.ImgBannerHolder;
import com.fenvanor.ui.view.NumberHorizontalProgressBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import app.filelog.LogUtils;
import app.http.callback.RequestCallback2;
import app.route.AppRouter;

import api.MineApi;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

import user.MatchRoleProvider;

import x7.DateUtils;

@Deprecated
public class MineFragment extends TitleBarFragment {

    private VpSwipeRefreshLayout refreshLayout;

    private TextView userNameView;        // 用户名称

    private TextView authenticatedView;

    private ImageView headerImageView;    // 用户的头像

    private ImageView svgaHeaderView;    // 动画头像

    private ImageView faceImageView; // 没有图片时默认显示这个

    private HorizontalRecyclerView imgRecyclerView;

    private View inviteView;            // 邀请好友

    private View realNameView;

    private View missionView;        // 我的任务

    private View feedbackView;

    private View settingView;        // 设置

    private View personView;        // 个人信息

    private View earnView;

    private View walletView;        // 钱包

    private View vipView;        // VIP开通

    private TextView vipTimeView;

    private ImageView editIconView;

    private NumberHorizontalProgressBar progressBar;

    /**
     * Last supplyProgress value received; initData reapplies it to the bar before reloading, so a
     * pull-to-refresh keeps the old value visible until new data arrives.
     */
    private int progress;

    /**
     * Starts as an empty bean and is replaced on each successful card load; click handling and
     * previewImages read its verification flag and id.
     */
    private UserCradInfoBean userCardInfo = new UserCradInfoBean();

    private MyImgAdapter imgAdapter;

    private Banner banner;

    /**
     * True only until the first initData call has issued its requests; both API calls receive it,
     * so every later refresh passes false.
     */
    private boolean firstLoad = true;

    private String emptyText = "";

    private void updateProgress(int progress) {
        this.progress = progress;
        progressBar.setProgress(progress);
    }

    /**
     * The label has three states (verified, verifying, not verified), but the icon beside the name
     * has only two, so a user still verifying gets the not-certified icon.
     */
    private void updateAuthStatus(boolean isAuthenticated, boolean authenticating) {
        if (isAuthenticated) {
            authenticatedView.setText(getString(R.string.mine_yes_verified));
        } else {
            authenticatedView.setText(getString(authenticating ? R.string.mine_verifying : R.string.mine_Not_verified));
        }

        Drawable drawable = getResources().getDrawable(isAuthenticated ? R.drawable.mine_ico_certifications :
                R.drawable.mine_ico_no_certifications);
        userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        userNameView.setCompoundDrawablePadding(5);
    }


    /**
     * VIP users get the animated header and lose the spacer; the expiry time is formatted with the
     * yyyy-MM-dd pattern and inserted into the deadline string, and non-VIP users see the upsell
     * text and the open button instead.
     */
    private void updateVipStatus(boolean isVip, String avatar, long vipExpireTime) {
        svgaHeaderView.setVisibility(isVip ? View.VISIBLE : View.GONE);
        findViewById(R.id.space).setVisibility(isVip ? View.GONE : View.VISIBLE);
        vipTimeView.setText(isVip ?
                String.format(getString(R.string.mine_Vip_Deadline),
                        DateUtils.formatTime(vipExpireTime, "yyyy-MM-dd")) :
                getString(R.string.mine_Get_Fenvanor_VIP_Des));
        findViewById(R.id.mTvVipOpen).setVisibility(isVip ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新页面数据内容
     */
    private void loadPictures() {
        // On success a new thumbnail adapter is built from the placeholder plus the list, then the
        // same raw list goes to the banner. Three pictures therefore give four thumbnails
        // and three banner pages. Only failure stops the refresh spinner here; on success
        // loadUserInfo is relied on to stop it.
        MineApi.getMinePictures(this, firstLoad, new RequestCallback2<HttpListData<MinePictureEntity>>() {
            @Override
            public void onSuccess(HttpListData<MinePictureEntity> data) {
                if (data.isRequestSucceed() && data.getData() != null && data.getData().getList() != null) {
                    List<MinePictureEntity> arrayList = data.getData().getList();
                    List<MinePictureEntity> dataList = new ArrayList<>();
                    dataList.add(new MinePictureEntity());
                    dataList.addAll(arrayList);
                    imgAdapter = new MyImgAdapter(getContext(), dataList);
                    imgRecyclerView.setAdapter(imgAdapter);
                    // Every successful load replaces the adapter, so the item-click lambda is
                    // attached again to each new instance.
                    imgAdapter.setOnItemClickListener((adapter1, view, position) -> onImageItemClick(adapter1, view, position));
                    updateImageList(arrayList);
                }
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
                refreshLayout.setRefreshing(false);
            }

            // Thumbnail 0 is the placeholder and opens personal data with argument 1. Any other
            // thumbnail jumps the banner to position minus one: tapping thumbnail 3 shows banner
            // page 2.
            private void onImageItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (position == 0) {
                    AppRouter.openPersonalData(1);
                } else {
                    banner.setCurrentItem(position - 1, true);
                }
            }
        });
    }

    /**
     * A horizontal LinearLayoutManager gives the single-row thumbnail strip; it must be set before
     * any adapter is attached.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imgRecyclerView.setLayoutManager(layoutManager);
        imgRecyclerView.setHasFixedSize(true);
    }

    /**
     * Selects thumbnail 1, the first real picture, to match banner page 0. Automatic looping is
     * off, so pages change only by swipe or by a thumbnail tap.
     */
    private void setupBanner(List<MinePictureEntity> dataList) {
        if (imgAdapter != null)
            imgAdapter.setSelectPosition(1);
        // 设置适配器
        banner.setAdapter(new ImgBannerAdapter<MinePictureEntity>(dataList) {
            @Override
            public void onBindView(ImgBannerHolder holder, MinePictureEntity data, int posttion, int size) {
                ImageLoader.load(getContext(), data.getImages(), holder.imageView, R.drawable.error);
            }
        });
        banner.isAutoLoop(false);
        banner.setOnBannerListener(new OnBannerListener<MinePictureEntity>() {
            @Override
            public void OnBannerClick(MinePictureEntity data, int position) {
                // The banner position needs no shift, because previewImages builds its URL list
                // without the placeholder.
                previewImages(position);
            }
        });
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    int curPos = imgAdapter.getSelectPosition();
                    imgAdapter.setSelectPosition(position + 1);
                    imgAdapter.notifyItemChanged(curPos);
                    imgAdapter.notifyItemChanged(imgAdapter.getSelectPosition());
                    if (position == 0) {
                        imgRecyclerView.smoothScrollToPosition(0);
                    } else {
                        imgRecyclerView.smoothScrollToPosition(position + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reads the locally stored user, requests that user's card, and stops the spinner on both
     * outcomes. On success it copies nickname, avatar and VIP flag back into the stored user and
     * saves it. It then refreshes every header view and the progress bar, and passes a
     * ProgressRefresh carrying the same progress to EventBus.getDefault().post.
     */
    private void loadUserInfo() {
        FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
        MineApi.getUserCardInfo(this, userInfo.id, firstLoad, new RequestCallback2<HttpData<UserCradInfoBean>>() {
            @Override
            public void onSuccess(HttpData<UserCradInfoBean> result) {
                refreshLayout.setRefreshing(false);
                if (result != null && result.isRequestSucceed() && result.getData() != null) {
                    userCardInfo = result.getData();
                    // A banner without an adapter means no picture list has been shown yet, so the
                    // empty-list path shows the avatar in the face view as a fallback.
                    if (banner != null && banner.getAdapter() == null) {
                        updateImageList(new ArrayList<MinePictureEntity>());
                    }
                    userInfo.nickname = userCardInfo.nickname;
                    userInfo.avatar = userCardInfo.avatar;
                    //设置VIP的时候需要把会员标识赋值上
                    userInfo.vip = userCardInfo.vip;
                    MatchRoleProvider.saveUserInfo(userInfo);
                    updateVipStatus(userCardInfo.vip, userCardInfo.avatar, userCardInfo.vipExpireTime);
                    userNameView.setText(userCardInfo.nickname);
                    updateAuthStatus(userCardInfo.avatared, userCardInfo.avataring);
                    ImageLoader.loadAvatar(getContext(), userCardInfo.avatar, headerImageView, R.drawable.ui_default_avatar);
                    updateProgress(result.getData().supplyProgress);
                    EventBus.getDefault().post(new ProgressRefresh(result.getData().supplyProgress));
                }
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reused for every preview; previewImages clears it before refilling.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * 大图预览
     */
    private void previewImages(int position) {
        // Needs at least one real picture, meaning more than the placeholder. With adapter data
        // [placeholder, a, b] the URL list becomes [a, b], and banner position 1 opens b.
        if (imgAdapter == null || imgAdapter.getData().size() <= 1) {
            return;
        }
        imageUrls.clear();
        for (int i = 1; i < imgAdapter.getData().size(); i++) {
            imageUrls.add(imgAdapter.getData().get(i).getImages());
        }
        AppRouter.openMediaBrowser(userCardInfo.id, position, imageUrls);
    }

    /**
     * A null or empty list hides the banner and shows the avatar in the face view; this path needs
     * userCardInfo. A non-empty list rebuilds the banner and hides the face view.
     */
    private void updateImageList(List<MinePictureEntity> list) {
        if (list == null || list.isEmpty()) {
            if (userCardInfo == null) {
                return;
            }
            faceImageView.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            ImageLoader.load(getContext(), userCardInfo.avatar, faceImageView, R.drawable.ui_default_avatar);
        } else {
            setupBanner(list);
            faceImageView.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on view id. The verification row and the user name both open certification only
     * while the user is unverified. Taps on the default face image are ignored, and the VIP dialog
     * opens only while the fragment is attached to an activity.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onClickEvent(View view) {
            if (view.getId() == R.id.mViewInvite) {
                AppRouter.openLikeMe();
            } else if (view.getId() == R.id.mIvFace) {
                // 点击默认头像不做处理
                return;
            } else if (view.getId() == R.id.mIvUserHeader) {
                AppRouter.openUserDetail();
            } else if (view.getId() == R.id.mViewReal) {
                if (userCardInfo == null) {
                    return;
                }
                if (userCardInfo.avatared) {
                    return;
                }
                AppRouter.openCertifiedCenter();
            } else if (view.getId() == R.id.mViewMission) {
                AppRouter.openMissionCenter();
            } else if (view.getId() == R.id.mViewFeedback) {
                startActivity(new Intent(getContext(), FeedbackActivity.class));
            } else if (view.getId() == R.id.mViewSetting) {
                AppRouter.openSetupCenter();
            } else if (view.getId() == R.id.mViewEarn) {
                AppRouter.openMyProfit();
            } else if (view.getId() == R.id.mViewWallet) {
                AppRouter.openRecharge();
            } else if (view.getId() == R.id.mViewVip) {
                if (getActivity() == null) {
                    return;
                }
                AppRouter.showMineVipDialog();
            } else if (view.getId() == R.id.mViewPerson) {
                AppRouter.openUserDetail();
            } else if (view.getId() == R.id.mTvUserName) {
                if (userCardInfo == null) {
                    return;
                }
                if (userCardInfo.avatared) {
                    return;
                }
                AppRouter.openCertifiedCenter();
            } else if (view.getId() == R.id.mIvEdit) {
                AppRouter.openPersonalData(0);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_mine;
    }

    @Override
    protected void initView() {
        // Registration comes first so that @Subscribe methods can run once views are bound; it is
        // paired with the unregister call in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        refreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        userNameView = findViewById(R.id.mTvUserName);
        headerImageView = findViewById(R.id.mIvUserHeader);
        svgaHeaderView = findViewById(R.id.svgaIvHeader);
        faceImageView = findViewById(R.id.mIvFace);
        imgRecyclerView = findViewById(R.id.mRvImg);
        inviteView = findViewById(R.id.mViewInvite);
        realNameView = findViewById(R.id.mViewReal);
        missionView = findViewById(R.id.mViewMission);
        feedbackView = findViewById(R.id.mViewFeedback);
        settingView = findViewById(R.id.mViewSetting);
        personView = findViewById(R.id.mViewPerson);
        earnView = findViewById(R.id.mViewEarn);
        walletView = findViewById(R.id.mViewWallet);
        vipView = findViewById(R.id.mViewVip);
        vipTimeView = findViewById(R.id.mTvTimeDes);
        editIconView = findViewById(R.id.mIvEdit);
        // Must follow the binding of imgRecyclerView, which it configures.
        initRecyclerView();
        progressBar = findViewById(R.id.mPb);
        authenticatedView = findViewById(R.id.mTvAuthenticated);
        banner = findViewById(R.id.banner);
        banner.setOrientation(Banner.HORIZONTAL);
    }


    /**
     * Reloads the user card when the picture list switches between empty and non-empty, because the
     * avatar fallback depends on the card. Either the adapter held pictures (more than one item)
     * and the new list is empty, or it held only the placeholder and the new list has items. It
     * then rebuilds placeholder-plus-list for imgAdapter.setList, which is skipped until
     * loadPictures has created imgAdapter.
     */
    @Subscribe
    public void changeImgListUi(List<MinePictureEntity> list) {
        if (imgAdapter != null && imgAdapter.getData().size() > 1 && list.size() == 0) {
            loadUserInfo();
        } else if (imgAdapter != null && imgAdapter.getData().size() == 1 && !list.isEmpty()) {
            loadUserInfo();
        }
        List<MinePictureEntity> dataList = new ArrayList<>();
        if (list != null) {
            dataList.add(new MinePictureEntity());
            dataList.addAll(list);
        }
        if (imgAdapter != null) {
            imgAdapter.setList(dataList);
        }
        updateImageList(list);
    }

    /**
     * The payload is unused; any UserInfoRefresh triggers a full card reload.
     */
    @Subscribe
    public void changeUserInfoUi(UserInfoRefresh userInfoRefresh) {
        LogUtils.logJson("changeUserInfoUi");
        loadUserInfo();
    }

    /**
     * Also the pull-to-refresh handler. firstLoad is cleared right after both requests are issued,
     * not when they finish.
     */
    @Override
    protected void initData() {
        progressBar.setProgress(progress);
        loadUserInfo();
        loadPictures();
        firstLoad = false;
    }

    /**
     * All tappable views share one listener that sorts them by id; the face image and header are
     * included so their taps reach that dispatch.
     */
    @Override
    protected void initListener() {
        walletView.setOnClickListener(clickListener);
        vipView.setOnClickListener(clickListener);
        personView.setOnClickListener(clickListener);
        setOnClickListener(clickListener, inviteView, realNameView, missionView, feedbackView, settingView, earnView,
                editIconView, faceImageView, headerImageView, userNameView);
        refreshLayout.setRefreshListener(this::initData);
    }


    /**
     * Unregisters before the base teardown so that no @Subscribe method reaches a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
