/*
 * Shows recharge products from the business service in a three-column grid and pays for the one
 * the user picks. initView builds the grid and adapter and then starts loading products.
 * initListener dereferences productAdapter, so it relies on initView having run first. A pick
 * marks that product as the only selected one and stores it in selectedProduct. With payScene 1
 * payment starts at once; otherwise the owner calls confirmPayment after setting payChannel and
 * orderExtra.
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
import com.fenvanor.common.adapter.DomcRechargeDiamondListAdapter;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.ProductBean;
import com.fenvanor.common.view.GridSpacingItemDecoration;
import com.fenvanor.config.R;

import app.filelog.LogUtils;

import java.util.List;
import java.util.Objects;

import app.route.AppRouter;

public class DomcRechargeDiamondListFragment extends AppFragment {
    private RecyclerView productRecyclerView;
    private DomcRechargeDiamondListAdapter productAdapter;
    private ProductBean selectedProduct;
    private String payChannel;
    private String orderExtra;

    /**
     * Chooses when payment starts: 1 pays on every pick, while any other value, including the 0
     * left by the no-argument constructor, waits for confirmPayment.
     */
    private int payScene;

    public DomcRechargeDiamondListFragment() {
    }

    public DomcRechargeDiamondListFragment(int payScene) {
        this.payScene = payScene;
    }

    private void loadProducts() {
        // The LiveData is observed with this fragment as lifecycle owner, so emissions stop being
        // delivered once its lifecycle is destroyed.
        LiveData<List<ProductBean>> productsLiveData = AppRouter.getBusinessService().getProductList(1, -1);
        Objects.requireNonNull(productsLiveData).observe(this, new Observer<List<ProductBean>>() {
            @Override
            public void onChanged(List<ProductBean> productBeans) {
                LogUtils.logDebug("productBeans--------" + productBeans);
                // A null or empty emission is ignored, so the list already shown stays in place
                // instead of being cleared.
                if (productBeans != null && productBeans.size() > 0) {
                    productAdapter.setList(productBeans);
                }
            }
        });
    }

    private void submitPayment() {
        // Nothing is paid before a product has been picked, so an early confirmPayment call does
        // nothing.
        if (selectedProduct == null) {
            return;
        }
        // payChannel and orderExtra go out as last set, and stay null if their setters were never
        // called.
        AppRouter.getBusinessService().startPurchase(requireActivity(), payChannel, orderExtra, false, selectedProduct);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_recharge_diamond_domc;
    }

    @Override
    protected void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 3);
        productRecyclerView.setLayoutManager(layoutManager);
        productRecyclerView.setHasFixedSize(true);
        productRecyclerView.setNestedScrollingEnabled(false);
        
        int spacing = getResources().getDimensionPixelSize(R.dimen.dp_8);
        productRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        
        productAdapter = new DomcRechargeDiamondListAdapter();
        productRecyclerView.setAdapter(productAdapter);
        
        loadProducts();
    }

    @Override
    protected void initListener() {
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // All flags are cleared before the picked one is set, so exactly one product is
                // ever marked. The full notifyDataSetChanged redraws both the old and the new
                // selection.
                for (ProductBean productBean : productAdapter.getData()) {
                    productBean.setSelect(false);
                }
                selectedProduct = productAdapter.getData().get(position);
                selectedProduct.setSelect(true);
                productAdapter.notifyDataSetChanged();
                if(payScene==1){
                    submitPayment();
                }
            }
        });
    }

    @Override
    protected void findViews() {
        productRecyclerView = findViewById(R.id.common_recharge_diamond_list_rv);
    }

    public void setPayChannel(String channel) {
        this.payChannel = channel;
    }

    public void setOrderExtra(String orderExtra) {
        this.orderExtra = orderExtra;
    }

    /**
     * 支付当前选中的商品
     */
    public void confirmPayment() {
        submitPayment();
    }
}
