/*
 * Shows a bottom dialog that lists products in a three-column grid, lets the user pick one and, in
 * VIP mode, a country, then starts payment. initView wires the views and listeners, and initData
 * then loads the products. Both loaders fill productList, which the grid click handler and the pay
 * button read through selectedIndex. In VIP mode products and countries come from a network
 * request, and payment creates a server order whose returned string is opened in a web view.
 * Otherwise products are observed as LiveData from the business service and paid for directly
 * through it. The country label text is the state shared by the picker, the loader and order
 * creation.
 */
package com.fenvanor.mine.vip;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.CountryBean;
import com.fenvanor.common.bean.ProductBean;
import com.fenvanor.common.bean.ProductH5Bean;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.GridSpacingItemDecoration;
import com.fenvanor.mine.R;
import com.fenvanor.mine.adapter.VipInfoAdapter;
import com.fenvanor.ui.base.dialog.BaseDialogFragment;
import com.fenvanor.ui.click.SafeClickListener;

import app.filelog.LogUtils;
import app.http.callback.RequestCallback2;
import app.route.AppRouter;

import picker.PickerItem;

import picker.CountryPickerDialog;

import api.MineApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import util.StringUtils;

/**
 * Implements the picker listener so the country dialog built in countryClickListener reports its
 * choice back to onSelected.
 */
public class BuyVipCommonDialogFragment extends BaseDialogFragment implements CountryPickerDialog.CountryPickerListener {

    private LinearLayout rootLayout;
    private RecyclerView recyclerView;
    private View countryLayout;
    private TextView countryText;
    private View countryView;
    private List<ProductBean> productList;
    private List<CountryBean> countryList;
    private VipInfoAdapter vipInfoAdapter;

    /**
     * isVipMode chooses both the product source and the payment path, useAltSource picks between
     * the two request variants, and productType is only sent when useAltSource is false.
     */
    private boolean isVipMode = false;
    private boolean useAltSource = false;
    /**
     * Index into productList of the chosen product; it starts at 0 so the first item is marked
     * once data arrives, and it is kept across reloads.
     */
    private int selectedIndex = 0;
    private int productType;

    private CountryPickerDialog countryPicker;

    public BuyVipCommonDialogFragment() {
    }

    public BuyVipCommonDialogFragment(boolean isVipMode, int productType) {
        this.productType = productType;
        this.isVipMode = isVipMode;
    }

    /**
     * This constructor leaves productType at 0, which is harmless because productType is only read
     * when useAltSource is false.
     */
    public BuyVipCommonDialogFragment(boolean isVipMode, boolean useAltSource) {
        this.useAltSource = useAltSource;
        this.isVipMode = isVipMode;
    }

    /**
     * Shared by the pay button and the back view: a click on mSbPay pays, and any other view
     * dismisses the dialog.
     */
    private SafeClickListener payClickListener = new SafeClickListener() {
        @Override
        protected void onClickEvent(View v) {
            if (v.getId() == R.id.mSbPay) {
                try {
                    // Taps are ignored until a loader has filled productList.
                    if (productList == null) {
                        return;
                    }

                    if (isVipMode) {
                        ProductBean productBean;
                        productBean = productList.get(selectedIndex);
                        // In VIP mode payment goes through createOrder with platform 7 and carries
                        // the selected country.
                        createOrder(7, productBean);
                    } else {
                        ProductBean productBean;
                        productBean = productList.get(selectedIndex);
                        AppRouter.getBusinessService().startPurchase(requireActivity(), "", "", true, productBean);
                    }

                } catch (Exception e) {
                    // An index outside the list, for example selectedIndex 0 on an empty list,
                    // throws inside the try and is only printed, so the tap does nothing.
                    e.printStackTrace();
                }

            } else {
                dismiss();
            }
        }
    };

