/*
 * Base activity that sets up shared page behaviour in onCreate. It stores the real screen height
 * once, attaches floating managers and the call, match and unread plugins as lifecycle observers
 * wherever the matching is...Enabled hook allows it, and reports the page as active to the call
 * service. On top of this it adds title bar setup, immersion styling, a loading dialog,
 * secure-window flag handling and empty or no-network views. Most title bar, click and keyboard
 * work is handed to TitleBarUtils, ClickDelegate and KeyboardHelper. Subclasses tune behaviour by
 * overriding the boolean hooks, which are read once in onCreate or initViews, so changing them
 * afterwards does not affect what was already set up.
 */
package com.fenvanor.common.base;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.fenvanor.common.dialog.CommonLoadingDialogFragment;
import com.fenvanor.common.manager.PageFloatingManager;
import com.fenvanor.common.manager.ViewFloatingManager;
import com.fenvanor.common.plugin.PluginLayout;
import com.fenvanor.common.router.services.ICallService;
import com.fenvanor.common.router.services.IFloatUnreadService;
import com.fenvanor.common.router.services.IMatchService;
import com.fenvanor.ui.R;
import com.fenvanor.ui.base.BaseActivity;
import com.fenvanor.ui.titlebar.TitleBar;
import com.gyf.immersionbar.ImmersionBar;

import call.CallStateListener;

import app.filelog.LogUtils;

import task.TaskScheduler;

import config.ChannelConfig;

import http.HttpClient;

import action.ClickDelegate;
import action.KeyboardHelper;
import delegate.TitleBarHost;
import delegate.TitleBarUtils;

import app.route.AppRouter;

import java.util.concurrent.TimeUnit;

public abstract class AppActivity extends BaseActivity implements TitleBarHost, CallStateListener {
    /** The page's log tag: its class name. */
    protected final String TAG = getClass().getSimpleName();
    private TitleBar titleBar;
    private PageFloatingManager pageFloatingManager;
    private ViewFloatingManager viewFloatingManager;
    private PluginLayout callPlugin;

    private PluginLayout matchPlugin;

    private PluginLayout unreadPlugin;
    /**
     * Last state sent to the call service; it starts false, so the first setActive(true) in
     * onCreate always sends a notification.
     */
    private boolean active;

    private boolean immersionEnabled = true;

