/*
 * Base of the older home chat pages: a pull-to-refresh pager of list pages over a row of buttons
 * (ll_btn_view). A subclass gives its type, builds the pages in initData and hands a picked
 * country (a CountrySelectEventBean) on to them; a pull, or loadData, reloads the featured page,
 * which stops the refresh when its answer is in.
 */
package com.fenvanor.home.ui.fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.CountrySelectEventBean;
import com.fenvanor.home.ui.adapter.HomePagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HomeChatFragment extends AppFragment {
  protected int topPosition;
  protected HomePagerAdapter mPagerAdapter;
  protected ViewPager2 viewPager;
  protected VpSwipeRefreshLayout refreshLayout;
  protected FeaturedFragment mFeaturedFragment;

  protected abstract int getFragmentType();

  protected void onCountryChanged(String countryCode) {
  }

  @Override
  protected int getLayoutId() {
    return R.layout.home_fragment_chat_layout;
  }

  @Override
  protected void initView() {
    viewPager = findViewById(R.id.home_chat_vp);
    refreshLayout = findViewById(R.id.home_chat_refresh);
  }

  @Override
  protected void initListener() {
    EventBus.getDefault().register(this);
    refreshLayout.setOnRefreshListener(this::loadData);
  }

  @Override
  protected void loadData() {
    if (mFeaturedFragment != null) mFeaturedFragment.refresh();
  }

  public void finishRefresh() {
    if (refreshLayout != null) refreshLayout.setRefreshing(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMsgEvent(Object event) {
    if (event instanceof CountrySelectEventBean) onCountryChanged(((CountrySelectEventBean) event).getValue());
  }

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }
}
