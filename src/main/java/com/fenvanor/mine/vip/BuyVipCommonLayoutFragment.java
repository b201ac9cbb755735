/*
 * Shows a three-column grid of VIP products, lets the user pick one and starts payment for it. The
 * two constructor flags choose both where products come from and how payment runs. In the H5 flow,
 * products and a country list come from MineApi, a country row is shown, and paying creates an
 * order whose returned string is opened in a web view. Otherwise products are observed from the
 * business service, which also handles the payment. productList, selectedIndex, countryList and
 * countryText are shared between loading, grid clicks, the country picker and the pay button.
 * loadProducts relies on countryLayout and vipInfoAdapter, which initView sets.
 */
package com.fenvanor.mine.vip;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.CountryBean;
import com.fenvanor.common.bean.ProductBean;
import com.fenvanor.common.bean.ProductH5Bean;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.GridSpacingItemDecoration;
import com.fenvanor.mine.R;
import com.fenvanor.mine.adapter.NewVipInfoAdapter;
import com.fenvanor.ui.click.SafeClickListener;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import api.MineApi;

import app.http.callback.RequestCallback2;

import http.HttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.filelog.LogUtils;

import picker.CountryPickerDialog;

import picker.PickerItem;

import request.HttpRequestBuilder;

import app.route.AppRouter;

import util.StringUtils;

/**
 * Implements CountryPickerListener so that every picker built here reports its choice back through
 * onSelected.
 */
public class BuyVipCommonLayoutFragment extends AppFragment implements CountryPickerDialog.CountryPickerListener {

    private NewVipInfoAdapter vipInfoAdapter;
    private RecyclerView recyclerView;
    private List<ProductBean> productList;
    private LinearLayout infoLayout;

    /**
     * Together with isH5Flow, selects one of four loading paths; for example, H5 true and new
     * false calls loadH5ProductsForType with 5 and vipType.
     */
    private boolean isNewFlow;
    private boolean isH5Flow;
    /**
     * Passed as the second filter argument only on the two non-new loading paths.
     */
    private int vipType;
    private View countryLayout, countryView;
    private List<CountryBean> countryList;
    private TextView countryText;
    private CountryPickerDialog countryPicker;


    /**
     * Index into productList of the chosen product. Starting at 0 preselects the first product
     * when data arrives; a grid click changes it and the pay button reads it.
     */
    private int selectedIndex=0;



  /**
   * Leaves both flags false, so the fragment takes the non-H5, non-new path: getProductList(5,
   * vipType).
   */
  public BuyVipCommonLayoutFragment(){

  }


    /**
     * The H5 flag comes first, which is the reverse of the field order above.
     */
    public BuyVipCommonLayoutFragment(boolean isH5Flow, boolean isNewFlow) {
        this.isNewFlow = isNewFlow;
        this.isH5Flow = isH5Flow;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_vip_common_buy_layout;
    }


    @Override
    protected void initData() {
                  loadProducts();
    }

    /**
     * Shared by the back and pay views, but only the mSbPay id passes the check; other clicks do
     * nothing.
     */
    private SafeClickListener payClickListener = new SafeClickListener() {
        @Override
        protected void onClickEvent(View view) {
            if(view.getId() == R.id.mSbPay){
                try {
                    // Paying before any product list has arrived is ignored.
                    if (productList == null) return;
                    if(isH5Flow){
                        ProductBean bean = productList.get(selectedIndex);
                        // Gateway type 7 is sent as the "platform" order parameter.
                        createOrder(7,bean);
                    }else {

                        ProductBean bean = productList.get(selectedIndex);
                        // Hands the selected bean to the business service with two empty strings
                        // and true.
                        AppRouter.getBusinessService().startPurchase(requireActivity(),"","",true,bean);

                    }

                }catch (Exception e){e.printStackTrace();}

            }
        }
    };

