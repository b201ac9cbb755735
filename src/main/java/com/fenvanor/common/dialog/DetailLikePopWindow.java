/*
 * Bottom popup of actions on another user: like or unlike, report, add to or remove from the
 * blacklist, and close. Both constructors store their arguments, then set up the views from those
 * fields and show the popup at once, so the fields must be assigned before initViews runs. The
 * like row is visible only when a LikeActionListener is passed, and the same choice decides how
 * reporting is done. Blacklist changes go through RegionService and, on success, are broadcast as
 * a BlackListRefresh event on AppEventBus.
 */
package com.fenvanor.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import service.RegionService;

import org.greenrobot.eventbus.EventBus;

import app.http.callback.RequestCallback2;

import com.fenvanor.common.bean.BlackListRefresh;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.config.R;
import com.fenvanor.ui.dialog.MyCommonDialog;
import com.fenvanor.ui.widget.BaseBottomPop;

import likeaction.LikeActionListener;

import app.route.AppRouter;

public class DetailLikePopWindow extends BaseBottomPop implements View.OnClickListener {
    private LikeActionListener listener;

    /**
     * Also cast to LifecycleOwner for the blacklist request, so the context must implement
     * LifecycleOwner.
     */
    private Context context;

    private String userId;
    /**
     * Set only by the report-only constructor; it is passed on when a ReportPopWindow is opened.
     */
    private long reportId;
    private MyCommonDialog blacklistDialog;

    private boolean liked, inBlacklist;

    /**
     * Report-only form: with no listener, liked and inBlacklist stay false, so the like row is
     * hidden and the add-to-blacklist row is shown.
     */
    public DetailLikePopWindow(Context context, String userId,long reportId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.reportId = reportId;
        initViews();
        showPopupWindow();
    }

    public DetailLikePopWindow(Context context, LikeActionListener listener, String userId, boolean liked, boolean inBlacklist) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.liked = liked;
        this.inBlacklist = inBlacklist;
        this.userId = userId;
        initViews();
        showPopupWindow();
    }

    /**
     * 拉黑 or 移除黑名单
     * @param addOrRemove addOrRemove true 拉黑 false移除
     */
    private void updateBlacklist(boolean addOrRemove){
        // Sends 1 to add and 0 to remove; the refresh event is posted only when the response
        // reports success.
        RegionService.setBlacklist((LifecycleOwner)context, userId, addOrRemove?1:0, new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> response) {
                if (response != null && response.isRequestSucceed()) {
                    EventBus.getDefault().post(new BlackListRefresh(addOrRemove,userId));
                }
            }
        });
    }

    private void initViews() {
        TextView cancel_like_tv = findViewById(R.id.cancel_like_tx);
        TextView report_tv = findViewById(R.id.detail_report_tx);
        // The label follows the current state: a liked user shows the cancel-like text.
        cancel_like_tv.setText(liked ? context.getString(R.string.cancel_like) : context.getString(R.string.detail_like));
        // Exactly one of the two blacklist rows is shown, picked by inBlacklist.
        if(inBlacklist){
            findViewById(R.id.add_blackList_view).setVisibility(View.GONE);
            findViewById(R.id.remove_blackList_view).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.add_blackList_view).setVisibility(View.VISIBLE);
            findViewById(R.id.remove_blackList_view).setVisibility(View.GONE);
        }
        findViewById(R.id.cancel_like_view).setVisibility(listener!=null?View.VISIBLE:View.GONE);
        findViewById(R.id.cancel_like_view).setOnClickListener(this);
        findViewById(R.id.detail_report_view).setOnClickListener(this);
        findViewById(R.id.cancel_tx).setOnClickListener(this);
        findViewById(R.id.add_blackList_view).setOnClickListener(this);
        findViewById(R.id.remove_blackList_view).setOnClickListener(this);
    }

    private void showBlacklistDialog() {
        // The dialog is built once and reused, while the button handlers are set again on each
        // show.
        if (blacklistDialog == null) {
            blacklistDialog = new MyCommonDialog(context).builder().setTitle(context.getString(R.string.blacklist_title)).setMessage(context.getString(R.string.blacklist_msg));
        }
        blacklistDialog.setNegativeButton(context.getString(R.string.cancel_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).setPositiveButton(context.getString(R.string.base_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBlacklist(true);
            }
        });
        blacklistDialog.show();
    }

    @Override
    protected View createContentView() {
        return createPopupById(R.layout.detail_like_popwindow_lyaout);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cancel_like_view) {
            // Passes the current liked state so the listener can decide whether to like or unlike.
            if (listener != null) listener.onLikeClick(liked);
        } else if (v.getId() == R.id.detail_report_view) {
            // Without a listener the in-app report popup opens with reportId; with one, the app
            // routes to the report screen for userId.
            if (listener == null){
                new ReportPopWindow(context,userId,reportId);
            }else {
                // String concatenation turns a null userId into "null" rather than throwing.
                AppRouter.openReportUser(""+userId);
            }
        } else if (v.getId() == R.id.add_blackList_view) {
            // A null or empty user id skips the action, but the popup still dismisses below.
            if (!TextUtils.isEmpty(userId)){
                showBlacklistDialog();
            }
        } else if (v.getId() == R.id.remove_blackList_view) {
            if (!TextUtils.isEmpty(userId)){
                updateBlacklist(false);
            }
        }
        // Runs for every click, so the popup closes even when it has just opened the blacklist
        // confirm dialog.
        dismiss();
    }
}
