/*
 * The earnings records page's income tab: the points the user earned, newest first, as the
 * backend lists them (its first page).
 */
package com.fenvanor.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.common.http.model.HttpListData;
import com.fenvanor.mine.adapter.BillingAdapter;
import com.fenvanor.mine.bean.BillingBean;

import java.util.ArrayList;

import api.MineApi;
import app.http.callback.RequestCallback2;

/**
 * A subclass can list another kind of record by overriding recordType; the view and the request
 * stay the same.
 */
public class IncomeFragment extends Fragment {

    public static IncomeFragment newInstance() {
        return new IncomeFragment();
    }

    /** The kind of record this tab lists. */
    protected String recordType() {
        return "income";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter starts with an empty list, so the RecyclerView has an adapter before the
        // request answers.
        BillingAdapter adapter = new BillingAdapter(inflater.getContext(), new ArrayList<>());
        list.setAdapter(adapter);
        // Only page 1 is requested; nothing here loads later pages.
        MineApi.getProfitRecords(this, recordType(), 1, new RequestCallback2<HttpListData<BillingBean>>() {
            @Override
            public void onSuccess(HttpListData<BillingBean> result) {
                // Each step from result to its list is checked for null. On any failure the empty
                // list stays and no message is shown.
                if (result != null && result.isRequestSucceed() && result.getData() != null && result.getData().getList() != null) {
                    adapter.setList(result.getData().getList());
                }
            }
        });
        return list;
    }
}
