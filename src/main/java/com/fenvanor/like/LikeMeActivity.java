/*
 * Hosts three tabs (visitors, close friends, fans) in a ViewPager kept in step both ways with a
 * TabLayout, starting on the index carried by the love_page intent extra. initView finds the
 * views, links tabs and pager and injects lovePage. initData then registers for EventBus and
 * builds the pager, which also fetches an unread count shown as a badge on the fans tab. An
 * open-VIP bar is toggled per page and stays hidden once a ProgressRefresh event arrives. Child
 * fragments call showCancelDialog to confirm ending a relationship.
 */
package com.fenvanor.like;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.chat.R;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.ProgressRefresh;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.like.adapter.LikeMeFragmentAdapter;
import com.fenvanor.like.bean.VisitorLikeMeUnreadBean;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.dialog.MyCommonIconDialog;
import com.fenvanor.ui.view.ScrollControlViewPager;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.layout.ShapeFrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import action.ClickDelegate;
import action.KeyboardHelper;

import http.HttpClient;

import org.greenrobot.eventbus.ThreadMode;

import app.filelog.LogUtils;
import app.http.callback.RequestCallback2;
import app.route.AppRouter;

@Route(name = "喜欢我的", path = "/chat/likeme")
public class LikeMeActivity extends AppActivity {

    /**
     * Start tab index (0 visitors, 1 close friends, 2 fans), filled from the love_page extra by
     * the router injection in initView; it keeps 0 when the extra is absent.
     */
    @Autowired(name = "love_page")
    int lovePage;
    private View titleLayout;
    private ImageView backView;
    private TabLayout tabLayout;
    private ScrollControlViewPager viewPager;
    private ShapeFrameLayout openVipLayout;

    /**
     * Built on first use and then reused; only its confirm listener changes between calls.
     */
    private MyCommonIconDialog cancelDialog;

    @Override
    public void hideKeyboard(View view) {
        KeyboardHelper.hideKeyboard(this, view);
    }

