/*
 * Builds and runs the daily sign-in dialog: a 4x4 wheel grid inside a card, a start button, and a
 * result panel revealed by a card flip. Callers use createDialog first, which inflates the views
 * and prepares the flip, then setData, then show; setData and setOnDismissListener dereference
 * fields that createDialog fills. A tap on start goes through SignClickListener and SignCallback,
 * which reorder the server entries with fillSignEntries and spin the wheel. When the spin ends,
 * onLuckFinished fills the result panel and starts the flip. The activity's ON_DESTROY and the
 * close button both end in stopDialogInfo.
 */
package com.fenvanor.common.dialog.sign;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvanor.common.bean.SignGiftBean;
import com.fenvanor.config.R;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import anim.FlipAnimation;
import image.ImageLoader;

/**
 * 签到礼包
 */
public class NewSignInDialog implements LifecycleObserver, LuckWheelController.FinishListener {
    Context context;
    private Display display;
    private SignGiftBean signGiftBean;

    private View rootView;
    private LinearLayout bgLayout;
    private View bgGroupView;
    private RecyclerView recyclerView;
    private SVGAImageView howToView; //如何获取积分
    private View startView;
    private TextView titleText;
    private View selectView;
    private ImageView selectIcon;
    private TextView selectNumText;
    private Dialog dialog;
    private FlipAnimation flipAnimation;

