/*
 * The integral page (an agent's earnings entry opens it): the user's points in all and, below,
 * the records of the points earned, as the backend lists them.
 */
package com.fenvanor.mine.activity;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.UserAmountInfoBean;
import com.fenvanor.mine.fragment.IncomeFragment;

import api.MineApi;
import app.http.callback.RequestCallback2;

/**
 * ARouter opens this page by this path.
 */
@Route(path = "/mine/MineIntegral")
public class MineIntegralActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_integral;
    }

    @Override
    public void initView() {
        // Fills fl_info with IncomeFragment, the list of point records below the total.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_info, IncomeFragment.newInstance()).commit();
    }

    @Override
    public void initData() {
        setTitle(R.string.mine_Earnings);
        MineApi.getUserAmountInfo(this, new RequestCallback2<HttpData<UserAmountInfoBean>>() {
            @Override
            public void onSuccess(HttpData<UserAmountInfoBean> result) {
                // The total is set only when the request succeeded and carries data. Otherwise the
                // text view keeps whatever its layout gives it.
                if (result != null && result.isRequestSucceed() && result.getData() != null) {
                    ((TextView) findViewById(R.id.mTvIntegral)).setText(result.getData().totalAmount);
                }
            }
        });
    }

    @Override
    public void initListener() {
    }
}
