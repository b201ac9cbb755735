/*
 * The recommend lists' country filter: lists the countries of /user/common/regions (with "All"
 * first), marks the one picked last, and on a tap posts a CountrySelectEventBean with the code
 * ("" for all) so the home lists reload, then closes.
 */
package com.fenvanor.home.ui.activity;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.bean.CountrySelectBean;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.CountrySelectEventBean;
import com.fenvanor.home.ui.adapter.CountrySelectAdapter;
import com.fenvanor.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.http.callback.RequestCallback2;
import service.RegionService;

@Route(path = "/home/FilterRecommendActivity")
public class FilterRecommendActivity extends BaseActivity {
    /** The code picked last in this run of the app; "" is all countries. */
    private static String selectedCountry = "";

    /**
     * The adapter is empty until the region request succeeds in initData.
     */
    private final CountrySelectAdapter adapter = new CountrySelectAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.filter_recommend_layout;
    }

    /**
     * The list is built in code and added to the layout's root, so it fills whatever space that
     * root gives it.
     */
    @Override
    protected void initView() {
        LinearLayout root = findViewById(R.id.filter_recommend_root);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The static field is updated before posting, so the next time this screen opens it marks
        // this code; the posted value is "" for the "All" row.
        adapter.setOnItemClickListener((a, view, position) -> {
            selectedCountry = adapter.getItem(position).getValue();
            EventBus.getDefault().post(new CountrySelectEventBean(selectedCountry));
            finish();
        });
    }

    @Override
    protected void initData() {
        // Only the success case is handled here, and the list is filled only when the request
        // succeeds.
        RegionService.fetchRegions(this, 0, new RequestCallback2<HttpData<List<CountrySelectBean.CountriesBean>>>() {
            @Override
            public void onSuccess(HttpData<List<CountrySelectBean.CountriesBean>> data) {
                // The "All" row is added first with the value "", so it matches the default
                // selection.
                List<CountrySelectBean.CountriesBean> countries = new ArrayList<>();
                CountrySelectBean.CountriesBean all = new CountrySelectBean.CountriesBean();
                all.setLabel(getString(R.string.home_all_countries));
                all.setValue("");
                countries.add(all);
                // If the answer or its list is null, the screen shows only the "All" row.
                if (data != null && data.getData() != null) {
                    for (CountrySelectBean.CountriesBean country : data.getData()) {
                        // Server entries with an empty code are skipped, so only "All" carries "".
                        // For example, codes US, "", IN give the rows All, US, IN.
                        if (!TextUtils.isEmpty(country.getValue())) countries.add(country);
                    }
                }
                // A row is marked when its code equals the last pick; if that code is no longer
                // offered, no row is marked.
                for (CountrySelectBean.CountriesBean country : countries) {
                    country.setSelect(TextUtils.equals(country.getValue(), selectedCountry));
                }
                // setList replaces the adapter's whole list with these rows.
                adapter.setList(countries);
            }
        });
    }
}
