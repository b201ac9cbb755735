/*
 * Lists recharge products in a three-column grid and keeps the chosen one for payment through the
 * business service. Each choice is also reported to an optional ProductCallback and to analytics.
 * initView connects BillingFacade and starts loadProducts, which clears productsLoaded until the
 * observer receives a result. confirmPayment pays for the current selection. If nothing is
 * selected after a finished load left the list empty, it starts a new load through reloadProducts
 * instead. With payScene 1, a pick pays at once without that reload fallback.
 */
package com.fenvanor.common.fragment;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.adapter.RechargeDiamondListAdapter;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.ProductBean;
import com.fenvanor.common.view.GridSpacingItemDecoration;
import com.fenvanor.config.R;

import app.filelog.LogUtils;

import app.callbacks.ProductCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.route.AppRouter;

import app.billing.BillingFacade;

import analytics.AnalyticsTracker;

import analytics.EventNames;

public class RechargeDiamondListFragment extends AppFragment {

    private RecyclerView productRecyclerView;
    private RechargeDiamondListAdapter productAdapter;
    private ProductBean selectedProduct;
    private String payChannel;
    private ProductCallback payListener;
    private String orderExtra;

    private int payScene;

    /**
     * False from the start of each load until its first emission, empty or not, so reloadIfEmpty
     * never restarts a request that is still pending.
     */
    private boolean productsLoaded = false;

    private LiveData<List<ProductBean>> currentProductsLiveData;
    private Observer<List<ProductBean>> currentProductsObserver;

    public RechargeDiamondListFragment() {
    }

    public RechargeDiamondListFragment(int payScene) {
        this.payScene = payScene;
    }

    /**
     * Only confirmPayment passes true; the pay-on-pick path passes false, since a product has just
     * been selected there anyway.
     */
    private void payWithSelected(boolean withSheetFallback) {
        if (selectedProduct == null) {
            if (withSheetFallback) {
                reloadIfEmpty();
            }
            return;
        }
        AppRouter.getBusinessService().startPurchase(
                requireActivity(),
                payChannel,
                orderExtra,
                false,
                selectedProduct
        );
    }

    private void loadProducts() {
        // Reset before observing so a confirmPayment during this request does not trigger another
        // load.
        productsLoaded = false;
        if (currentProductsLiveData != null && currentProductsObserver != null) {
            currentProductsLiveData.removeObserver(currentProductsObserver);
        }
        LiveData<List<ProductBean>> productsLiveData = AppRouter.getBusinessService().getProductList(1, -1);
        currentProductsLiveData = Objects.requireNonNull(productsLiveData);
        currentProductsObserver = new Observer<List<ProductBean>>() {
            @Override
            public void onChanged(List<ProductBean> productBeans) {
                LogUtils.logDebug("productBeans--------" + productBeans);
                if (productBeans != null && productBeans.size() > 0) {
                    productAdapter.setList(productBeans);
                }
                // Set for null and empty results too, which is what allows reloadIfEmpty to retry
                // after an empty reply.
                productsLoaded = true;
            }
        };
        currentProductsLiveData.observe(this, currentProductsObserver);
    }

    private void reloadIfEmpty() {
        // Returns while a load is pending or before initView has made the adapter. Example: the
        // first load returned an empty list and nothing is picked. confirmPayment then lands here,
        // finds 0 items and calls reloadProducts.
        if (!productsLoaded || productAdapter == null) return;
        List<ProductBean> data = productAdapter.getData();
        if (data == null || data.size() == 0) {
            reloadProducts();
        }
    }

    /**
     * 支付当前选中的商品；未选中时在列表为空的情况下重新加载
     */
    public void confirmPayment() {
        payWithSelected(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_recharge_diamond;
    }

    @Override
    protected void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 3);
        productRecyclerView.setLayoutManager(gridLayoutManager);
        productRecyclerView.setHasFixedSize(true);
        productRecyclerView.setNestedScrollingEnabled(false);

        int spaceInPixels = getResources().getDimensionPixelSize(R.dimen.dp_8);
        productRecyclerView.addItemDecoration(
                new GridSpacingItemDecoration(3, spaceInPixels, false)
        );
        productAdapter = new RechargeDiamondListAdapter();
        productRecyclerView.setAdapter(productAdapter);

        // Billing is connected each time the view is built, before the product request starts.
        BillingFacade.connect();
        loadProducts();
    }

    @Override
    protected void initListener() {
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clearing every flag first keeps a single product marked, and the full redraw
                // updates both the previous and the new pick.
                for (ProductBean productBean : productAdapter.getData()) {
                    productBean.setSelect(false);
                }
                selectedProduct = productAdapter.getData().get(position);
                selectedProduct.setSelect(true);
                productAdapter.notifyDataSetChanged();
                // With payScene 1, payment runs before the listener and analytics see the pick.
                if (payScene == 1) {
                    payWithSelected(false);

                }
                // The listener gets every pick whatever payScene is, so the owner can track the
                // selection even when payment waits for confirmPayment.
                if (payListener != null) {
                    payListener.onProductSelected(selectedProduct);
                }
                //打点：充值金额
                Map<String, String> map = new HashMap<>();
                // The price becomes text by concatenation with an empty string, since the event
                // parameter map holds only strings.
                map.put("rechargeAmount", "" + selectedProduct.getPrice());
                AnalyticsTracker.trackEventWithParams(EventNames.CHARGE_AMOUNT_CLICK_EVENT, map);
            }
        });
    }

    @Override
    protected void findViews() {
        productRecyclerView = findViewById(R.id.common_recharge_diamond_list_rv);
    }

    /**
     * Public way to start a fresh load; reloadIfEmpty also goes through it.
     */
    public void reloadProducts() {
        loadProducts();
    }

    public void setPayChannel(String channel) {
        this.payChannel = channel;
    }

    public void setPayListener(ProductCallback payListener) {
        this.payListener = payListener;
    }

    public void setOrderExtra(String orderExtra) {
        this.orderExtra = orderExtra;
    }
}
