/*
 * Base fragment that holds back first loading until login is ready, waiting for the login
 * service's user info before calling onLoginReady. It also shows a single loading dialog through
 * the child fragment manager. Loading dialog calls are ignored while the fragment is being removed
 * or is detached, and onDestroy passes the callback to HttpClient.cancel.
 */
package com.fenvanor.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.KeyboardUtils;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.dialog.CommonLoadingDialogFragment;
import com.fenvanor.common.router.services.ILoginService;
import com.fenvanor.ui.base.BaseFragment;

import route.RouteManager;

import app.filelog.LogUtils;

import chatcallback.SessionCallback;

import http.HttpClient;

import java.util.List;

public abstract class AppFragment extends BaseFragment {
    private CommonLoadingDialogFragment loadingDialog;

    /**
     * A chat screen (a SessionCallback) names its layout in contentResId; any other page in
     * getLayoutId.
     */
    @Override
    protected int getLayoutResId() {
        if (this instanceof SessionCallback) {
            int content = ((SessionCallback) this).contentResId();
            if (content != 0) return content;
        }
        return super.getLayoutResId();
    }

    /**
     * After the base check, returns early once isLoaded() is true. Otherwise onLoginReady runs at
     * once if user info is already present or the login service is missing. If the info is null,
     * it observes the user info data, bound to this fragment's lifecycle, then requests the info.
     * On the first non-null value it removes the observer and calls onLoginReady; null emissions
     * are skipped, so onLoginReady fires once per wait.
     */
    @Override
    protected void ensureLogin() {
        super.ensureLogin();
        if (isLoaded()) return;
        ILoginService loginService = (ILoginService) RouteManager.getInstance().build("/user_service/login").navigation();
        if (loginService != null) {
            if (loginService.getUserInfo() == null) {
                loginService.getUserInfoLiveData().observe(this, new Observer<FenvanorUserInfo>() {
                    @Override
                    public void onChanged(FenvanorUserInfo resource) {
                        if (resource != null) {
                            loginService.getUserInfoLiveData().removeObserver(this);
                            onLoginReady();
                        }
                    }
                });
                loginService.refreshUserInfo();
                return;
            }
        } else LogUtils.logDebug("ARouter ILoginService=null==============>");
        onLoginReady();
    }

    /**
     * A list whose rows are refreshed in place: no fade on item changes.
     */
    protected void initRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getItemAnimator() instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /** A vertical list. */
    protected void initLinearLayout(androidx.recyclerview.widget.RecyclerView recyclerView) {
        if (recyclerView != null) recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));
    }

    protected void hideSoftInput(View v) {
        KeyboardUtils.hideSoftInput(v);
    }

    protected void dismissLoading() {
        if (isRemoving() || isDetached()) return;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showLoading() {
        showLoadingDialog(true);
    }

    protected void showLoadingDialog(boolean cancel) {
        if (isRemoving() || isDetached()) return;
        // Clears any earlier dialog so that only one is tracked.
        dismissLoading();
        if (loadingDialog == null) {
            loadingDialog = new CommonLoadingDialogFragment();
            loadingDialog.setCancelable(cancel);
        }
        loadingDialog.show(getChildFragmentManager(), "CommonLoadingDialogFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpClient.cancel(callback);
    }
    /**
     * Pages built from panels: onPreInit runs first once the view exists, then the panels from
     * createLifecycleObservers join the lifecycle before the page hooks (initViews) bind them;
     * a page that intercepts back presses registers its callback last.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onPreInit();
        List<LifecycleObserver> observers = createLifecycleObservers();
        if (observers != null) {
            for (LifecycleObserver observer : observers) getLifecycle().addObserver(observer);
        }
        super.onViewCreated(view, savedInstanceState);
        if (isBackInterceptEnabled()) registerBackCallback();
    }

    protected void onPreInit() {
    }

    @Nullable
    protected List<LifecycleObserver> createLifecycleObservers() {
        return null;
    }

    protected boolean isBackInterceptEnabled() {
        return false;
    }

    protected void registerBackCallback() {
    }
}