    @Override
    public void onClick(View v) {
        ClickDelegate.onClick(this, v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter type is Object, so every event posted on the default bus reaches this method
     * on the main thread; only ProgressRefresh triggers any action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object obj) {
        LogUtils.logJson("onMsgEvent");
        if (obj instanceof ProgressRefresh) {
            LogUtils.logJson("onMsgEvent1233123");
            hideOpenVip();
        }
    }


    public void showCancelDialog(View.OnClickListener clickListener) {
        if (cancelDialog == null) {
            cancelDialog = new MyCommonIconDialog(this)
                    .builder()
                    .setMessage(getString(R.string.chat_cancel_sure_love))
                    .setIcon(R.drawable.ui_icon_com_tip)
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
        // Replaced on every call so confirm runs the latest caller's action, e.g. the row just
        // tapped in the fragment, not the one captured when the dialog was first built.
        cancelDialog.setConfirmListener(clickListener);
        cancelDialog.show();
    }

    /**
     * 隐藏开通VIP布局
     */
    private void hideOpenVip() {
        // Once set, every later updateVipVisibility call takes the GONE branch, so page changes
        // cannot bring the bar back.
        tabsInitialized = true;
        openVipLayout.setVisibility(View.GONE);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardHelper.showKeyboard(this, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_like_me;
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardHelper.toggleSoftInput(this, view);
    }

    @Override
    public void initData() {
        // Registered before setupPager so events are received from the start; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setupPager();
    }

    @Override
    public void initListener() {
        super.initListener();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fires for swipes and for tab taps, since a tab tap moves the pager. The badge of the
        // newly shown tab is cleared and the VIP rule is applied again.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                clearTabBadge(position);
                updateVipVisibility(position);
            }
        });

        openVipLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                AppRouter.showMineVipDialog();
            }
        });
    }


    @Override
    public void initView() {
        super.initView();

        titleLayout = findViewById(R.id.chat_like_me_title_fl);
        backView = findViewById(R.id.chat_like_me_back_iv);
        tabLayout = findViewById(R.id.chat_like_me_tl);
        viewPager = findViewById(R.id.chat_like_me_vp);
        openVipLayout = findViewById(R.id.chat_like_me_open_vip_fl);

        // The two listeners keep tab and pager in step: tab taps move the pager, and pager swipes
        // move the tab indicator.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        ImmersionBar.setTitleBar(this, titleLayout);
        // This must run before setupPager reads lovePage; otherwise the start tab stays at 0.
        ARouter.getInstance().inject(this);
    }

    private Fragment firstFragment;
    private Fragment secondFragment;
    private Fragment thirdFragment;

    /**
     * 为 true 时不再显示开通VIP布局
     */
    private boolean tabsInitialized;

    private void setupPager() {
        List<Fragment> fragments = new ArrayList<>(3);
        // 访客
        firstFragment = AppRouter.getMomentVisitorFragment();
        // 密友
        secondFragment = AppRouter.getHomeMyCareFragment(1);
        // 粉丝
        thirdFragment = AppRouter.getFansFragment();

        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        LikeMeFragmentAdapter adapter = new LikeMeFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count, 3, keeps all three fragments alive while swiping
        // instead of recreating them.
        viewPager.setOffscreenPageLimit(fragments.size());


        loadVisitorUnread();
        // The VIP rule is applied directly for the start page, because setCurrentItem does not
        // fire onPageSelected when lovePage is already the current item, 0.
        updateVipVisibility(lovePage);
        viewPager.setCurrentItem(lovePage);
        LogUtils.logWarning("index=" + lovePage);
    }

    private void clearTabBadge(int tabIndex) {
        TabLayout.Tab tabAt = tabLayout.getTabAt(tabIndex);
        if (tabAt != null) {
            tabAt.removeBadge();
        }
    }

    private void showTabBadge(int tabIndex, int followedCount) {
        TabLayout.Tab tabAt = tabLayout.getTabAt(tabIndex);
        if (tabAt != null) {
            BadgeDrawable orCreateBadge = tabAt.getOrCreateBadge();
            // With at most 3 characters, counts above 99 are drawn as 99+.
            orCreateBadge.setMaxCharacterCount(3);
            // Both offsets are in pixels and shift the badge from its default anchor on the tab.
            orCreateBadge.setVerticalOffset(15);
            orCreateBadge.setHorizontalOffset(20);
            //背景色
            orCreateBadge.setBackgroundColor(getResources().getColor(R.color.chat_color_FF5166));

            orCreateBadge.setVisible(true);
            orCreateBadge.setNumber(followedCount);
        }
    }

    /**
     * 根据当前页切换开通VIP布局的显示
     */
    private void updateVipVisibility(int curIndex) {
        // The bar shows only while tabsInitialized is false and the page is 0; pages 1 and 2
        // always hide it. For example, false with index 0 gives VISIBLE, and false with index 2
        // gives GONE.
        if (!tabsInitialized
                && curIndex != 2 && curIndex != 1) {
            openVipLayout.setVisibility(View.VISIBLE);
        } else {
            openVipLayout.setVisibility(View.GONE);
        }
    }

    private void loadVisitorUnread() {
        // Only onSuccess is handled, so a failed request leaves the tabs without a badge.
        HttpClient.request(this,
                HttpsConfig.followUnreadCountPath,
                new RequestCallback2<HttpData<VisitorLikeMeUnreadBean>>() {
                    @Override
                    public void onSuccess(HttpData<VisitorLikeMeUnreadBean> result) {

                        // The count goes on tab 2, the fans tab. A count of 0 adds no badge, and
                        // the badge is removed when that tab becomes the selected page.
                        if (result.getData().getFollowedCount() > 0) {
                            //未读数量显示
                            showTabBadge(2, result.getData().getFollowedCount());
                        }
                    }

                });
    }
}
