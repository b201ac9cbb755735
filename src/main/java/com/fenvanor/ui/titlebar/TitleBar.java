/*
 * Page title bar: a back icon on the left, the title in the middle and an optional text or icon
 * on the right. Taps on the three parts go to the TitleBarListener set with
 * setOnTitleBarListener (or its other name, montageListener). In a layout, the tb_* attributes
 * give the starting title, icons and right text; the back icon defaults to base_back_black.
 */
package com.fenvanor.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenvanor.ui.R;

import titlebar.TitleBarListener;

/**
 * The three children overlap inside one FrameLayout, each placed only by its own gravity, so the
 * title stays centred on the whole bar however wide the side views are.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {
    private final ImageView leftView;
    private final TextView titleView;
    private final TextView rightView;
    /**
     * Null until a listener is set; onClick drops taps while it is null.
     */
    @Nullable
    private TitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are built and added first, the attributes are read next, and only then do the
     * setters run, so the visibility rules in setLeftIcon and updateRightVisibility also apply to
     * the starting values.
     */
    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 12dp side padding on both side views widens their tap area without changing the icon
        // size.
        int padding = dp(12);

        leftView = new ImageView(context);
        leftView.setPadding(padding, 0, padding, 0);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        // MATCH_PARENT height makes the whole bar height tappable for the back icon.
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.color_32374F));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // With WRAP_CONTENT width and a 56dp margin on each side, the title gets at most the bar
        // width minus 112dp before it ellipsizes at the end. For example, a 360dp bar leaves
        // 248dp.
        titleParams.leftMargin = titleParams.rightMargin = dp(56);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setTextColor(ContextCompat.getColor(context, R.color.color_32374F));
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(padding, 0, padding, 0);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        // The default back icon is loaded first, so tb_leftIcon replaces it only when the
        // attribute is present.
        Drawable leftIcon = ContextCompat.getDrawable(context, R.drawable.base_back_black);
        CharSequence title = null;
        CharSequence rightTitle = null;
        Drawable rightIcon = null;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            if (array.hasValue(R.styleable.TitleBar_tb_leftIcon)) leftIcon = array.getDrawable(R.styleable.TitleBar_tb_leftIcon);
            title = array.getText(R.styleable.TitleBar_tb_title);
            rightTitle = array.getText(R.styleable.TitleBar_tb_rightTitle);
            rightIcon = array.getDrawable(R.styleable.TitleBar_tb_rightIcon);
            // The title colour is overridden only when tb_titleColor is given, so the Color.BLACK
            // fallback is never applied by itself.
            if (array.hasValue(R.styleable.TitleBar_tb_titleColor)) titleView.setTextColor(array.getColor(R.styleable.TitleBar_tb_titleColor, Color.BLACK));
            array.recycle();
        }
        // Going through the setters means a null left icon hides the back view, and a bar with
        // neither right text nor right icon starts with the right view GONE.
        setLeftIcon(leftIcon);
        setTitle(title);
        setRightTitle(rightTitle);
        setRightIcon(rightIcon);

        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        // The 48dp default is applied only when no minimum height came from the layout or style.
        if (getMinimumHeight() == 0) setMinimumHeight(dp(48));
    }

    /**
     * Converts dp to pixels, truncating the fraction. At density 3, dp(12) gives 36.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        // Identity checks pick the callback; only these three children have this class as their
        // click listener.
        if (v == leftView) listener.onLeftClick(this);
        else if (v == titleView) listener.onTitleClick(this);
        else if (v == rightView) listener.onRightClick(this);
    }

    /**
     * Returns this so calls can be chained; passing null stops tap delivery.
     */
    public TitleBar setOnTitleBarListener(@Nullable TitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar montageListener(@Nullable TitleBarListener listener) {
        return setOnTitleBarListener(listener);
    }

    public TitleBar setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TitleBar setLeftIcon(@DrawableRes int id) {
        // Resource id 0 stands for no icon, which hides the left view.
        return setLeftIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    /**
     * A null icon hides the left view, so a page without a way back shows no back arrow.
     */
    public TitleBar setLeftIcon(@Nullable Drawable drawable) {
        leftView.setImageDrawable(drawable);
        leftView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public TitleBar setRightTitle(@Nullable CharSequence text) {
        rightView.setText(text);
        updateRightVisibility();
        return this;
    }

    public TitleBar setRightTitleColor(int color) {
        rightView.setTextColor(color);
        return this;
    }

    public TitleBar setRightIcon(@DrawableRes int id) {
        // Resource id 0 stands for no icon, which clears the icon and may hide the right view.
        return setRightIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    /**
     * The icon sits before any right text; null removes it.
     */
    public TitleBar setRightIcon(@Nullable Drawable drawable) {
        // setCompoundDrawables draws a drawable only within its bounds, so the intrinsic size is
        // set first; without bounds the icon would have no size.
        if (drawable != null) drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The icon goes in the left compound slot of the right TextView, which is the slot
        // updateRightVisibility checks.
        rightView.setCompoundDrawables(drawable, null, null, null);
        updateRightVisibility();
        return this;
    }

    /**
     * The action icon is the right-hand icon under the name the chat screens use.
     */
    public TitleBar setActionIcon(@DrawableRes int id) {
        // Goes through setRightIcon, so the right view's visibility is updated the same way.
        return setRightIcon(id);
    }

    private void updateRightVisibility() {
        boolean hasIcon = rightView.getCompoundDrawables()[0] != null;
        // The right view is VISIBLE when it has an icon or non-empty text. With both missing it is
        // GONE and leaves no empty tap area.
        rightView.setVisibility(hasIcon || !TextUtils.isEmpty(rightView.getText()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Text or icons changed directly on the returned views skip updateRightVisibility.
     */
    public ImageView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }
}
