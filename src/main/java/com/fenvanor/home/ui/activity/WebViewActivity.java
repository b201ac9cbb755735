/*
 * Shows either a remote page or inline HTML in a WebView, and exposes a JavaScript bridge named
 * Android_Method. Through the bridge, page scripts open native screens, start purchases, query
 * product prices, get signed or encoded data and close the activity. Results go back to the page
 * by loading javascript: URLs that call appAlbumCallBack, appProductCallBack or init.
 * loadUrlOrText depends on the fields and web view that initViews injects and looks up, so
 * initViews has to run first. The isGoRecharge flag ties a recharge request to one later page
 * re-init, triggered from onResume, the recharge callback or an EventBus UserInfoRefresh event.
 */
package com.fenvanor.home.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.fenvanor.base.application.BaseApplication;
import com.fenvanor.base.livedatabus.SingleLiveData;
import com.fenvanor.common.CommonApplication;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.JsNotifyAppEvent;
import com.fenvanor.common.bean.JumpAppBean;
import com.fenvanor.common.bean.JumpJsBean;
import com.fenvanor.common.bean.OnlineServiceEvent;
import com.fenvanor.common.bean.PayWayConfigBean;
import com.fenvanor.common.bean.ProductBean;
import com.fenvanor.common.bean.ProductListBean;
import com.fenvanor.common.bean.ProductPayBean;
import com.fenvanor.common.bean.UserInfoRefresh;
import com.fenvanor.common.config.HomeTabIndex;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.ui.R;
import com.fenvanor.ui.titlebar.TitleBar;
import com.fenvanor.ui.webview.MyWebView;
import com.fenvanor.ui.webview.WebProgress;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import app.billing.BillingFacade;
import app.filelog.LogUtils;
import app.route.AppRouter;
import util.AppUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import upload.UploadCallback;
import upload.UploadManager;

import task.TaskScheduler;

import config.AnalyticsConfig;
import appconfig.PageNames;

import account.AccountManager;

import json.GsonHolder;

import thread.ThreadUtils;

import action.ClickDelegate;
import action.KeyboardHelper;

import recharge.RechargeCallback;

import crypto.CryptoHelper;

import user.MatchRoleProvider;

import util.StringUtils;
import util.TranslateLanguageProvider;

