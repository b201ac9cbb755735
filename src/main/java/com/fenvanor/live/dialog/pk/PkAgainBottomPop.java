/*
 * Bottom pop with three PK actions: end the current PK, invite the same opponent again, or start a
 * random match, each sent through PkApi and followed by dismiss(). The constructor reads the PK id
 * from LiveManager's room data and binds the view. It then sets the invite buttons from the room's
 * PK state and the title text from the opponent. Responses are mostly ignored; only a random start
 * feeds its duration back into LiveManager.
 */
package com.fenvanor.live.dialog.pk;

import android.content.Context;
import android.view.View;

import pkapi.PkRequestApi;

import app.http.callback.HttpCallback;

import com.fenvanor.common.bean.LiveUserinfoBean;
import com.fenvanor.common.bean.PKState;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.http.model.HttpExtraData;
import com.fenvanor.http.lifecycle.ApplicationLifecycle;
import com.fenvanor.live.R;
import com.fenvanor.live.bean.PkExtraBean;
import com.fenvanor.live.bean.PkStatusBean;
import com.fenvanor.live.business.LiveManager;
import com.fenvanor.live.config.PkStartConfig;
import com.fenvanor.live.databinding.LivePopwindowPkAgainBinding;
import com.fenvanor.live.dialog.base.LiveBaseBottomPop;
import com.fenvanor.ui.click.SafeClickListener;

import app.filelog.LogUtils;

import text.StrUtils;

public class PkAgainBottomPop extends LiveBaseBottomPop {
 
    /**
     * Copies of the constructor arguments that this class's own methods read.
     */
    private Context context2;
    private String roomId2;
    private String pkId;
    private LivePopwindowPkAgainBinding binding;
    private LiveUserinfoBean opponent;


    public PkAgainBottomPop(Context context, LiveUserinfoBean opponent, String roomId) {
        super(context, roomId);
        this.context2 = context;
        this.roomId2 = roomId;
        // The PK id is read once here, so a PK id that changes later is not seen by endPk; room
        // data for roomId must exist when the pop is built.
        this.pkId = LiveManager.obtain().getRoomData(roomId2).getPkId();
        this.opponent = opponent;
        setBackgroundColor(0);
        // Must run before refreshPkState, which writes to the binding set up here.
        bindClickListeners();
        refreshPkState();
        showPopupWindow();
    }


    private void bindClickListeners() {

        binding = LivePopwindowPkAgainBinding.bind(findViewById(R.id.cl_root_view_even_wheat));
        binding.tvEndPk.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // The request is only started here; dismiss() follows at once without waiting for a
                // response.
                endPk();
                dismiss();
            }
        });

        //再次邀请
        binding.tvAgainPk.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                startAgainPk();
                dismiss();
            }
        });

        //随机邀请
        binding.tvRandomPk.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                startRandomPk();
                dismiss();
            }
        });


    }


    private void endPk() {
        // When either id is empty, the method returns without sending any request.
        if (StrUtils.isEmpty(roomId2) || StrUtils.isEmpty(pkId)) {
            return;
        }
        PkRequestApi.closePk(true, new ApplicationLifecycle(), roomId2, pkId, new HttpCallback<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> data) {
            }
        });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    private void startRandomPk() {
        if (StrUtils.isEmpty(roomId2)) {
            return;
        }
        // Random matching sends an empty opponent id.
        PkRequestApi.startRandomPk(new ApplicationLifecycle(), roomId2, PkStartConfig.RANDOM.getType(), "", new HttpCallback<HttpExtraData<Void, PkExtraBean>>() {
            @Override
            public void onSuccess(HttpExtraData<Void, PkExtraBean> data) {
                if (data != null) {
                    PkExtraBean pkSdkInfoBean = data.getExtra();
                    if (pkSdkInfoBean != null) {
                        // A fresh status object carries only the duration from the response extra;
                        // a null body or a null extra leaves LiveManager untouched.
                        PkStatusBean pkStatusBean = new PkStatusBean();
                        pkStatusBean.duration = pkSdkInfoBean.duration;
                        LiveManager.obtain().updatePkStatus(pkStatusBean);
                    }

                }
            }
        });

    }

    private void startAgainPk() {
        // Re-inviting needs a room id and the opponent's user id; otherwise the method returns
        // without sending a request.
        if (StrUtils.isEmpty(roomId2) || opponent == null || StrUtils.isEmpty(opponent.userId)) {
            return;
        }
        PkRequestApi.startRandomPk(new ApplicationLifecycle(), roomId2, PkStartConfig.AGAIN.getType(), opponent.userId, new HttpCallback<HttpExtraData<Void, PkExtraBean>>() {
            @Override
            public void onSuccess(HttpExtraData<Void, PkExtraBean> data) {

            }
        });
    }


    private void refreshPkState() {
        PKState pkState = LiveManager.obtain().getPkState(roomId2);
        LogUtils.logDebug("pkState==" + pkState);
        PKState complete = PKState.PK_RUNNING;
        LogUtils.logDebug("PKState.PK_RUNNING==" + complete);
        // PK_INIT and PK_RUNNING disable both invite buttons and mark them selected; any other
        // state, including null, enables them and clears the selection.
        if (pkState == PKState.PK_INIT || pkState == complete) {
            binding.tvAgainPk.setEnabled(false);
            binding.tvAgainPk.setSelected(true);
            binding.tvRandomPk.setEnabled(false);
            binding.tvRandomPk.setSelected(true);
        } else {
            binding.tvAgainPk.setEnabled(true);
            binding.tvAgainPk.setSelected(false);
            binding.tvRandomPk.setEnabled(true);
            binding.tvRandomPk.setSelected(false);
        }

        // Without an opponent, the title and description keep the text the layout sets.
        if (opponent != null) {
            binding.tvPkTitle.setText(String.format(context2.getString(R.string.live_pk_someone_ing), opponent.nickname));
            binding.tvPkDesc.setText(String.format(context2.getString(R.string.live_pk_someone_ing), opponent.nickname));
        }
    }

    @Override
    protected View createContentView() {
        // The layout must contain cl_root_view_even_wheat, which bindClickListeners binds.
        return createPopupById(R.layout.live_popwindow_pk_again);
    }

}