    /**
     * Notifies the call service only on a real change, so a finishing onPause followed by
     * onDestroy sends a single inactive report instead of two.
     */
    private void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            ICallService callService = AppRouter.getCallService();
            if (callService != null) callService.registerCallStateListener(this, this.active);
        }
    }

    /**
     * Returns 0 unless overridden.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTitleBar();
        // Immersion styling runs only if isImmersionEnabled() is true at this point, so
        // setImmersive must be called before initViews to change the outcome; the title bar, when
        // present, is also passed to ImmersionBar.
        if (isImmersionEnabled()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(isLightStatusBar())
                    .init();
            if (getTitleBar() != null) ImmersionBar.setTitleBar(this, getTitleBar());
        }
    }

    /**
     * Registers this activity as the title bar listener and gives the title a slightly heavier
     * look: the typeface is reset to normal, then glyphs are filled and stroked with a 0.5px
     * outline.
     */
    private void initTitleBar() {
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
            TextView titleView = getTitleBar().getTitleView();
            if (titleView != null) {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));// 设置标题的字体样式为普通
                Paint paint = titleView.getPaint();
                if (paint != null) {
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(0.5f);
                }
            }
        }

    }

    /*
     * Hooks of pages that fill themselves once the views are set up (the web pages): after
     * initViews and the rest, loadData gives the title bar to initTitleBar(TitleBar), then asks
     * the page to load its address or text, then tells it the setup is complete.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (getTitleBar() != null) initTitleBar(getTitleBar());
        loadUrlOrText();
        onInitComplete();
    }

    public void initTitleBar(TitleBar titleBar) {
    }

    public void loadUrlOrText() {
    }

    public void onInitComplete() {
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showLoading() {
        showLoadingDialog(true);
    }

    protected boolean isImmersionEnabled() {
        return immersionEnabled;
    }

    protected boolean isKeepScreenOn() {
        return false;
    }

    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * This hook and the call, match and unread hooks are read only once, in onCreate.
     */
    protected boolean isFloatingEnabled() {
        return true;
    }

    protected boolean isCallEnabled() {
        return true;
    }

    protected boolean isMatchEnabled() {
        return true;
    }

    /**
     * When this returns false, back clicks from the title bar are ignored.
     */
    public boolean canGoBack() {
        return true;
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // Built lazily from the root view on first access and reused after that; if createTitleBar
        // returns null, creation is retried on every call.
        if (titleBar == null && shouldShowTitleBar()) titleBar = createTitleBar(getRootView());
        return titleBar;
    }

    @Override
    public TitleBar createTitleBar(ViewGroup parent) {
        return TitleBarUtils.createTitleBar(this, parent);
    }

    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        TitleBarUtils.onTitleBarRightClick(this, titleBar);
    }

    @Override
    public void onTitleBarLeftClick(TitleBar titleBar) {
        TitleBarUtils.onTitleBarLeftClick(this, titleBar);
    }

    @Override
    public void onTitleBarBackClick(TitleBar titleBar) {
        if (canGoBack()) onBackPressed();
    }

    @Override
    public void setTitle(@StringRes int id) {
        setTitle(getString(id));
    }

    /**
     * Updates both the window title and the custom title bar, if one exists.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) getTitleBar().setTitle(title);

    }


    public void setTitleBarDrawable(Drawable drawable) {
        TitleBarUtils.setTitleBarDrawable(this, drawable);
    }

    public void setTitleBarColor(int color) {
        TitleBarUtils.setTitleBarColor(this, color);
    }

    public void setTitleBarColorRes(int id) {
        TitleBarUtils.setTitleBarColorRes(this, id);
    }

    /**
     * Has an effect only if called before initViews runs.
     */
    public void setImmersive(boolean enabled) {
        this.immersionEnabled = enabled;
    }


    @Override
    public void onClick(View view) {
        ClickDelegate.onClick(this, view);
    }

    public PluginLayout getMatchPlugin() {
        return matchPlugin;
    }

    //////////弹窗////////
    private CommonLoadingDialogFragment loadingDialog;

    /**
     * Always shows a new dialog, because dismissLoading first clears any earlier instance, so only
     * one loading dialog is tracked; cancel decides whether the user can dismiss it.
     */
    protected void showLoadingDialog(boolean cancel) {
        dismissLoading();
        if (loadingDialog == null) {
            loadingDialog = new CommonLoadingDialogFragment();
            loadingDialog.setCancelable(cancel);
        }
        loadingDialog.show(getSupportFragmentManager(), "CommonLoadingDialogFragment");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The real display size, system decorations included, is measured only while no earlier
        // activity has stored a positive height in the static ChannelConfig field.
        if (ChannelConfig.screenHeight <= 0) {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(point);
            ChannelConfig.screenHeight = point.y;
        }


        // Each feature follows this activity's lifecycle as an observer; if a router service is
        // missing, that plugin stays null.
        if (isFloatingEnabled()) {
            this.pageFloatingManager = new PageFloatingManager(this);
            this.viewFloatingManager = new ViewFloatingManager(this);
            getLifecycle().addObserver(pageFloatingManager);
            getLifecycle().addObserver(viewFloatingManager);
        }
        if (isCallEnabled()) {
            ICallService callService = AppRouter.getCallService();
            if (callService != null) {
                callPlugin = callService.createCallPlugin(this);
                getLifecycle().addObserver(callPlugin);
            }
        }
        if (isMatchEnabled()) {
            IMatchService matchService = AppRouter.getMatchService();
            if (matchService != null) {
                this.matchPlugin = matchService.createMatchPlugin(this);
                getLifecycle().addObserver(matchPlugin);
            }
        }
        // Marks the page active only after the floating managers and call and match plugins are
        // attached.
        setActive(true);
        if (isKeepScreenOn()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The unread plugin is off by default; see isUnreadEnabled.
        if (isUnreadEnabled()) {
            IFloatUnreadService floatUnreadService = AppRouter.getFloatUnreadService();
            if (floatUnreadService != null) {
                this.unreadPlugin = floatUnreadService.createUnreadPlugin(this);
                getLifecycle().addObserver(unreadPlugin);
            }
        }
        playEnterAnimation();
    }

    protected boolean isUnreadEnabled() {
        return false;
    }

    /** Pages without a title bar in their layout say false, so none is looked for. */
    protected boolean shouldShowTitleBar() {
        return true;
    }

    /** The page's enter transition, played once it is created (none by default). */
    protected void playEnterAnimation() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug("onDestroy= " + AppActivity.this.getClass().getSimpleName() + " ===========>");
        // Does nothing if onPause already reported the page inactive.
        setActive(false);
        HttpClient.cancel(callback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause that ends the activity marks it inactive; plain backgrounding keeps it
        // active.
        if (isFinishing() || isDestroyed()) {
            setActive(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a call is in progress, the window is secured again on every resume.
        ICallService callService = AppRouter.getCallService();
        if (callService != null && callService.isCalling()) setSecure(true);
    }

    /**
     * Turning secure on sets FLAG_SECURE only when the call service requires it. Turning it off
     * clears the flag after a 3-second delay, and only if the activity is still alive and no later
     * setSecure call was made by then.
     * MsgActivity, matched by simple class name, never clears it here, so a flag set during a call
     * stays on that screen.
     */
    private int secureGeneration;

    @Override
    public void setSecure(boolean isSecure) {
        final int generation = ++secureGeneration;
        if (!isSecure) {
            if (getClass().getSimpleName().equals("MsgActivity")) {
                return;
            }
            TaskScheduler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (generation == secureGeneration && !isDestroyed() && !isFinishing()) {
                        Window window = getWindow();
                        if (window != null) {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        }
                    }
                }
            }, TimeUnit.SECONDS.toMillis(3));
            return;
        }
        ICallService callService = AppRouter.getCallService();
        if (callService != null && callService.isVideoCall()) {
            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }


    @Override
    public void showKeyboard(View v) {
        KeyboardHelper.showKeyboard(this, v);
    }

    @Override
    public void hideKeyboard(View v) {
        KeyboardHelper.hideKeyboard(this, v);
    }

    @Override
    public void toggleSoftInput(View v) {
        KeyboardHelper.toggleSoftInput(this, v);
    }

    protected View notNetworkView;//纯无网提示
    protected View emptyView;//纯无数据提示

    /**
     * Inflates new empty and no-network views, using layout only for layout params and without
     * attaching them, so they show only once added to a parent; a null layout keeps the earlier
     * views.
     */
    protected void initEmptyViews(ViewGroup layout) {
        if (layout != null) {
            emptyView = getLayoutInflater().inflate(R.layout.base_empty_view, layout, false);
            emptyImage = null;
            emptyText = null;
            notNetworkView = getLayoutInflater().inflate(R.layout.base_notnetwork_view, layout, false);
        }
    }

    protected TextView emptyText;
    protected ImageView emptyImage;

    /**
     * The image is replaced only when resId > 0 and the text only when it is non-empty, so passing
     * 0 or null keeps the layout defaults. Child lookups are cached after first use. Does nothing
     * until initEmptyViews has created emptyView. The page's "no data" view (mNotDataView), which
     * lists show as their empty view, gets the same image and text.
     */
    public void setEmptyData(int resId, String mEmptyText) {
        if (mNotDataView != null && mNotDataView != emptyView) {
            ImageView image = mNotDataView.findViewById(R.id.iv_nodata_empty);
            TextView text = mNotDataView.findViewById(R.id.tv_nodata_empty);
            if (resId > 0 && image != null) image.setImageResource(resId);
            if (!TextUtils.isEmpty(mEmptyText) && text != null) text.setText(mEmptyText);
        }
        if (emptyView != null) {
            if (resId > 0) {
                if (emptyImage == null) {
                    emptyImage = emptyView.findViewById(R.id.iv_nodata_empty);
                }
                emptyImage.setImageDrawable(getContext().getDrawable(resId));
            }
            if (!TextUtils.isEmpty(mEmptyText)) {
                if (emptyText == null) {
                    emptyText = emptyView.findViewById(R.id.tv_nodata_empty);
                }
                emptyText.setText(mEmptyText);
            }
        }
    }

    /**
     * Rebuilds the views for rxRefreshLayout, then applies image and text; for example,
     * showEmptyView(layout, 0, "No data") keeps the default image and sets only the text.
     */
    protected void showEmptyView(ViewGroup rxRefreshLayout, int resId, String emptyText) {
        initEmptyViews(rxRefreshLayout);
        setEmptyData(resId, emptyText);
    }

    /**
     * Ignored when the unread plugin was not created.
     */
    protected void setUnreadVisible(boolean visible) {
        if (this.unreadPlugin != null) this.unreadPlugin.setPluginVisible(visible);
    }

}
