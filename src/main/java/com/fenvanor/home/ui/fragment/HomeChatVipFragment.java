/*
 * Specialises the inherited home chat screen as type 2. The pager holds a single FeaturedFragment
 * page, country changes are forwarded to it, and the ll_btn_view row is hidden after the parent
 * has built its views.
 */
package com.fenvanor.home.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenvanor.home.R;
import com.fenvanor.home.ui.adapter.HomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeChatVipFragment extends HomeChatFragment {

  @Override
  protected int getFragmentType() {
    return 2;
  }

  @Override
  protected void onCountryChanged(String countryCode) {
    mFeaturedFragment.updateCountry(countryCode);
  }

  @Override
  protected void initData() {
    topPosition = 1;
    // The pager adapter is built only once. A repeated initData reuses the existing page and only
    // restarts the refresh and loadData.
    if (mPagerAdapter == null) {
      List<Fragment> list = new ArrayList<>(1);
      list.add(mFeaturedFragment = new FeaturedFragment(1, this));
      mPagerAdapter = new HomePagerAdapter(this, list);
      viewPager.setAdapter(mPagerAdapter);
      viewPager.setOffscreenPageLimit(list.size());
    }
    refreshLayout.setRefreshing(true);
    loadData();
  }

  @Override
  protected void initListener() {
    super.initListener();
  }

  @Override
  protected void initView() {
    super.initView();
    findViewById(R.id.ll_btn_view).setVisibility(View.GONE);
  }
}
