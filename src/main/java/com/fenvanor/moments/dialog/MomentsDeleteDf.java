/*
 * Bottom sheet shown from the "more" button of one's own moment: "Delete" runs the given action,
 * "Cancel" just closes it.
 */
package com.fenvanor.moments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenvanor.moments.R;
import com.fenvanor.moments.databinding.MomentsDfMomentsDeleteBinding;

public class MomentsDeleteDf extends DialogFragment {
    private Runnable onDelete;

    public MomentsDeleteDf setOnDelete(Runnable onDelete) {
        this.onDelete = onDelete;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.moments_df_moments_delete, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MomentsDfMomentsDeleteBinding binding = MomentsDfMomentsDeleteBinding.bind(view);
        binding.cancelDfTv.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.momentsDfTv.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (onDelete != null) onDelete.run();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