    /**
     * The context must be a FragmentActivity: it is cast to register this object as a lifecycle
     * observer, so the dialog is torn down when the activity is destroyed.
     */
    public NewSignInDialog(Context context) {
        this.context = context;
        ((FragmentActivity) context).getLifecycle().addObserver(this);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private void startFlipAnimation(final View view) {
        // First half of the flip, from 0 to 90 degrees; it is kept in a field so onLuckFinished
        // can start it after the spin.
        flipAnimation = new FlipAnimation(0, 90, 300, true);
        flipAnimation.setDuration(300);
        flipAnimation.setFillAfter(true); //动画停止时保持最后一帧
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second half continues from 90 to 180 degrees, shorter and decelerating, so
                // the turn slows as it settles.
                Animation animation1 = new FlipAnimation(90, 180, 300, false);
                animation1.setDuration(200);
                animation1.setFillAfter(true);
                animation1.setInterpolator(new DecelerateInterpolator());
                view.setRotationY(-180);
                view.startAnimation(animation1);

                // The contents are swapped between the two halves, at the 90-degree point: the
                // start button and grid are hidden and the result panel is shown.
                startView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                selectView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Clips the view to a rounded rectangle. The outline is computed from the view's current size
     * each time it is requested, so it follows later resizes. A null view is ignored.
     */
    private void setRoundCorner(View view, final float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }


    /**
     * Reorders the server's daily entries into the 12 ring cells of the 4x4 wheel and turns the
     * consecutive-day count into the ring index to spin to. Entries 0 to 6 land at ring indices 0,
     * 6, 8, 2, 10, 4 and 9, and the other five cells get local filler cards. The count flags one
     * day with isFlag, capped at the seventh. Example: a count of 3 flags signEntry[2], which
     * lands at ring index 8, so continuousSignCount becomes 8. A count below 1 flags nothing here.
     * The bean is changed in place and returned, and signEntry needs at least seven entries.
     */
    final SignGiftBean fillSignEntries(SignGiftBean signGiftBean) {
        int continuousSignCount = signGiftBean.continuousSignCount;

        int signCount = continuousSignCount;
        if (signCount >= 7) {
            SignGiftBean.SignEntryBean signEntryBean = signGiftBean.signEntry.get(6);
            signEntryBean.isFlag = true;
        } else if (signCount - 1 >= 0) {
            SignGiftBean.SignEntryBean signEntryBean = signGiftBean.signEntry.get(signCount - 1);
            signEntryBean.isFlag = true;
        }
        List<SignGiftBean.SignEntryBean> listEntryBean = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            SignGiftBean.SignEntryBean signEntryBean;
            if (i == 0) {
                signEntryBean = signGiftBean.signEntry.get(0);
            } else if (i == 1) {
                signEntryBean = new SignGiftBean.SignEntryBean(R.drawable.mine_card_s_1);
            } else if (i == 2) {
                signEntryBean = signGiftBean.signEntry.get(3);
            } else if (i == 3) {
                signEntryBean = new SignGiftBean.SignEntryBean(R.drawable.mine_card_s_4);
            } else if (i == 4) {
                signEntryBean = signGiftBean.signEntry.get(5);
            } else if (i == 5) {
                signEntryBean = new SignGiftBean.SignEntryBean(R.drawable.mine_card_s_4);
            } else if (i == 6) {
                signEntryBean = signGiftBean.signEntry.get(1);
            } else if (i == 7) {
                signEntryBean = new SignGiftBean.SignEntryBean(R.drawable.mine_card_s_3);
            } else if (i == 8) {
                signEntryBean = signGiftBean.signEntry.get(2);
            } else if (i == 9) {
                signEntryBean = signGiftBean.signEntry.get(6);
            } else if (i == 10) {
                signEntryBean = signGiftBean.signEntry.get(4);
            } else {
                signEntryBean = new SignGiftBean.SignEntryBean(R.drawable.mine_card_s_3);
            }
            listEntryBean.add(signEntryBean);
        }
        // If several cells carry isFlag, the last one wins; pos is written on every cell so the
        // adapter can alternate colors.
        for (int i = 0; i < listEntryBean.size(); i++) {
            if (listEntryBean.get(i).isFlag) {
                signGiftBean.continuousSignCount = i;
            }
            listEntryBean.get(i).pos = i;
        }
        signGiftBean.signEntry = listEntryBean;
        return signGiftBean;
    }

    @Override
    public void onLuckFinished(int continuousSign, String message) {
        if (signGiftBean != null && !signGiftBean.signEntry.isEmpty()) {
            ImageLoader.loadWithError(context, signGiftBean.signEntry.get(continuousSign).icon, selectIcon, R.drawable.error);
            selectNumText.setText("x" + signGiftBean.signEntry.get(continuousSign).num);
        }
        bgGroupView.startAnimation(flipAnimation);
    }

    /**
     * Runs on the activity's ON_DESTROY and from the close button; each step is null-checked, so
     * it can run before createDialog has filled the fields.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void stopDialogInfo() {
        if (bgGroupView != null) {
            bgGroupView.clearAnimation();
        }
        stopSvgAnimation();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public NewSignInDialog createDialog() {
        rootView = LayoutInflater.from(context).inflate(R.layout.common_view_sign_in_new_dialog, null);
        bgLayout = (LinearLayout) rootView.findViewById(R.id.lLayout_bg);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        startView = (View) rootView.findViewById(R.id.iv_start);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        selectView = (View) rootView.findViewById(R.id.view_select);
        selectIcon = (ImageView) rootView.findViewById(R.id.iv_select);
        selectNumText = (TextView) rootView.findViewById(R.id.tv_select_numb);
        bgGroupView = (View) rootView.findViewById(R.id.mGroupViewBg);
        howToView = (SVGAImageView) rootView.findViewById(R.id.mSvgHowDoPoint);
        startFlipAnimation(bgGroupView);
        //关闭
        (rootView.findViewById(R.id.mViewClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDialogInfo();
            }
        });
        dialog = new Dialog(context, R.style.AlphaDialogStyle);
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        // The card layout is widened to the full display width, and its height wraps its content.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams((int) (display.getWidth() * 1.0),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bgLayout.setLayoutParams(lp);
        return this;
    }


    /**
     * howToView is null until createDialog runs, so this guard lets stopDialogInfo call the method
     * at any time.
     */
    public void stopSvgAnimation() {
        if (howToView != null) {
            howToView.stopAnimation();
            howToView.clear();
        }
    }

    public NewSignInDialog setData(SignGiftBean signGiftBean) {
        this.signGiftBean = signGiftBean;
        titleText.setText(signGiftBean.name);
        List<SignGiftBean.SignEntryBean> items = signGiftBean.signEntry;
        if (items != null && !items.isEmpty()) {
            // 转盘行列数
            LuckWheelController.columnCount = 4;
            LuckWheelController.rowCount = 4;
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            LuckRecyclerViewAdapter adapter = new LuckRecyclerViewAdapter(recyclerView, signGiftBean.signEntry, context, this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            setRoundCorner(recyclerView, context.getResources().getDimensionPixelSize(R.dimen.dp_8));

            (rootView.findViewById(R.id.iv_start)).setOnClickListener(new SignClickListener(this,adapter));
        }
        return this;
    }

    public NewSignInDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
