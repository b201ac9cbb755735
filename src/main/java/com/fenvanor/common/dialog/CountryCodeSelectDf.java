/*
 * Full-screen dialog fragment that lists dialing codes in a RecyclerView and reports the tapped
 * item's value and label to a CountryCodeListener, then dismisses. Callers may supply their own
 * list through setCountryCodes before the fragment binds; otherwise bindData fills in a default
 * list of five entries from string resources. onStart makes the window transparent, full width and
 * a fixed height. The listener gets onCancel each time the fragment stops.
 */
package com.fenvanor.common.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.adapter.CountryCodeAdapter;
import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.config.R;
import com.fenvanor.ui.base.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeSelectDf extends BaseDialogFragment {
    private RecyclerView recyclerView;
    private CountryCodeAdapter adapter;
    /**
     * Read by the click handler by adapter position, so it must match what the adapter was given.
     */
    private List<MetaBean> countryCodes;
    private CountryCodeListener listener;

    public interface CountryCodeListener {
        void onSelect(String value, String label);
        void onCancel();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.common_df_country_code;
    }

    @Override
    protected void bindData() {
        // Only a null list triggers the defaults; an empty list set by the caller is kept and
        // gives an empty picker.
        if (countryCodes == null) {
            countryCodes = new ArrayList<>();
            countryCodes.add(new MetaBean(getString(R.string.common_vit_code), getString(R.string.common_vit_name)));
            countryCodes.add(new MetaBean(getString(R.string.common_cn_code), getString(R.string.common_cn_name)));
            countryCodes.add(new MetaBean(getString(R.string.common_hk_code), getString(R.string.common_hk_name)));
            countryCodes.add(new MetaBean(getString(R.string.common_macao_code), getString(R.string.common_macao_name)));
            countryCodes.add(new MetaBean(getString(R.string.common_tw_code), getString(R.string.common_tw_name)));
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CountryCodeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(countryCodes);
        setupItemClick();
    }

    @Override
    protected void findViews(@NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.country_code_rv_df);
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The adapter position is used directly as an index into countryCodes; with no
                // listener set the tap does nothing and the dialog stays open.
                MetaBean item = countryCodes.get(position);
                if(item != null && listener != null) {
                    listener.onSelect(item.value, item.label);
                    dismiss();
                }
            }
        });
    }


    public void setCountryCodes(List<MetaBean> countryCodes) {
        this.countryCodes = countryCodes;
    }

    public void setListener(CountryCodeListener listener){
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener when the fragment is destroyed, so it is not held past the fragment's
        // lifetime.
        this.listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog exists, so its window can be sized: width matches the parent and
        // height comes from the dp_443 dimension.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = getResources().getDimensionPixelSize(R.dimen.dp_443);
        window.setAttributes(wlp);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Calls onCancel on every stop while a listener is set, which also covers the stop that
        // follows dismiss() after a selection.
        if (listener != null) listener.onCancel();
    }
}
