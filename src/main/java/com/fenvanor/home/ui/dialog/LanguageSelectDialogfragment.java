/*
 * The home lists' language filter: lists the languages the backend offers (/user/user/language),
 * "All" first, marks the one picked last, and on a tap keeps the pick as the language the lists
 * ask for (Singleton's value, none for All), then posts a CountrySelectEventBean with the country
 * it was opened with, so the home pages keep their country and their lists reload; then it closes.
 */
package com.fenvanor.home.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.common.bean.UserLanguageBean;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.home.bean.CountrySelectEventBean;
import com.fenvanor.home.ui.adapter.LanguageSelectAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.http.callback.RequestCallback2;
import service.RegionService;
import singleton.Singleton;

public class LanguageSelectDialogfragment extends DialogFragment {
    private final LanguageSelectAdapter adapter = new LanguageSelectAdapter();

    /**
     * The fragment manager builds the dialog again with this one; the country stays in the
     * arguments.
     */
    public LanguageSelectDialogfragment() {
    }

    public LanguageSelectDialogfragment(String selectedCountry) {
        Bundle arguments = new Bundle();
        arguments.putString("selectedCountry", selectedCountry);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Singleton.getInstance().value = position == 0 ? null : adapter.getItem(position).value;
            EventBus.getDefault().post(new CountrySelectEventBean(requireArguments().getString("selectedCountry")));
            dismiss();
        });
        RegionService.getUserLanguage(this, new RequestCallback2<HttpData<UserLanguageBean>>() {
            @Override
            public void onSuccess(HttpData<UserLanguageBean> data) {
                List<MetaBean> languages = new ArrayList<>();
                languages.add(new MetaBean("", ""));
                if (data.getData() != null && data.getData().languages != null) languages.addAll(data.getData().languages);
                String picked = Singleton.getInstance().value;
                for (MetaBean language : languages) language.isSelect = TextUtils.equals(language.value, picked == null ? "" : picked);
                adapter.setList(languages);
            }
        });
        return list;
    }
}