    private SafeClickListener countryClickListener = new SafeClickListener() {
        @Override
        protected void onClickEvent(View v) {
            if (v.getId() == R.id.mViewCountry) {
                // The picker is rebuilt on every click, and a null country list is replaced by an
                // empty one so the picker still opens, just with no entries.
                if (countryList == null) {
                    countryList = new ArrayList<>();
                }

                countryPicker = new CountryPickerDialog.CountryPickerBuilder(requireContext(), 1, BuyVipCommonDialogFragment.this).build();
                // onSelected only accepts picks from a dialog with this tag.
                countryPicker.setTag("local");
                countryPicker.setItems(countryList);
                // Preselects the entry whose name matches the current label; with no match, the
                // lookup returns its empty default.
                countryPicker.setSelected(new String[]{findCountryCode(countryList, countryText.getText().toString())});
                countryPicker.show();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_dialog_vip_common_buy;
    }

    @Override
    protected void initView(@NonNull View view) {
        rootLayout = view.findViewById(R.id.lLayout_bg);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        countryLayout = view.findViewById(R.id.mLlViewCountry);
        countryView = view.findViewById(R.id.mViewCountry);
        countryText = view.findViewById(R.id.mTvCountry);
        initRecyclerView();
        bindClickListeners(view);

        countryView.setOnClickListener(countryClickListener);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager m = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
        // Runs on every start so the root layout spans the full display width and its height
        // follows the content; rootLayout must already be set by initView.
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        //设置dialog的宽度为当前手机屏幕的宽度，高度自适应
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(d.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * 创建支付订单
     */
    private void createOrder(int platform, ProductBean productBean) {
        // A null product sends nothing. The request carries the product id, price and platform,
        // plus a country code looked up from the label; on success a non-empty returned string is
        // opened as a web view, and a null or empty payload is ignored.
        if (productBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("productId", productBean.getId());
            params.put("price", productBean.getPrice());
            params.put("platform", platform);
            // The country is resolved from the display name at tap time, so an empty label or a
            // name missing from countryList sends the lookup's empty default.
            params.put("country", findCountryCode(countryList, countryText.getText().toString()));
            HttpRequestBuilder mBuilder = HttpRequestBuilder.create(HttpsConfig.payOrderCreatePath).params(params);
            HttpClient.request(this, mBuilder, true, new RequestCallback2<HttpData<String>>() {
                @Override
                public void onSuccess(HttpData<String> data) {
                    if (data != null && !TextUtils.isEmpty(data.getData())) {
                        AppRouter.openWebView(data.getData());
                    }
                }
            });
        }
    }

    public void loadData() {
        loadProducts();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // 设置RecyclerView为网格布局，每行3列
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(true); // 提高性能，如果item高度固定
        
        // 添加网格间距装饰器
        int spacingInPixels = StringUtils.dp2px(requireContext(), 10); // 将10dp转换为像素
        // Uses the same span of 3 as the GridLayoutManager above.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, false));

        // 初始化适配器并设置
        vipInfoAdapter = new VipInfoAdapter(requireContext(), isVipMode);
        recyclerView.setAdapter(vipInfoAdapter);
        vipInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Selection is exclusive: every product is cleared before the tapped one is flagged,
            // and selectedIndex is updated so the pay button charges the same item. For example,
            // tapping position 2 of three products leaves only index 2 selected.
            if (productList != null && !productList.isEmpty()) {
                //更新选中状态
                for (ProductBean productBean : productList) {
                    productBean.setSelect(false);
                }
                productList.get(position).setSelect(true);
                selectedIndex = position;
                vipInfoAdapter.setList(productList);
            }
        });
    }

    /**
     * 绑定点击监听器
     */
    public void bindClickListeners(View view) {
        // 返回按钮
        View backView = view.findViewById(R.id.mViewBack);
        // The back view shares payClickListener, whose non-pay branch dismisses the dialog.
        backView.setOnClickListener(payClickListener);
        // 支付按钮
        View payBtn = view.findViewById(R.id.mSbPay);
        payBtn.setOnClickListener(payClickListener);
    }

    private void loadProducts() {
        // The country row is shown only in VIP mode, because only that path fills countryList and
        // sends a country with the order.
        countryLayout.setVisibility(isVipMode ? View.VISIBLE : View.GONE);
        if (isVipMode) {
            if (useAltSource) {
                // The two VIP requests differ only in their arguments, and each applies its result
                // only when the response succeeded and carries data.
                MineApi.loadH5Products((AppActivity) getContext(), 2, new RequestCallback2<HttpData<ProductH5Bean>>() {
                    @Override
                    public void onSuccess(HttpData<ProductH5Bean> data) {
                        if (data != null && data.getData() != null && data.isRequestSucceed()) {
                            applyH5Data(data.getData());
                        }
                    }
                });
            } else {
                MineApi.loadH5ProductsForType((AppActivity) getContext(), 5, productType, new RequestCallback2<HttpData<ProductH5Bean>>() {
                    @Override
                    public void onSuccess(HttpData<ProductH5Bean> data) {
                        if (data != null && data.getData() != null && data.isRequestSucceed()) {
                            applyH5Data(data.getData());
                        }
                    }
                });
            }
        } else {
            LiveData<List<ProductBean>> listLiveData;
            if (useAltSource) {
                listLiveData = AppRouter.getBusinessService().getProductList(2, -1);
            } else {
                listLiveData = AppRouter.getBusinessService().getProductList(5, productType);
            }
            // Observed with this fragment as owner, so updates stop with its lifecycle; each new
            // emission replaces productList.
            listLiveData.observe(this, new Observer<List<ProductBean>>() {
                @Override
                public void onChanged(List<ProductBean> productBeans) {
                    LogUtils.logDebug("productBeans--------" + productBeans);
                    productList = productBeans;

                    // The remembered selection is marked only if it fits the new list. With three
                    // items and selectedIndex 2, 2 >= 2 passes; with an empty list, -1 >= 0 fails
                    // and the list is not passed on.
                    if (productList.size() - 1 >= selectedIndex) {
                        productList.get(selectedIndex).setSelect(true);
                        vipInfoAdapter.setList(productList);
                    }
                }
            });
        }
    }

    /**
     * Products and countries are each replaced only when present, so a response missing one of
     * them keeps the previous value. The label is set by looking up lastCountry as a code, which
     * gives the empty default when no entry matches.
     */
    private void applyH5Data(ProductH5Bean h5Bean) {
        if (h5Bean.products != null) {
            productList = h5Bean.products;
            if (productList.size() - 1 >= selectedIndex) {
                productList.get(selectedIndex).setSelect(true);
                vipInfoAdapter.setList(productList);
            }
        }

        if (h5Bean.countryItem != null) {
            countryList = h5Bean.countryItem;
            countryText.setText(findCountryName(countryList, h5Bean.lastCountry));
        }
    }

    @Override
    public void onSelected(CountryPickerDialog cpd, int[] selectedPosition, PickerItem[] selectedItem) {
        try {
            LogUtils.logDebug("selectedPosition = " + Arrays.toString(selectedPosition));
            // Only picks from the dialog tagged "local" are taken. The first selected item is cast
            // to CountryBean and its name becomes the label, which later lookups map back to a
            // code; any exception, such as a failed cast, is printed and ignored.
            if (TextUtils.equals(cpd.getTag().toString(), "local") && selectedItem != null) {
                CountryBean countryBean = (CountryBean) selectedItem[0];
                countryText.setText(countryBean.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据国家名称获取国家代码
     *
     * @param countryBeanList 国家列表
     * @param name            国家名称
     * @return 国家代码
     */
    public String findCountryCode(List<CountryBean> countryBeanList, String name) {
        // Linear search on the exact name where the first match wins; a null list, an empty name
        // or no match returns this initial value.
        String country = "";
        if (countryBeanList != null && !TextUtils.isEmpty(name)) {
            for (CountryBean countryBean : countryBeanList) {
                if (TextUtils.equals(countryBean.name, name)) {
                    country = countryBean.country;
                    break;
                }
            }
        }
        return country;
    }

    /**
     * 根据国家代码获取国家名称
     *
     * @param countryBeanList 国家列表
     * @param code            国家代码
     * @return 国家名称
     */
    public String findCountryName(List<CountryBean> countryBeanList, String code) {
        // Works like findCountryCode in reverse, matching getValue() against the code; the first
        // match wins.
        String name = "";
        if (countryBeanList != null && !TextUtils.isEmpty(code)) {
            for (CountryBean countryBean : countryBeanList) {
                if (TextUtils.equals(countryBean.getValue(), code)) {
                    name = countryBean.name;
                    break;
                }
            }
        }
        return name;
    }

    @Override
    protected boolean isShowAtBottom() {
        // Tells the base class to show this as a bottom dialog.
        return true;
    }
}
