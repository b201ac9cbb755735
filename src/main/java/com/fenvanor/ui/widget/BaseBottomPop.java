/*
 * Base of the popups that slide up from the bottom of the screen: the subclass gives its content
 * through createContentView (usually inflateContentView of a layout), and the popup sits at the
 * bottom with a slide-in and slide-out of 260 ms.
 */
package com.fenvanor.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.LayoutRes;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public abstract class BaseBottomPop extends BasePopupWindow {

    public BaseBottomPop(Context context) {
        super(context);
        setContentView(createContentView());
        setPopupGravity(Gravity.BOTTOM);
    }

    protected abstract View createContentView();

    /** Closes the pop-up (its subclasses' name for dismiss). */
    protected void dismissPopup() {
        dismiss();
    }

    protected View inflateContentView(@LayoutRes int layoutId) {
        return createPopupById(layoutId);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        Animation animation = AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
        animation.setDuration(260);
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        Animation animation = AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
        animation.setDuration(260);
        return animation;
    }
}
