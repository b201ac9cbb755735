/*
 * The mission centre: the user's tasks as the backend lists them, each with its name, its
 * progress (steps done of those it asks for) and the award it gives.
 */
package com.fenvanor.mine.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.MatchTaskBean;

import java.util.List;

import api.MineApi;
import app.http.callback.RequestCallback2;

/**
 * ARouter opens this page by this path.
 */
@Route(path = "/mine/MissionCenterActivity")
public class MissionCenterActivity extends AppActivity {

    /**
     * Built with the field, so it exists before initView attaches it and before the request fills
     * it. It uses the platform's two-line list item, so no item layout of its own is needed.
     */
    private final BaseQuickAdapter<MatchTaskBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<MatchTaskBean, BaseViewHolder>(android.R.layout.simple_list_item_2) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, MatchTaskBean task) {
                    holder.setText(android.R.id.text1, task.name);
                    // For example, currentDuration 3, duration 10 and award 50 read "3/10   +50".
                    holder.setText(android.R.id.text2, task.currentDuration + "/" + task.duration + "   +" + task.award);
                }
            };

    @Override
    protected int getLayoutId() {
        // Borrows the integral page's layout for its fl_info container, into which initView puts
        // the task list.
        return R.layout.mine_activity_integral;
    }

    @Override
    public void initView() {
        // The list is made in code and added to fl_info, since that layout holds no list of its
        // own.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((android.view.ViewGroup) findViewById(R.id.fl_info)).addView(list);
    }

    @Override
    public void initData() {
        setTitle(R.string.mine_entry_tasks);
        MineApi.getTaskList(this, new RequestCallback2<HttpData<List<MatchTaskBean>>>() {
            @Override
            public void onSuccess(HttpData<List<MatchTaskBean>> result) {
                // setList swaps in the whole list, and only on a succeeded request with data; a
                // failure leaves the list as it was, empty on first load.
                if (result != null && result.isRequestSucceed() && result.getData() != null) {
                    adapter.setList(result.getData());
                }
            }
        });
    }

    /**
     * No click handling is set, so the rows only display their tasks.
     */
    @Override
    public void initListener() {
    }
}
