/*
 * Two-button confirm dialog fragment whose texts come from the constructor. findViews must run
 * before bindData, because bindData writes the stored texts into the views it resolves and then
 * wires the clicks. The left button reports onCancel and the right one onConfirm to an optional
 * ConfirmListener, and both then dismiss. onStart sizes the window to a fixed width taken from a
 * dimension resource.
 */
package com.fenvanor.common.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvanor.config.R;
import com.fenvanor.ui.base.dialog.BaseDialogFragment;
import com.fenvanor.ui.click.SafeClickListener;
import com.hjq.shape.view.ShapeButton;

public class CommonDialogF extends BaseDialogFragment {
    private TextView titleView, contentView;

    private ShapeButton leftButton, rightButton;

    private String titleText, contentText, leftText, rightText;

    private boolean showTitle;

    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Leaves every text null and showTitle false, so a dialog built this way hides its title.
     */
    public CommonDialogF() {
    }

    public CommonDialogF(boolean showTitle, String titleText, String contentText, String leftText, String rightText) {
        this.showTitle = showTitle;
        this.titleText = titleText;
        this.contentText = contentText;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_df;
    }

    @Override
    protected void bindData() {
        // With showTitle false the title view is removed from the layout and titleText is ignored.
        if (!showTitle) titleView.setVisibility(View.GONE);
        else titleView.setText(titleText);
        contentView.setText(contentText);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // Listeners are attached after the texts are set, each time bindData runs.
        bindClickListeners();
    }

    @Override
    protected void findViews(@NonNull View rootView) {
        titleView = rootView.findViewById(R.id.common_df_title);
        contentView = rootView.findViewById(R.id.common_df_content);
        leftButton = rootView.findViewById(R.id.common_df_left_btn);
        rightButton = rootView.findViewById(R.id.common_df_right_btn);
    }

    private void bindClickListeners() {
        leftButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // The listener is optional; the dialog is dismissed whether or not one is set.
                if (listener != null) listener.onCancel();
                dismiss();
            }
        });
        rightButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                if (listener != null) listener.onConfirm();
                dismiss();
            }
        });
    }

    /**
     * Can be set at any time before a click, because the click handlers read the field when they
     * fire.
     */
    public void setListener(ConfirmListener listener){
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width comes from the dp_316 dimension; how the 0f argument is applied is decided by
        // setWindowSize in the base class.
        setWindowSize(getResources().getDimensionPixelSize(R.dimen.dp_316), 0f);
    }
}
