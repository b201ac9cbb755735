/*
 * Root of every activity. onCreate sets the layout from getLayoutId (none when it is 0), then runs
 * the page hooks in a fixed order: initBinding, initViews, initView, initData, initListener,
 * initListeners, initEvents, setupLayoutListener and loadData. It also offers the click wiring
 * (setOnClickListener for ids or views), the soft keyboard actions, the page's "no data" view and
 * the tag its requests are made under (callback), which the subclasses cancel on destroy.
 */
package com.fenvanor.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvanor.ui.R;

import action.ClickDelegate;
import action.KeyboardHelper;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The tag the page's requests are made with: the page itself, so that cancelling it on
     * destroy drops every request still running for this page.
     */
    protected final Object callback = this;

    /**
     * The "no data" view the page's lists show when empty; made with the content view and
     * remade for a given list by initNotDataView.
     */
    protected View mNotDataView;

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) setContentView(layoutId);
        if (getRootView() != null) getRootView().setFitsSystemWindows(isStatusBarEnabled());
        initNotDataView(getRootView());
        injectAutowired();
        initBinding();
        initViews();
        initWidget();
        initView();
        initData();
        initDatas();
        initListener();
        initListeners();
        initEvents();
        setupLayoutListener();
        loadData();
    }

    /**
     * The content frame that holds the page's layout.
     */
    public ViewGroup getRootView() {
        return findViewById(android.R.id.content);
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Whether the page's content stays below the status bar; pages drawn under it return false.
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /** Where a routed page has the router fill its extras, before the page is set up. */
    protected void injectAutowired() {
    }

    protected void initBinding() {
    }

    protected void initViews() {
    }

    protected void initWidget() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initDatas() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void initEvents() {
    }

    protected void setupLayoutListener() {
    }

    protected void loadData() {
    }

    @Override
    public void onClick(View view) {
        ClickDelegate.onClick(this, view);
    }

    public void setOnClickListener(@IdRes int... ids) {
        setOnClickListener(this, ids);
    }

    public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

    public void setOnClickListener(@Nullable View.OnClickListener listener, @IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(listener);
        }
    }

    public void setOnClickListener(@Nullable View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(listener);
        }
    }

    public void setOnClickListeners(@Nullable View.OnClickListener listener, @IdRes int... ids) {
        setOnClickListener(listener, ids);
    }

    public void setClickListeners(View... views) {
        setOnClickListener(this, views);
    }

    public void showKeyboard(View view) {
        KeyboardHelper.showKeyboard(this, view);
    }

    public void hideKeyboard(View view) {
        KeyboardHelper.hideKeyboard(this, view);
    }

    public void toggleSoftInput(View view) {
        KeyboardHelper.toggleSoftInput(this, view);
    }

    /**
     * Turns the window's screenshot protection on or off.
     */
    public void setSecure(boolean isSecure) {
        if (isSecure) getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
        else getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Makes mNotDataView anew, laid out for parent (not added to it); a null parent keeps the
     * current one.
     */
    protected void initNotDataView(@Nullable ViewGroup parent) {
        if (parent != null) mNotDataView = getLayoutInflater().inflate(R.layout.base_empty_view, parent, false);
    }
}
