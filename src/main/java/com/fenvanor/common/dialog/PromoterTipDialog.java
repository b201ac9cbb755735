/*
 * Builds a tip dialog from an inflated layout with a message, two buttons that run the caller's
 * listener and then close, and an underlined contact link. The constructor ties the object to a
 * FragmentActivity's lifecycle and caches the default display. build must be called before
 * setMessage, the button setters or show, because it looks up the views and creates the dialog.
 * The setters return this, so calls can be chained after build.
 */
package com.fenvanor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.fenvanor.common.bean.OnlineServiceEvent;
import com.fenvanor.config.R;
import com.fenvanor.ui.click.SafeClickListener;

public class PromoterTipDialog implements LifecycleObserver {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout contentLayout;
    private View negativeButton;
    private View positiveButton;
    private ImageView titleImage;
    private TextView contactView;
    private Display display;

    public PromoterTipDialog(Context context) {
        // The context must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        this.context = context;
        ((FragmentActivity) context).getLifecycle().addObserver(this);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private void setupContactLink() {
        // setFlags replaces all paint flags with the underline flag, which is why the next line
        // turns antialiasing back on.
        contactView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactView.getPaint().setAntiAlias(true);
        contactView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // Hands an OnlineServiceEvent built with 1 to org.greenrobot.eventbus.EventBus.getDefault().post, then closes the dialog
                // through the same method the destroy hook uses.
                org.greenrobot.eventbus.EventBus.getDefault().post(new OnlineServiceEvent(1));
                stopDialogInfo();
            }
        });
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private void stopDialogInfo() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public PromoterTipDialog build() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.common_dialog_promoter_tips, null);
        contentLayout = dialogView.findViewById(R.id.lLayout_bg);
        titleView = dialogView.findViewById(R.id.txt_title);
        messageView = dialogView.findViewById(R.id.txt_msg);
        negativeButton = dialogView.findViewById(R.id.btn_neg);
        positiveButton = dialogView.findViewById(R.id.btn_pos);
        contactView = dialogView.findViewById(R.id.tv_contact);
        titleImage = dialogView.findViewById(R.id.image_title);

        setupContactLink();

        dialog = new Dialog(context, R.style.AlphaDialogStyle);
        dialog.setContentView(dialogView);
        // The card is 85% of the display width, so a 1080-pixel-wide display gives 918 pixels; the
        // height wraps the content.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public PromoterTipDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public PromoterTipDialog setNegativeButton(View.OnClickListener listener) {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and the dismiss follows; the listener must be
                // non-null, since it is invoked without a check.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public PromoterTipDialog setPositiveButton(View.OnClickListener listener) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
