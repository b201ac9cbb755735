/*
 * Base for bottom pop windows tied to one live room. It stores the context and room id, registers
 * its own room-ended listener with LiveManager in the constructor and removes it in onDismiss. It
 * leaves content creation to subclasses through createContentView, which S returns, and supplies
 * enter and exit animations of 260 ms each.
 */
package com.fenvanor.live.dialog.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.fenvanor.live.business.LiveManager;

import listener.LiveRoomEndListener;
import app.filelog.LogUtils;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public abstract class LiveBaseBottomPop extends BasePopupWindow {
    public String roomId;
    public Context context;

    public LiveBaseBottomPop(Context context, String roomId) {
        super(context);
        this.context = context;
        this.roomId = roomId;
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        LogUtils.logJson("SimpleLiveRoomHandler2==========" + closeListener);
        // closeListener is already set here, because field initializers run after super(context)
        // and before the rest of this body.
        LiveManager.obtain().addListener(closeListener);
    }

    /**
     * Each pop has its own listener object, so onDismiss removes exactly the one added in the
     * constructor.
     */
    private LiveRoomEndListener closeListener = new LiveRoomEndListener() {
        @Override
        public void onRoomEnded(@NonNull String roomId) {
            if (TextUtils.equals(roomId, LiveBaseBottomPop.this.roomId)) {
                dismiss();
            }
        }
    };

    public View onCreateContentView() {
        return createContentView();
    }

    //自定义动画
    @Override
    protected Animation onCreateShowAnimation() {
        Animation animation = AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Only the enter animation sets an interpolator.
        animation.setDuration(260);
        return animation;
    }

    //自定义退出动画
    @Override
    protected Animation onCreateDismissAnimation() {
        Animation animation = AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
        animation.setDuration(260);
        return animation;
    }

    @Override
    public void onDismiss() {
        // Subclasses that override onDismiss must still call super, or this listener stays
        // registered in LiveManager.
        LiveManager.obtain().removeListener(closeListener);
        super.onDismiss();
    }

    protected abstract View createContentView();

}
