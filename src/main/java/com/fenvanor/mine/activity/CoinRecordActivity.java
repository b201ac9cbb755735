/*
 * A two-tab screen that shows either an income fragment (tab 0) or a withdrawal fragment (tab 1)
 * in the fl_info container. selectedTab holds the current tab. initView applies its style and
 * fragment, and onClick updates it, restyles the tabs, then switches. Each fragment is created and
 * added the first time its tab is shown; after that it is only shown or hidden, so the same
 * instance is kept across switches.
 */
package com.fenvanor.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.mine.R;
import com.fenvanor.mine.fragment.IncomeFragment;
import com.fenvanor.mine.fragment.WithdrawalFragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class CoinRecordActivity extends AppActivity {

    private TextView tabLeft;
    private TextView tabRight;
    private View leftIndicator;
    private View rightIndicator;
    /**
     * updateTabStyle and switchFragment treat 0 as the left tab and every other value as the right
     * tab.
     */
    int selectedTab; // 默认选中左边收益

    private IncomeFragment incomeFragment;
    private WithdrawalFragment withdrawalFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_record_coin;
    }

    @Override
    public void initData() {
        setImmersive(false);
    }

    @Override
    public void initListener() {
        findViewById(R.id.mViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passes the tab views assigned in initView, so they must already be set when this runs.
        setOnClickListener(tabLeft, tabRight);
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);
        tabLeft = findViewById(R.id.mTvLeft);
        tabRight = findViewById(R.id.mTvRight);
        leftIndicator = findViewById(R.id.mViewLeft);
        rightIndicator = findViewById(R.id.mViewRight);
        updateTabStyle(selectedTab);
        switchFragment(selectedTab);
    }

    private void updateTabStyle(int index) {
        if (index == 0) {
            // The selected tab gets the select_18 style and its indicator; the other tab gets the
            // unSelect style and a GONE indicator.
            tabLeft.setTextAppearance(this, R.style.mine_text_style_select_18);
            tabRight.setTextAppearance(this,R.style.mine_text_style_unSelect);
            leftIndicator.setVisibility(View.VISIBLE);
            rightIndicator.setVisibility(View.GONE);
        }else{
            tabLeft.setTextAppearance(this,R.style.mine_text_style_unSelect);
            tabRight.setTextAppearance(this,R.style.mine_text_style_select_18);
            leftIndicator.setVisibility(View.GONE);
            rightIndicator.setVisibility(View.VISIBLE);
        }
    }
    private void switchFragment(int index) {
        // Each call builds and commits its own transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (incomeFragment == null) {
            incomeFragment = (IncomeFragment) getSupportFragmentManager().findFragmentByTag("income");
        }
        if (withdrawalFragment == null) {
            withdrawalFragment = (WithdrawalFragment) getSupportFragmentManager().findFragmentByTag("withdrawal");
        }
        if (index == 0) {
            if (incomeFragment == null) {
                incomeFragment = IncomeFragment.newInstance();
                // Only the first visit to a tab adds its fragment; later visits use show, so the
                // fragment is never added twice.
                transaction.add(R.id.fl_info, incomeFragment, "income");
            } else {
                transaction.show(incomeFragment);
            }
            // The other fragment may not exist yet, for example on the first display of tab 0,
            // hence the null check before hiding it.
            if (withdrawalFragment != null) {
                transaction.hide(withdrawalFragment);
            }
        } else {
            if (withdrawalFragment == null) {
                withdrawalFragment = WithdrawalFragment.newInstance();
                transaction.add(R.id.fl_info, withdrawalFragment, "withdrawal");
            } else {
                transaction.show(withdrawalFragment);
            }
            if (incomeFragment != null) {
                transaction.hide(incomeFragment);
            }
        }
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.mTvLeft) {
            // Tapping the tab that is already selected returns early, so no restyle or transaction
            // happens.
            if (selectedTab == 0) return;
            selectedTab = 0;
            updateTabStyle(selectedTab);
        } else if (viewId == R.id.mTvRight) {
            if (selectedTab == 1) return;
            selectedTab = 1;
            updateTabStyle(selectedTab);
        } else {
            // Any other view id returns before switchFragment, leaving the current fragment in
            // place.
            return;
        }
        switchFragment(selectedTab);

    }
}