    /**
     * Does nothing for a null bean. Otherwise it sends the product id, price, gateway and country
     * code to payOrderCreatePath and opens the response string as a web view URL, but only when
     * that string is non-empty.
     */
    private void createOrder(int gatewayType, ProductBean bean) {

        if (bean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("productId", bean.getId());
            params.put("price", bean.getPrice());
            params.put("platform", gatewayType);
            // The order needs a code, not the displayed name, so the name in countryText is mapped
            // back through countryList; an unmatched name sends "".
            params.put("country", getCountryCode(countryList, countryText.getText().toString()));
            HttpClient.request(this, HttpRequestBuilder
                    .create(HttpsConfig.payOrderCreatePath)
                    .params(params), true, new RequestCallback2<HttpData<String>>() {
                @Override
                public void onSuccess(HttpData<String> data) {
                    if (data != null && !TextUtils.isEmpty(data.getData())) {
                        AppRouter.openWebView(data.getData());
                    }
                }


            });
        }

    }

    @Override
    protected void initView() {
        infoLayout= findViewById(R.id.lLayout_bg_info);
        recyclerView= findViewById(R.id.mRecyclerView);
        countryLayout = findViewById(R.id.mLlViewCountry);
        countryView = findViewById(R.id.mViewCountry);
        countryText = findViewById(R.id.mTvCountry);
        initRecyclerView();
          initListener();
        // Only mViewCountry opens the picker; the surrounding countryLayout is only shown or
        // hidden by loadProducts.
        countryView.setOnClickListener(countryClickListener);

    }

    /**
     * Builds a new picker on every click. The "local" source type is the value onSelected checks,
     * and the preselection is the code of the country currently shown.
     */
    private SafeClickListener countryClickListener=new SafeClickListener() {
        @Override
        protected void onClickEvent(View view) {
            if(view.getId() == R.id.mViewCountry){
                // Gives the picker an empty list rather than null before any country data has
                // loaded.
                if(countryList==null)countryList=new ArrayList<>();
                countryPicker = new CountryPickerDialog.CountryPickerBuilder(requireContext(),1, BuyVipCommonLayoutFragment.this).build();
                countryPicker.setTag("local");
                countryPicker.setItems(countryList);
                countryPicker.setSelected(new String[]{getCountryCode(countryList,countryText.getText().toString())});
                countryPicker.show();

            }
        }
    };

