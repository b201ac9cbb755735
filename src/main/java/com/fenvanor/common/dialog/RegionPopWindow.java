/*
 * Top popup listing regions in a three-column grid, filled and shown as soon as it is constructed.
 * Tapping a cell leaves exactly one region marked selected, closes the popup and reports that
 * region's value and position to the listener.
 */
package com.fenvanor.common.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.adapter.RegionsAdapter;
import com.fenvanor.common.bean.RegionsBean;
import com.fenvanor.config.R;
import com.fenvanor.ui.widget.BaseTopPop;

import java.util.List;

public class RegionPopWindow extends BaseTopPop {
    private RecyclerView recyclerView;
    private RegionsAdapter adapter;
    private RegionSelectListener listener;
    private Context context;

    public RegionPopWindow(Context context, View anchor, List<RegionsBean> regions, RegionSelectListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        // initViews must run before setRegions, because the adapter that setRegions fills is
        // created inside it.
        initViews();
        setRegions(regions);
        setPopupHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_120));
        // Construction also shows the popup at the anchor, so no separate show step is needed.
        showAtAnchor(anchor);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getPopupContext(), 3));
        adapter = new RegionsAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                List<RegionsBean> data = RegionPopWindow.this.adapter.getData();
                // Clearing every flag before setting the tapped one keeps a single selection:
                // tapping position 2 after position 0 leaves only position 2 marked.
                for (RegionsBean regionsBean : data) {
                    regionsBean.isSelect = false;
                }
                data.get(position).isSelect = true;
                RegionPopWindow.this.adapter.notifyDataSetChanged();
                // Dismisses before notifying, so the listener runs after the popup has been asked
                // to close.
                dismissPopup();

                if (listener != null) {
                    listener.onRegionSelected(data.get(position).value, position);
                }
            }
        });
    }

    private void setRegions(List<RegionsBean> regions) {
        adapter.setList(regions);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.moments_report_type_rv);
        setupRecyclerView();
    }

    @Override
    protected View createContentView() {
        return inflateContentView(R.layout.common_region_popwindow_layaout);
    }

    @Override
    public boolean onOutsideTouch(MotionEvent event) {
        // Any outside touch closes the popup, and the superclass still decides the returned value.
        dismissPopup();
        return super.onOutsideTouch(event);
    }

    public interface RegionSelectListener {
        void onRegionSelected(String regionValue, int position);
    }
}
