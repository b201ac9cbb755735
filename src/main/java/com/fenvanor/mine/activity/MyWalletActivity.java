/*
 * The wallet (/mine/MyWalletActivity): the user's diamond and gold balances over two pages, the
 * diamond recharge list of the recharge sheet with its pay button, and the gold exchange list.
 * mine_index_page picks the page shown first (1 is gold); payload goes with a purchase as its pay
 * channel. The balances and exchange options come from MineApi.getGoldWallet and load again on
 * each UserInfoRefresh, which an exchange posts. The shortage dialog of the gold page turns to the
 * diamond page; the records entry opens the recharge records.
 */
package com.fenvanor.mine.activity;

import android.view.View;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.MineApi;

import app.http.callback.RequestCallback2;

import app.route.AppRouter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.UserGoldBean;
import com.fenvanor.common.bean.UserInfoRefresh;
import com.fenvanor.common.fragment.RechargeDiamondListFragment;
import com.fenvanor.common.fragment.RechargeGoldListFragment;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;

import android.widget.TextView;

@Route(path = "/mine/MyWalletActivity")
public class MyWalletActivity extends AppActivity {

    private TextView diamondText;
    private TextView goldText;
    private RechargeDiamondListFragment diamondFragment;
    private RechargeGoldListFragment goldFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_my_wallet;
    }

    @Override
    public void initView() {
        diamondText = findViewById(R.id.mTvWalletDiamond);
        goldText = findViewById(R.id.mTvWalletGold);
        diamondFragment = new RechargeDiamondListFragment(0);
        diamondFragment.setPayChannel(getIntent().getStringExtra("payload"));
        goldFragment = new RechargeGoldListFragment(this::showPage);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mFlWalletDiamond, diamondFragment)
                .replace(R.id.mFlWalletGold, goldFragment)
                .commitNow();
        showPage(getIntent().getIntExtra("mine_index_page", 0));
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.mine_entry_wallet));
        loadWallet();
    }

    @Override
    public void initListener() {
        setOnClickListener(R.id.mTvWalletTabDiamond, R.id.mTvWalletTabGold, R.id.mTvWalletPay, R.id.mTvWalletRecords);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mTvWalletTabDiamond) {
            showPage(0);
        } else if (view.getId() == R.id.mTvWalletTabGold) {
            showPage(1);
        } else if (view.getId() == R.id.mTvWalletPay) {
            diamondFragment.confirmPayment();
        } else if (view.getId() == R.id.mTvWalletRecords) {
            AppRouter.openRechargeRecord();
        }
    }

    private void showPage(int index) {
        findViewById(R.id.mLlWalletDiamondPage).setVisibility(index == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.mFlWalletGold).setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }

    private void loadWallet() {
        MineApi.getGoldWallet(this, new RequestCallback2<HttpData<UserGoldBean>>() {
            @Override
            public void onSuccess(@Nullable HttpData<UserGoldBean> result) {
                if (result == null || result.getData() == null) return;
                UserGoldBean wallet = result.getData();
                diamondText.setText(String.valueOf(wallet.coin));
                goldText.setText(String.valueOf(wallet.gold));
                goldFragment.showExchanges(wallet.exchanges);
            }
        });
    }

    @Subscribe
    public void onUserInfoRefresh(UserInfoRefresh refresh) {
        loadWallet();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
