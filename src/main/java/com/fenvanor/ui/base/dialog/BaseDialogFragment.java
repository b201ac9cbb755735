/*
 * Root of the app's dialog fragments. initStyle sets the window style (frameless, see-through by
 * default). The view comes from getLayoutResId (getLayoutId unless overridden); once it exists
 * the hooks run in order: findViews, bindViews, setupView, initView, initData, bindData. onStart
 * fits the window: full width or full screen, at the bottom or centred, and whether a tap outside
 * closes it; setWindowSize / setWindowLayout change the size afterwards.
 */
package com.fenvanor.ui.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenvanor.ui.R;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStyle();
        Bundle arguments = getArguments();
        if (arguments != null) initArguments(arguments);
    }

    /** Reads the dialog's arguments; runs in onCreate when there are any. */
    protected void initArguments(@NonNull Bundle args) {
    }

    protected void initStyle() {
        setStyle(STYLE_NO_FRAME, R.style.ui_base_dialog);
    }

    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    @LayoutRes
    protected int getLayoutResId() {
        return getLayoutId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutResId();
        if (layoutId == 0) return super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        bindViews(view);
        setupView(view);
        initView(view);
        initData();
        bindData();
    }

    protected void findViews(@NonNull View rootView) {
    }

    protected void bindViews(@NonNull View contentView) {
    }

    protected void setupView(@NonNull View view) {
    }

    protected void initView(@NonNull View view) {
    }

    protected void initData() {
    }

    protected void bindData() {
    }

    protected boolean isFullWidth() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isShowAtBottom() {
        return false;
    }

    protected boolean isCancelableOnTouchOutside() {
        return isCancelable();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(isShowAtBottom() ? Gravity.BOTTOM : Gravity.CENTER);
        if (isFullScreen()) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else if (isFullWidth()) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sets the window width in pixels; the height as in setWindowSize(float, float).
     */
    protected void setWindowSize(int widthPx, float height) {
        applyWindowSize(widthPx, height);
    }

    /**
     * A width or height up to 1 is a share of the screen (0 leaves the height to the content),
     * a larger one is pixels: setWindowSize(0.9f, 0f) is 90% of the screen wide and as tall as
     * its content.
     */
    protected void setWindowSize(float width, float height) {
        applyWindowSize(toPixels(width, true), height);
    }

    protected void setWindowLayout(float width, float height) {
        setWindowSize(width, height);
    }

    private void applyWindowSize(int widthPx, float height) {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) return;
        window.setLayout(widthPx, toPixels(height, false));
    }

    private int toPixels(float size, boolean width) {
        if (size <= 0f) return WindowManager.LayoutParams.WRAP_CONTENT;
        if (size > 1f) return (int) size;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (size == 1f) return WindowManager.LayoutParams.MATCH_PARENT;
        return (int) ((width ? metrics.widthPixels : metrics.heightPixels) * size);
    }

    public boolean isViewDestroyed() {
        return getView() == null;
    }

    public boolean isActivityFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