    private void initRecyclerView(){
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView.setHasFixedSize(true);
        // The 10 dp gap is converted to pixels, then applied between the three columns, with no
        // edge spacing (false).
        int spacingInPixels = StringUtils.dp2px(requireContext(), 10.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, false));
        vipInfoAdapter=new NewVipInfoAdapter(requireContext(),isH5Flow);
        recyclerView.setAdapter(vipInfoAdapter);
        vipInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Makes the selection exclusive by clearing every flag and then setting only the
                // clicked one. With three products, clicking position 2 leaves items 0 and 1
                // unselected, marks item 2 and sets selectedIndex to 2.
                if (productList!=null&&!productList.isEmpty()){
                    for (ProductBean bean:productList){
                        bean.setSelect(false);
                    }
                    ProductBean item = productList.get(position);
                    item.setSelect(true);
                    selectedIndex=position;
                    vipInfoAdapter.setList(productList);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.mViewBack).setOnClickListener(payClickListener);
        findViewById(R.id.mSbPay).setOnClickListener(payClickListener);
    }


    private void loadProducts() {
        // The country row only matters for H5 orders, so it is hidden in the other flows.
        countryLayout.setVisibility(isH5Flow?View.VISIBLE:View.GONE);
        if (isH5Flow) {
           if(isNewFlow){
               // The new H5 flow asks for type 2, and the older one for type 5 plus vipType. A
               // response is used only when it is non-null, carries data and reports success.
               MineApi.loadH5Products((AppActivity) getContext(), 2, new RequestCallback2<HttpData<ProductH5Bean>>() {
                   @Override
                   public void onSuccess(HttpData<ProductH5Bean> data) {
                       if (data!=null&&data.getData()!=null&&data.isRequestSucceed()){
                           applyH5Products(data.getData());
                       }

                   }
               });

           } else {
               MineApi.loadH5ProductsForType((AppActivity) getContext(), 5, vipType, new RequestCallback2<HttpData<ProductH5Bean>>() {
                   @Override
                   public void onSuccess(HttpData<ProductH5Bean> data) {
                       if (data!=null&&data.getData()!=null&&data.isRequestSucceed()){
                           applyH5Products(data.getData());
                       }
                   }
               });
           }
        } else {
            if(isNewFlow){
               // Observed with this fragment as lifecycle owner, so every emitted list replaces
               // productList and reapplies the selection at selectedIndex.
               AppRouter.getBusinessService().getProductList(2,-1).observe(this,new Observer<List<ProductBean>>() {
                    @Override
                    public void onChanged(List<ProductBean> productBeans) {
                        LogUtils.logDebug("productBeans--------"+productBeans);
                    productList=productBeans;
                        // Marks the item only when selectedIndex is inside the list. For example,
                        // with 3 items, index 2 passes (2 >= 2). For an empty list, -1 >= 0 fails,
                        // so nothing is marked and the list is not handed to the adapter.
                        if(productList.size()-1>=selectedIndex){
                            productList.get(selectedIndex).setSelect(true);
                            vipInfoAdapter.setList(productList);
                        }

                    }
                });
            }else {
                AppRouter.getBusinessService().getProductList(5,vipType).observe(this,new Observer<List<ProductBean>>() {
                    @Override
                    public void onChanged(List<ProductBean> productBeans) {
                        LogUtils.logDebug("productBeans--------"+productBeans);
                        productList=productBeans;
                        if(productList.size()-1>=selectedIndex){
                            productList.get(selectedIndex).setSelect(true);
                            vipInfoAdapter.setList(productList);
                        }

                    }
                });
            }


        }



    }

    /**
     * Products and countries are applied independently, so a response can update one without the
     * other. The shown country name is found by mapping lastCountry through the new country list.
     */
    private void applyH5Products(ProductH5Bean h5Bean) {
        if (h5Bean.products != null) {
           productList = h5Bean.products;
            if(productList.size()-1>=selectedIndex){
                productList.get(selectedIndex).setSelect(true);
                vipInfoAdapter.setList(productList);
            }
        }
        if (h5Bean.countryItem != null) {
            countryList = h5Bean.countryItem;
            countryText.setText(getCountryName(h5Bean.countryItem, h5Bean.lastCountry));
        }
    }

    /**
     * Linear search by display name that returns that entry's country field. Returns "" for a null
     * list, an empty name or no match.
     */
    public String getCountryCode(List<CountryBean> countryList, String countryName) {
        if (countryList != null && !TextUtils.isEmpty(countryName)) {
            for (CountryBean item : countryList) {
                if (TextUtils.equals(item.name, countryName)) {
                    return item.country;
                }
            }
        }
        return "";
    }

    @Override
    public void onSelected(CountryPickerDialog dialog, int[] selectedPosition, PickerItem[] items) {
        try {
            LogUtils.logDebug("selectedPosition = " + Arrays.toString(selectedPosition));
            if (TextUtils.equals(dialog.getTag().toString(), "local")) {
                if (items != null) {
                    CountryBean item = (CountryBean) items[0];
                    countryText.setText(item.name);
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Reverse of getCountryCode, but it matches on getValue() rather than the country field, and
     * returns "" when nothing matches.
     */
    public String getCountryName(List<CountryBean> countryList, String countryCode) {
        if (countryList != null && !TextUtils.isEmpty(countryCode)) {
            for (CountryBean item : countryList) {
                if (TextUtils.equals(item.getValue(), countryCode)) {
                    return item.name;
                }
            }
        }
        return "";
    }
}
