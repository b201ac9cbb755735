/*
 * Shows gold exchange options in a three-column grid and runs a confirm-then-redeem flow for the
 * one picked. It requests no data itself: the owner supplies options through showExchanges, which
 * must come after initView because the adapter is created there. A pick marks the option and opens
 * a confirmation dialog, and confirming calls RegionService.redeem with its label. A success shows
 * a toast and passes a new UserInfoRefresh to EventBus. A less_coin_gold failure opens a dialog
 * whose button calls ExchangeCallback.onExchange(0).
 */
package com.fenvanor.common.fragment;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.adapter.RechargeGoldListAdapter;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.UserGoldBean;
import com.fenvanor.common.bean.UserInfoRefresh;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.GridSpacingItemDecoration;
import com.fenvanor.config.R;

import callbacks.ExchangeCallback;

import java.util.List;

import app.http.callback.RequestCallback2;

import service.RegionService;

import dialog.DialogHelper;

import toast.ToastUtils;

import com.fenvanor.ui.click.SafeClickListener;

/**
 * 金币兑换列表，选中后确认并兑换
 */
public class RechargeGoldListFragment extends AppFragment {

    private RecyclerView goldRecyclerView;
    private RechargeGoldListAdapter goldAdapter;
    private ExchangeCallback exchangeCallback;
    /**
     * The option last picked; while null, confirmExchange and redeemGold both return without doing
     * anything.
     */
    private UserGoldBean.ExchangesBean selectedExchange;

    public RechargeGoldListFragment() {
    }

    public RechargeGoldListFragment(ExchangeCallback callback) {
        this.exchangeCallback = callback;
    }

    private void redeemGold() {
        if (selectedExchange == null) return;
        RegionService.redeem(this, selectedExchange.label, new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                // The toast needs a response whose succeeded flag is set, but the UserInfoRefresh
                // below is posted after every onSuccess, succeeded or not.
                if (result != null && result.isRequestSucceed()) {
                    ToastUtils.show(getString(R.string.base_redeemend));
                }
                EventBus.getDefault().post(new UserInfoRefresh());
            }

            @Override
            public void onFailureWithData(int httpCode, String errMsg, HttpData<Object> errData) {
                // The status less_coin_gold leads to the shortage dialog; any other failure shows
                // the server's message as a toast.
                if (TextUtils.equals("less_coin_gold", errData.status)) {
                    showLackDiamondsDialog();
                } else {
                    ToastUtils.show(errMsg);
                }
            }
        });
    }


    private void showLackDiamondsDialog() {
        DialogHelper.showMessageDialog(getString(R.string.base_gold_Lack_of_diamonds),
                new SafeClickListener() {
                    @Override
                    protected void onClickEvent(View view) {
                        if (exchangeCallback != null) {
                            // 0 is the only value this class passes to onExchange; with no
                            // callback given, the button has no effect from here.
                            exchangeCallback.onExchange(0);
                        }
                    }
                });
    }

    private void confirmExchange() {
        if (selectedExchange == null) return;
        // The dialog is handed the selected option, and redeemGold runs only from its confirm
        // click, so a pick alone never redeems.
        DialogHelper.showExchangeConfirmDialog(selectedExchange, new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                redeemGold();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_recharge_gold;
    }

    @Override
    protected void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 3);
        goldRecyclerView.setLayoutManager(gridLayoutManager);
        goldRecyclerView.setHasFixedSize(true);
        goldRecyclerView.setNestedScrollingEnabled(false);
        
        int spaceInPixels = getResources().getDimensionPixelSize(R.dimen.dp_8);
        goldRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spaceInPixels, false));
        
        goldAdapter = new RechargeGoldListAdapter();
        goldRecyclerView.setAdapter(goldAdapter);
    }

    @Override
    protected void initListener() {
        goldAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Flags are cleared before the new one is set so only one option shows as
                // selected, then every pick goes straight to confirmation.
                for (UserGoldBean.ExchangesBean item : goldAdapter.getData()) {
                    item.isSelect = false;
                }
                selectedExchange = goldAdapter.getData().get(position);
                selectedExchange.isSelect = true;
                goldAdapter.notifyDataSetChanged();
                confirmExchange();
            }
        });
    }

    @Override
    protected void findViews() {
        // The gold grid uses the same view id as the diamond lists, found in this fragment's own
        // layout.
        goldRecyclerView = findViewById(R.id.common_recharge_diamond_list_rv);
    }

    public void showExchanges(List<UserGoldBean.ExchangesBean> exchangesBeans) {
        // Null or empty input keeps the current options instead of clearing them.
        if (exchangesBeans != null && !exchangesBeans.isEmpty()) {
            goldAdapter.setList(exchangesBeans);
        }
    }
}
