/*
 * The home lists' country filter as a dialog: lists the countries of /user/common/regions, "All"
 * first, and on a tap posts a CountrySelectEventBean with the code ("" for all), so the home
 * pages remember it and their lists reload; then it closes.
 */
package com.fenvanor.home.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.common.bean.CountrySelectBean;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.CountrySelectEventBean;
import com.fenvanor.home.ui.adapter.CountrySelectAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.http.callback.RequestCallback2;
import service.RegionService;

/**
 * The list view is built in code and holds no state of its own; the country choice leaves the
 * dialog only through the EventBus post.
 */
public class CountrySelectDialogfragment extends DialogFragment {
    /**
     * Created once per dialog instance, so a rebuilt view reuses this adapter and whatever list it
     * last received.
     */
    private final CountrySelectAdapter adapter = new CountrySelectAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        // Posts the tapped item's value, "" for the All entry, and closes. Position indexes the
        // adapter's current list, so the All row at position 0 always maps to "".
        adapter.setOnItemClickListener((a, view, position) -> {
            EventBus.getDefault().post(new CountrySelectEventBean(adapter.getItem(position).getValue()));
            dismiss();
        });
        // The dialog is passed as the request owner, and only onSuccess is overridden; if the
        // request fails, the list stays as it was, empty on first open.
        RegionService.fetchRegions(this, 0, new RequestCallback2<HttpData<List<CountrySelectBean.CountriesBean>>>() {
            @Override
            public void onSuccess(HttpData<List<CountrySelectBean.CountriesBean>> data) {
                List<CountrySelectBean.CountriesBean> countries = new ArrayList<>();
                // The synthetic All entry is added first, so it is row 0 before any country from
                // the server.
                CountrySelectBean.CountriesBean all = new CountrySelectBean.CountriesBean();
                all.setLabel(getString(R.string.home_all_countries));
                all.setValue("");
                countries.add(all);
                // A null payload still leaves a one-row list holding just All.
                if (data.getData() != null) countries.addAll(data.getData());
                adapter.setList(countries);
            }
        });
        return list;
    }
}