import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/home/WebViewActivity")
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class WebViewActivity extends AppActivity {

    //WebView
    protected MyWebView webView;
    //ProgressBar
    protected WebProgress progressBar;
    // In loadUrlOrText a non-empty URL takes precedence over webText; with both empty nothing is
    // loaded.
    @Autowired(name = "webview_url")
    String webViewUrl;
    @Autowired(name = "webview_text")
    String webText;
    // When non-empty, this is appended to the loaded URL as the userId query parameter.
    @Autowired(name = "toUserId")
    String userId;
    protected String defaultText = "";
    protected String defaultUrl = "";

    // Set when the loaded URL contains "game", and always changed together with
    // AccountManager.setInGame so both reset in resetGameState.
    private boolean isGame;
    private View titleView;
    // One-shot marker that the page should be re-initialised; set by a recharge jump or a
    // UserInfoRefresh without payType, cleared by refreshAfterRecharge.
    private boolean isGoRecharge;
    /** The page the web view shows now; only a page of the opened URL's host gets the token. */
    private volatile String pageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_webview;
    }

    @Override
    public void onInitComplete() {

    }

    // Only a shape check, not a parse: "{}" and "{x}" pass, while " {}" with a leading space, null
    // and "" fail.
    public boolean isJsonObject(String content) {
        return !TextUtils.isEmpty(content) && content.startsWith("{") && content.endsWith("}");
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }

    @Override
    public void finish() {
        super.finish();
        // Game state is cleared here as well as in onDestroy; the isGame guard makes the second
        // call a no-op.
        resetGameState();
    }

    @Override
    public void hideKeyboard(View v) {
        KeyboardHelper.hide(this, v);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy; needed so initRefreshH5 receives
        // UserInfoRefresh events.
        EventBus.getDefault().register(this);
        // Fills webViewUrl, webText and userId from the intent extras before loadUrlOrText reads
        // them.
        ARouter.getInstance().inject(this);
        titleView = findViewById(R.id.webview_title_view);
        webView = findViewById(R.id.webview);
        // Every @JavascriptInterface method of JsBridge becomes callable from page scripts as
        // Android_Method.name(...).
        webView.addJavascriptInterface(new JsBridge(), "Android_Method");
        progressBar = findViewById(R.id.progress);
        progressBar.setColor("#075CF7");
        progressBar.setProgress(30);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 240 dpi is the high-density bucket, so only denser screens get the larger default font
        // size of 28.
        if (metrics.densityDpi > 240) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultFontSize(28);
        }
        // Third-party cookies are enabled for this view, and java.net connections share the
        // application's cookie handler.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieHandler.setDefault(CommonApplication.getCookieHandler());
    }

    @Override
    public void loadUrlOrText() {
        if (!TextUtils.isEmpty(webViewUrl)) {
            // MyWebViewClient is installed only on the URL path, so inline HTML never records
            // pageUrl and getTokenInfo never adds the token for it.
            webView.setWebViewClient(new MyWebViewClient());
            String language = TranslateLanguageProvider.getLanguage();
            // The value is appended without URL encoding; for example "h/p" becomes "h/p?lang=en"
            // and then "h/p?lang=en&userId=42".
            webViewUrl = appendQueryParam(webViewUrl, "lang", language);
            if (!TextUtils.isEmpty(userId)) {
                webViewUrl = appendQueryParam(webViewUrl, "userId", userId);
            }
            LogUtils.logWarning("mLoadUrl--------===" + webViewUrl);
            // Substring match anywhere in the final URL, query included.
            if (webViewUrl.contains("game")) {
                isGame = true;
                AccountManager.setInGame(true);
            }
            webView.loadWebUrl(webViewUrl);
        } else if (!TextUtils.isEmpty(webText)) {
            // A null base URL is used and webViewUrl stays empty here.
            webView.loadDataWithBaseURL(null, webText, "text/html", "UTF-8", null);
        }
    }


    @Override
    public void onClick(View v) {
        ClickDelegate.handle(this, v);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            progressBar.hide();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded on every page start, including links reloaded by shouldOverrideUrlLoading;
            // it is read from the JavaScript bridge thread in getTokenInfo.
            pageUrl = url;
            progressBar.show();
            LogUtils.logDebug("onPageStarted----url==" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logDebug("shouldOverrideUrlLoading----url==" + url);
            // Share and merchant-app links are stopped; every other URL is loaded in this same
            // view. Returning true tells the WebView the navigation was handled here.
            if (url.contains("screen=share") || url.contains("/ToMerchantApp?")) {
                view.stopLoading();
                progressBar.hide();
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardHelper.show(this, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Game state and the EventBus registration are released before the web view is torn down.
        resetGameState();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // The view is detached from its parent before destroy() so the hierarchy no longer
            // holds it.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            // CookieManager is process-wide, so this clears every web cookie the app holds, not
            // only this page's.
            CookieManager.getInstance().removeAllCookie();
        }
        super.onDestroy();
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardHelper.toggle(this, view);
    }


    // The guard means repeated calls, such as finish followed by onDestroy, reach AccountManager
    // only once.
    private void resetGameState() {
        if (isGame) {
            isGame = false;
            AccountManager.setInGame(false);
        }
    }

    private void showPictureSelectDialog() {
        MomentsPictureSelectDf df = new MomentsPictureSelectDf();
        // Only onPathResult acts: the chosen file paths are uploaded and the media list callback
        // is ignored.
        df.setListener(new MomentsPictureSelectDf.PictureSelectListener() {
            @Override
            public void onMediaResult(List<LocalMedia> mediaList) {
            }

            @Override
            public void onPathResult(List<String> pathList) {
                uploadPictures(pathList);
            }
        });
        df.show(getSupportFragmentManager(), "webViewPictureSelectDf");
    }

    // An empty or null url reports status "Error" without a url field; otherwise it reports "OK"
    // with the url. The JSON is escaped because it sits inside a single-quoted JS string.
    private void callAlbumCallback(String url) {
        if (webView == null) {
            return;
        }
        JumpJsBean imgBean = new JumpJsBean();
        imgBean.status = TextUtils.isEmpty(url) ? "Error" : "OK";
        if (!TextUtils.isEmpty(url)) {
            imgBean.url = url;
        }
        String jsonObj = GsonUtils.toJson(imgBean);
        LogUtils.logError("通知JS==========javascript:appAlbumCallBack('" + jsonObj + "')");
        webView.loadUrl("javascript:appAlbumCallBack('" + escapeJs(jsonObj) + "')");
    }

    // Only the first uploaded URL reaches the page. A null or empty result list, or an upload
    // error, reports "Error" after the loading dialog is dismissed.
    private void uploadPictures(List<String> pathList) {
        showLoadingDialog(false);
        UploadManager.getInstance().upload(pathList, UploadManager.getInstance().fileFolder, new UploadCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                dismissLoading();
                if (urls != null && !urls.isEmpty()) {
                    callAlbumCallback(urls.get(0));
                } else {
                    callAlbumCallback("");
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                callAlbumCallback("");
            }
        });
    }

    // Chooses "&" once any "?" is present, e.g. "a?x=1" gives "a?x=1&k=v" and "a" gives "a?k=v".
    private String appendQueryParam(String url, String key, String value) {
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + key + "=" + value;
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again; for example a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    // Sends the product list, with prices already filled in, to the page's appProductCallBack.
    private void callProductCallback(ProductListBean listBean) {
        if (webView == null) {
            return;
        }
        String jsonObj = GsonUtils.toJson(listBean);
        LogUtils.logError("通知JS==========javascript:appProductCallBack('" + jsonObj + "')");
        webView.loadUrl("javascript:appProductCallBack('" + escapeJs(jsonObj) + "')");
    }

    // The flag is cleared before init() runs, so a later onResume or callback does not
    // re-initialise the page a second time. init() is called with no argument here.
    private void refreshAfterRecharge() {
        LogUtils.logDebug("-------------mIsGoRecharge=" + isGoRecharge);
        if (isGoRecharge) {
            isGoRecharge = false;
            if (webView != null) {
                webView.loadUrl("javascript:init()");
            }
        }
    }

    // Unlike refreshAfterRecharge, this passes the refreshed user data as a JSON string argument
    // to init.
    private void pushUserInfo(UserInfoRefresh refreshBean) {
        if (webView != null) {
            String jsonObj = GsonUtils.toJson(refreshBean);
            LogUtils.logError("通知JS==========javascript:init('" + jsonObj + "')");
            webView.loadUrl("javascript:init('" + escapeJs(jsonObj) + "')");
        }
    }

    // Runs on the main thread and waits 1000 ms via TaskScheduler. A payType above 0 pushes the
    // data to the page; otherwise the page is re-initialised through the recharge flag.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initRefreshH5(UserInfoRefresh refreshBean) {
        LogUtils.logDebug("EventBus刷新H5----------");
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshBean.payType > 0) {
                    pushUserInfo(refreshBean);
                } else {
                    isGoRecharge = true;
                    refreshAfterRecharge();
                }
            }
        }, 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logDebug("-------------onResume=");
        // Covers returning from a recharge or wallet screen that was opened with isGoRecharge set.
        refreshAfterRecharge();
    }

    // WebView calls these methods on its own JavaScript thread, not the UI thread. So work that
    // touches views or navigation is handed to ThreadUtils.runAsync instead of running inline.
    public class JsBridge {

        /**
         * Mode 1 hides the title view. Any other mode shows it with the text, but only when the
         * text is non-empty; otherwise the title is left as it was.
         */
        private void updateTitleBar(int mode, String text) {
            if (mode == 1) {
                titleView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(text)) {
                titleView.setVisibility(View.VISIBLE);
                setTitle(text);
            }
        }

        /**
         * A JSON object whose pageInfo equals REFRESH posts a UserInfoRefresh, which reaches
         * initRefreshH5; other JSON objects are dropped. Non-JSON text is forwarded unchanged as a
         * JsNotifyAppEvent.
         */
        private void handleNotifyRefresh(String jsonStr) {
            if (isJsonObject(jsonStr)) {
                Gson gson = new Gson();
                JumpAppBean jumpAppBean = gson.fromJson(jsonStr, JumpAppBean.class);
                if (TextUtils.equals(jumpAppBean.pageInfo, PageNames.REFRESH)) {
                    EventBus.getDefault().post(new UserInfoRefresh());
                }
            } else {
                EventBus.getDefault().post(new JsNotifyAppEvent(jsonStr));
            }
        }

        /**
         * Dispatches on pageName. The recharge case sets isGoRecharge first, so the page is
         * re-initialised whether the user pays or cancels. Scenes are passed on as a JSON string,
         * or as an empty string when absent. Any unlisted page name is opened by key and also
         * closes this activity; the listed ones keep it open.
         */
        private void handlePageJump(String jsonStr) {
            Gson gson = new Gson();
            JumpAppBean jumpAppBean = gson.fromJson(jsonStr, JumpAppBean.class);
            if (TextUtils.equals(jumpAppBean.pageName, PageNames.RECHARGE)) {
                isGoRecharge = true;
                String payload = "";
                if (jumpAppBean.scenes != null) {
                    payload = new Gson().toJson(jumpAppBean.scenes);
                }
                AppRouter.showRechargeOrWallet(true, getSupportFragmentManager(), new RechargeCallback() {
                    @Override
                    public void onSuccess() {
                        refreshAfterRecharge();
                    }

                    @Override
                    public void onCancel() {
                        refreshAfterRecharge();
                    }
                }, payload, jumpAppBean.source);
            } else if (TextUtils.equals(jumpAppBean.pageName, PageNames.RECHARGE_RECORD)) {
                AppRouter.openRechargeRecord();
            } else if (TextUtils.equals(jumpAppBean.pageName, PageNames.SETTINGS)) {
                AppUtils.openPage(WebViewActivity.this);
            } else if (TextUtils.equals(jumpAppBean.pageName, PageNames.PICTURE)) {
                showPictureSelectDialog();
            } else if (TextUtils.equals(jumpAppBean.pageName, PageNames.GOLD_WALLET)) {
                String payload = "";
                if (jumpAppBean.scenes != null) {
                    payload = new Gson().toJson(jumpAppBean.scenes);
                }
                AppRouter.openGoldWallet(payload, jumpAppBean.source, 1);
            } else if (TextUtils.equals(jumpAppBean.pageName, PageNames.RECHARGE_RECORD_TYPE)) {
                AppRouter.openRechargeRecordByType(1);
            } else if (TextUtils.equals(jumpAppBean.pageName, PageNames.ONLINE_SERVICE)) {
                EventBus.getDefault().post(new OnlineServiceEvent());
            } else if (TextUtils.equals(jumpAppBean.pageName, PageNames.ONLINE_SERVICE_QUEUE)) {
                EventBus.getDefault().post(new OnlineServiceEvent(1));
            } else if (TextUtils.equals(jumpAppBean.pageName, PageNames.USER_DETAIL)) {
                AppRouter.openUserDetail(jumpAppBean.pageUserId);
            } else if (TextUtils.equals(jumpAppBean.pageName, PageNames.CHAT)) {
                AppRouter.openAppMainTab(0, HomeTabIndex.CHAT.getIndex());
            } else {
                AppRouter.openByKey(jumpAppBean.pageName);
                finish();
            }
        }

        /**
         * Does nothing without productInfo. The pay-way config is reset to a new bean before each
         * purchase. Scenes and source fall back to empty strings according to which parts of
         * sourceInfo are null.
         */
        private void handlePayProduct(String jsonStr) {
            if (!isJsonObject(jsonStr)) {
                return;
            }
            Gson gson = GsonHolder.getGson();
            ProductPayBean payBean = gson.fromJson(jsonStr, ProductPayBean.class);
            if (payBean.productInfo == null) {
                return;
            }
            AppRouter.getBusinessService().setPayWayConfig(new PayWayConfigBean());
            if (payBean.sourceInfo == null) {
                AppRouter.getBusinessService().startPurchase(WebViewActivity.this, "", "", false, payBean.productInfo);
            } else if (payBean.sourceInfo.scenes == null) {
                AppRouter.getBusinessService().startPurchase(WebViewActivity.this, "", payBean.sourceInfo.source, false, payBean.productInfo);
            } else {
                AppRouter.getBusinessService().startPurchase(WebViewActivity.this, GsonUtils.toJson(payBean.sourceInfo.scenes), payBean.sourceInfo.source, false, payBean.productInfo);
            }
        }

        private void handleProductPrices(String jsonStr) {
            if (!isJsonObject(jsonStr)) {
                return;
            }
            // The billing connection is started only when AnalyticsConfig.enabled is false.
            if (!AnalyticsConfig.enabled) {
                BillingFacade.connect();
            }
            Gson gson = GsonHolder.getGson();
            ProductListBean listBean = gson.fromJson(jsonStr, ProductListBean.class);
            SingleLiveData<List<ProductBean>> liveData = new SingleLiveData<>();
            LiveData<List<ProductBean>> temp = AppRouter.getBusinessService().queryProductPrices(liveData, listBean.getRechargeList());
            // The observer is bound to this activity's lifecycle. A null or empty result sends
            // nothing back. Otherwise each product's price is overwritten with its getGooglePrice
            // value before the list is returned.
            temp.observe(WebViewActivity.this, new Observer<List<ProductBean>>() {
                @Override
                public void onChanged(List<ProductBean> productBeans) {
                    if (productBeans != null && !productBeans.isEmpty()) {
                        for (ProductBean productBean : productBeans) {
                            productBean.setPrice(productBean.getGooglePrice());
                        }
                        listBean.setRechargeList(productBeans);
                        callProductCallback(listBean);
                    }
                }
            });
        }

        /**
         * 跳转本地页面
         */
        @JavascriptInterface
        public void jumpAndroidPage(final String jsonStr) {
            LogUtils.logWarning("jsonStr--------===" + jsonStr);
            // Non-JSON input is ignored. The try only covers scheduling the work; exceptions
            // thrown later inside handlePageJump are not caught here.
            if (!isJsonObject(jsonStr)) {
                return;
            }
            try {
                ThreadUtils.runAsync(() -> handlePageJump(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void backApp() {
            LogUtils.logWarning("js-------------backApp()");
            // finish() also clears the in-game state through resetGameState.
            finish();
        }


        @JavascriptInterface
        public String getAesDate(String originalT) {
            // Empty input returns "x,x,millis", e.g. ",,<millis>" for "" and "null,null,<millis>"
            // for null, so the caller always gets three comma-separated parts.
            if (TextUtils.isEmpty(originalT)) {
                return originalT + "," + originalT + "," + System.currentTimeMillis();
            }
            long nonce = System.currentTimeMillis();
            Map<String, Object> maps = JSON.parseObject(originalT);
            List<String> keyList = new ArrayList<>(maps.keySet());
            Collections.sort(keyList);
            // The signed text is the nonce, then each top-level value in sorted key order, each
            // followed by a newline, then the raw input; e.g. {"b":2,"a":1} with nonce 5 gives
            // 5\n1\n2\n{"b":2,"a":1}. Values of empty keys are skipped.
            StringBuilder builder = new StringBuilder(nonce + "\n");
            for (int i = 0; i < keyList.size(); i++) {
                String key = keyList.get(i);
                if (!TextUtils.isEmpty(key)) {
                    builder.append(maps.get(key)).append("\n");
                }
            }
            builder.append(originalT);
            String sign = CryptoHelper.getRsa().rsaEncode(builder.toString());
            String enValue = CryptoHelper.getAes().aesEncode(originalT);
            // The result joins three parts with commas: aesEncode of the raw input, rsaEncode of
            // the signed text and the nonce.
            return enValue + "," + sign + "," + nonce;
        }

        @JavascriptInterface
        public String getRsaDate(String originalT) {
            // Empty input, including null, is returned as it is without encoding.
            if (TextUtils.isEmpty(originalT)) {
                return originalT;
            }
            return CryptoHelper.getRsa().rsaEncode(originalT);
        }

        @JavascriptInterface
        public String getTokenInfo(int mode, String text) {
            LogUtils.logJson(mode + "***" + text);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", AppUtils.getVersionName(BaseApplication.getInstance()));
            if (pageUrl != null
                    && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(webViewUrl).getHost())) {
                jsonObject.put("Authorization", MatchRoleProvider.getAuthorization());
            }
            jsonObject.put("userId", MatchRoleProvider.getUserId());
            ThreadUtils.runAsync(() -> updateTitleBar(mode, text));
            LogUtils.logJson("返回数据");
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void payAppProduct(final String jsonStr) {
            LogUtils.logWarning("js-------------jsonStr=" + jsonStr);
            try {
                ThreadUtils.runAsync(() -> handlePayProduct(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void queryAppProductListPrice(String jsonStr) {
            LogUtils.logWarning("js-------------jsonStr=" + jsonStr);
            try {
                ThreadUtils.runAsync(() -> handleProductPrices(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void jsNotifyAppRefresh(String jsonStr) {
            LogUtils.logDebug("jsonStr--------===" + jsonStr);
            try {
                ThreadUtils.runAsync(() -> handleNotifyRefresh(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void releaseDynamic(String jsonStr) {
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            if (jsonObject.containsKey("topicId") && jsonObject.containsKey("topicTitle")) {
                AppRouter.openMomentReleaseWithTopic(jsonObject.getString("topicTitle"), jsonObject.getIntValue("topicId"));
            }
            finish();
        }

        @JavascriptInterface
        public void inviteShareFriends(String code) {
            LogUtils.logDebug("inviteShareFriends==" + code);
            if (StringUtils.isValid(code)) {
                AppRouter.openShareRecentGroup1400(code);
            }
        }

        @JavascriptInterface
        public void toUserChat(String toUserId) {
            AppRouter.openP2pChat(toUserId);
            finish();
        }

        @JavascriptInterface
        public void inviteShare(String shareContentJson) {
            LogUtils.logJson("js-------------inviteShare()" + shareContentJson);
            JSONObject jsonObject = JSON.parseObject(shareContentJson);
            StringBuilder stringBuilder = new StringBuilder();
            if (jsonObject.containsKey("link")) {
                stringBuilder.append(jsonObject.getString("link"));
            }
            stringBuilder.append(" ");
            if (jsonObject.containsKey("text")) {
                stringBuilder.append(jsonObject.getString("text"));
            }
            Intent textIntent = new Intent();
            textIntent.setAction(Intent.ACTION_SEND);
            textIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
            textIntent.setType("text/plain");
            startActivity(Intent.createChooser(textIntent, stringBuilder.toString()));
        }

    }

}
