/*
 * The charge-price config: the coins a minute the user asks for a video call, chosen from the
 * prices the backend offers; a choice is saved at once.
 */
package com.fenvanor.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.http.model.HttpData;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

/**
 * The whole view is one RadioGroup, filled in when the config request answers; until then, or
 * after a failed answer, it is empty.
 */
public class ChargeConfigFragment extends Fragment {

    public static ChargeConfigFragment getInstance() {
        return new ChargeConfigFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RadioGroup prices = new RadioGroup(inflater.getContext());
        HttpClient.request(this, HttpRequestBuilder.create("/user/charge/config"), new RequestCallback2<HttpData<JSONObject>>() {
            @Override
            public void onSuccess(HttpData<JSONObject> result) {
                // A null, failed or data-less answer leaves the group empty, and no error is
                // shown.
                if (result == null || !result.isRequestSucceed() || result.getData() == null) return;
                // Options follow the order of the "prices" array, and each is shown through
                // String.valueOf, so the number 10 shows as "10".
                for (Object price : result.getData().getJSONArray("prices")) {
                    RadioButton option = new RadioButton(prices.getContext());
                    option.setText(String.valueOf(price));
                    prices.addView(option);
                    // The current price is matched as text against callPrice, so prices [10, 20]
                    // with callPrice "20" check the second button. This runs after addView because
                    // RadioGroup gives a child without an id a generated one when it is added.
                    if (String.valueOf(price).equals(result.getData().getString("callPrice"))) prices.check(option.getId());
                    // Each tap sends the tapped price as callPrice at once. The callback is empty,
                    // so the answer is not acted on here.
                    option.setOnClickListener(v -> HttpClient.request(ChargeConfigFragment.this,
                            HttpRequestBuilder.create("/user/charge/config/update").param("callPrice", price), true, new RequestCallback2<Object>() {}));
                }
            }
        });
        return prices;
    }
}
