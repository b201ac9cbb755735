/*
 * A horizontal bottom bar inflates a layout holding three text views: complete, only-once and
 * full-image. It reads a PictureSelectionConfig once at construction and keeps that instance for
 * later calls. Clicks on the complete and only-once views are forwarded to the listener's b() and
 * a(). A full-image click flips config.P0 and repaints its selected state. setSelectedChange
 * repaints the whole bar depending on whether e9.a_2.l() is positive.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.tencent.mmkv.MMKV;

import j9.e_2;

import k9.b_2;

public class NewCompleteSelectView extends LinearLayout {
    private PictureSelectionConfig config;
    private boolean selectedChange;
    private TextView fullImageText;
    private k9.a_2 completeClickListener;

    private TextView onlyOnceText;
    private TextView completeText;

    public NewCompleteSelectView(Context context) {
        super(context);
        initView();
    }

    public NewCompleteSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewCompleteSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor, so inflateLayout must already have added views with these ids,
     * or findViewById returns null and later calls fail.
     */
    private void initView() {
        inflateLayout();
        setOrientation(LinearLayout.HORIZONTAL);
        onlyOnceText = findViewById(R.id.ps_tv_only_once_tv);
        completeText = findViewById(R.id.ps_tv_complete);
        fullImageText = findViewById(R.id.ps_tv_full_image);
        setGravity(Gravity.CENTER_VERTICAL);

        // Every later method uses this one config instance, and the full-image click writes P0
        // back into it.
        config = PictureSelectionConfig.c();
        // The full-image toggle is only shown for choose mode 1
        if (config.a == 1) {
            fullImageText.setVisibility(View.VISIBLE);
        } else {
            fullImageText.setVisibility(View.GONE);
        }
        // When no listener is set, clicks do nothing; the listener can be set at any time after
        // construction.
        completeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeClickListener != null) {
                    completeClickListener.b();
                }
            }
        });

        onlyOnceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeClickListener != null) {
                    completeClickListener.a();
                }
            }
        });

        fullImageText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config != null) {
                    // The toggle is followed by a repaint so the view's selected state always
                    // matches P0.
                    config.P0 = !config.P0;
                    updateFullImageSelected();
                }
            }
        });

        updateFullImageSelected();
    }

    private void updateFullImageSelected() {
        if (config != null) {
            boolean isOpenOriginal = config.P0;
            // The selected state is the inverse of P0: with P0 true the view is not selected.
            fullImageText.setSelected(!isOpenOriginal);
        }
    }


    /**
     * This is called during construction, so an override runs before any subclass fields are
     * initialised.
     */
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.ps_new_complete_selected_layout, this);
    }

    /**
     * It is public and reads O0 on each call, so callers can refresh visibility after changing the
     * config.
     */
    public void updateOnlyOnceVisibility() {
        onlyOnceText.setVisibility(config.O0 ? View.VISIBLE : View.GONE);
    }

    public void setCompleteClickListener(k9.a_2 completeClickListener) {
        this.completeClickListener = completeClickListener;
    }

    public void setSelectedChange(boolean change) {
        selectedChange = change;
        // l() is read again at 129, so the label shows the value returned at that second call.
        if (e9.a_2.l() > 0) {
            this.setEnabled(true);
            completeText.setBackgroundResource(R.drawable.ps_complete_selected_bg);
            // Horizontal padding comes from e_2.a(context, 12.0F) and top and bottom padding is
            // zero; the else branch resets all sides to 0.
            int padding = e_2.a(getContext(), 12.0F);
            completeText.setPadding(padding, 0, padding, 0);
            completeText.setTextColor(ContextCompat.getColor(getContext(), R.color.ps_color_white));
            StringBuilder completeStringBuilder = new StringBuilder();
            // If l() returns 3, the label reads the ps_selected_Done string followed by "(3)".
            completeStringBuilder.append(getResources().getString(R.string.ps_selected_Done)).append("(")
                    .append(e9.a_2.l()).append(")");
            completeText.setText(completeStringBuilder.toString());

            if (config.O0) {
                onlyOnceText.setVisibility(View.VISIBLE);
                // Show the one-time tip only once, the first time something is selected
                if (!selectedChange && MMKV.defaultMMKV().getBoolean("only_once_tips", true)) {
                    // The key defaults to true and is set to false before the tip appears, so the
                    // tip shows at most once per stored flag.
                    MMKV.defaultMMKV().putBoolean("only_once_tips", false);
                    b_2 onlyOnceTip = new b_2(getContext());
                    onlyOnceTip.c(onlyOnceText);
                }
            }
        } else {
            if (config.O0) {
                onlyOnceText.setVisibility(View.GONE);
            }
            // With l() not positive, enabled follows config.Q rather than being forced off.
            this.setEnabled(config.Q);
            completeText.setText(getResources().getString(R.string.ps_please_select));
            // Clearing the background removes the drawable that the positive branch sets.
            completeText.setBackground(null);
            completeText.setPadding(0, 0, 0, 0);
            completeText.setTextColor(ContextCompat.getColor(getContext(), R.color.ps_color_9b));
        }

    }
}
