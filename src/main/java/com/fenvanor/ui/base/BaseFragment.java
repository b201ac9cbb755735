/*
 * Root of every fragment. The view comes from getLayoutResId (getLayoutId unless overridden);
 * initParams runs when the page is created; once the view exists the observers from
 * observeLifecycle (the page's panels) join the fragment's lifecycle, then the page hooks that bind
 * them run in order: initBinding, initViews, findViews, initView, observeViewModel. Loading happens once, in onLoginReady, which
 * ensureLogin triggers on view creation, or on the first resume for lazy pages: initViewPager, initData, then
 * initListener, initListeners, bindListeners and initEvents (they wire what initData made), then
 * loadData. A page whose class overrides ensureLogin decides itself when it is ready. It also
 * holds the page's empty views, click wiring and the tag its requests are made under.
 */
package com.fenvanor.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.fenvanor.ui.R;

import java.util.List;

import action.ClickDelegate;
import action.KeyboardHelper;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The tag the page's requests are made with: the page itself, so cancelling it on destroy
     * drops the requests still running for it.
     */
    protected final Object callback = this;

    /**
     * The "no data" view for the page's lists; made with the view, remade by initNotDataView and
     * initEmptyView.
     */
    protected View mNotDataView;

    /** The image of mNotDataView. */
    protected ImageView mNotDataImg;
    /**
     * The empty and no-network views made by initEmptyViews.
     */
    protected View emptyView;
    protected View notNetworkView;
    /**
     * The view a list shows when the backend can't be reached (the no-network view).
     */
    protected View unavailableView;

    /**
     * The activity the page is attached to: set in onAttach, cleared in onDetach.
     */
    @Nullable
    protected Activity hostActivity;

    /** The page's inflated view, set when it is created (null before and after). */
    protected View mRootView;

    private boolean loaded;

    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    @LayoutRes
    protected int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        Bundle arguments = getArguments();
        if (arguments != null) initArguments(arguments);
        initParams();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutResId();
        if (layoutId == 0) return mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView = inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        loaded = false;
        if (isStatusBarEnabled()) view.setFitsSystemWindows(true);
        if (view instanceof ViewGroup) initNotDataView((ViewGroup) view);
        List<LifecycleObserver> observers = observeLifecycle();
        if (observers != null) {
            for (LifecycleObserver observer : observers) getLifecycle().addObserver(observer);
        }
        initBinding();
        initViews();
        findViews();
        initView();
        observeViewModel();
        if (!isLazyLoadEnabled()) ensureLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLazyLoadEnabled() && !loaded) ensureLogin();
    }

    /**
     * A page that does not override this has no login to wait for, so it is ready at once.
     * Overriding pages call onLoginReady themselves when their login is in place.
     */
    protected void ensureLogin() {
        if (loaded || getView() == null) return;
        if (!overridesEnsureLogin()) onLoginReady();
    }

    private boolean overridesEnsureLogin() {
        for (Class<?> c = getClass(); c != null && c != BaseFragment.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("ensureLogin");
                return true;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return false;
    }

    /**
     * Loads the page once per view: initData, the listener hooks, then loadData.
     */
    protected void onLoginReady() {
        if (loaded) return;
        loaded = true;
        initViewPager();
        initData();
        initListener();
        initListeners();
        bindListeners();
        initEvents();
        loadData();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Lazy pages load on their first resume instead of on view creation.
     */
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * Whether the page's view stays below the status bar.
     */
    protected boolean isStatusBarEnabled() {
        return false;
    }

    protected void initArguments() {
    }

    protected void initArguments(@NonNull Bundle arguments) {
    }

    /** Runs once when the page is created, before its view: set up what the views will use. */
    protected void initParams() {
    }

    protected void initBinding() {
    }

    protected void initViews() {
    }

    protected void findViews() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /** A page of pages sets up its pager here, first of the loading hooks. */
    protected void initViewPager() {
    }

    protected void loadData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void initEvents() {
    }

    protected void observeViewModel() {
    }

    @Nullable
    protected List<LifecycleObserver> observeLifecycle() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    /**
     * A list whose rows are updated in place: item changes don't fade.
     */
    protected void setupRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /** The inflated layout, once onCreateView has run (it throws before). */
    @NonNull
    public View getRootView() {
        return requireView();
    }

    public <T extends View> T findViewById(@IdRes int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Takes the page off: pops it when it sits on a back stack, otherwise closes its activity.
     */
    public void goBack() {
        if (!isAdded()) return;
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) manager.popBackStack();
        else finish();
    }

    public void finishFragment() {
        goBack();
    }

    public void closeFragment() {
        goBack();
    }

    /**
     * Closes the activity that shows the page.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    public void finishPage() {
        finish();
    }

    @Override
    public void onClick(View view) {
        ClickDelegate.onClick(getActivity(), view);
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

    public void setOnClickListenerById(@Nullable View.OnClickListener listener, @IdRes int... ids) {
        setOnClickListener(listener, ids);
    }

    public void setOnClickListenerForIds(@Nullable View.OnClickListener listener, @IdRes int... ids) {
        setOnClickListener(listener, ids);
    }

    public void showKeyboard(View view) {
        KeyboardHelper.showKeyboard(getActivity(), view);
    }

    public void hideKeyboard(View view) {
        KeyboardHelper.hideKeyboard(getActivity(), view);
    }

    public void toggleSoftInput(View view) {
        KeyboardHelper.toggleSoftInput(getActivity(), view);
    }

    /**
     * Makes mNotDataView anew, laid out for parent but not added to it; a null parent keeps the
     * current one.
     */
    protected void initNotDataView(@Nullable ViewGroup parent) {
        if (parent == null) return;
        mNotDataView = getLayoutInflater().inflate(R.layout.base_empty_view, parent, false);
        mNotDataImg = mNotDataView.findViewById(R.id.iv_nodata_empty);
    }

    /** As initNotDataView(parent), with its image and text. */
    protected void initNotDataView(@Nullable ViewGroup parent, int resId, @Nullable String text) {
        initNotDataView(parent);
        setNotDataHint(resId, text);
    }

    /**
     * Sets the image (when resId > 0) and the text (when not empty) of mNotDataView.
     */
    protected void setNotDataHint(int resId, @Nullable String text) {
        setEmptyContent(mNotDataView, resId, text);
    }

    /**
     * Makes the list's empty views for parent: mNotDataView, emptyView and notNetworkView.
     */
    protected void initEmptyView(@Nullable ViewGroup parent) {
        initNotDataView(parent);
        initEmptyViews(parent);
    }

    /**
     * As initEmptyView(parent), with the image and text of the "no data" views (mNotDataView and
     * emptyView).
     */
    protected void initEmptyView(@Nullable ViewGroup parent, int resId, @Nullable String text) {
        initEmptyView(parent);
        setNotDataHint(resId, text);
        setEmptyContent(emptyView, resId, text);
    }

    protected void initEmptyLayout(@Nullable ViewGroup parent, int resId, @Nullable String text) {
        initEmptyView(parent, resId, text);
    }

    /**
     * Makes emptyView and notNetworkView for layout, not added to it; a null layout keeps the
     * earlier views.
     */
    protected void initEmptyViews(@Nullable ViewGroup layout) {
        if (layout != null) {
            emptyView = getLayoutInflater().inflate(R.layout.base_empty_view, layout, false);
            notNetworkView = getLayoutInflater().inflate(R.layout.base_notnetwork_view, layout, false);
            unavailableView = notNetworkView;
        }
    }

    private static void setEmptyContent(@Nullable View view, int resId, @Nullable String text) {
        if (view == null) return;
        if (resId > 0) {
            ImageView image = view.findViewById(R.id.iv_nodata_empty);
            if (image != null) image.setImageResource(resId);
        }
        if (!TextUtils.isEmpty(text)) {
            TextView textView = view.findViewById(R.id.tv_nodata_empty);
            if (textView != null) textView.setText(text);
        }
    }
}
