/*
 * Gives typed access to the older VIP page: the member card (avatar, nickname, expiry, badges), the
 * title, the benefit list and the pay button.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.mine.R;

/**
 * Holds the VIP page's member card views, title, benefit list and pay button under a LinearLayout
 * root. bind looks up eight ids one by one and stops at the first not found under the root. It
 * then throws NullPointerException naming that id. Only when all eight are found does it build the
 * instance, whose final fields never change after that.
 */
public final class MineActivityVipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final RecyclerView desList;

    @NonNull
    public final TextView expireDate;

    /**
     * Declared as TextView, so the lookup accepts any TextView or subclass carrying this id.
     */
    @NonNull
    public final TextView mSbPay;

    @NonNull
    public final ImageView noVipBadge;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView vipBadge;

    /**
     * Several parameters share a type: avatar, noVipBadge and vipBadge are ImageViews, and
     * expireDate, mSbPay, nickname and title are TextViews. A swapped argument in bind's call
     * compiles and binds the wrong view, so the call must follow this exact order.
     */
    private MineActivityVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull RecyclerView desList, @NonNull TextView expireDate, @NonNull TextView mSbPay, @NonNull ImageView noVipBadge, @NonNull TextView nickname, @NonNull TextView title, @NonNull ImageView vipBadge) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.desList = desList;
        this.expireDate = expireDate;
        this.mSbPay = mSbPay;
        this.noVipBadge = noVipBadge;
        this.nickname = nickname;
        this.title = title;
        this.vipBadge = vipBadge;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineActivityVipBinding bind(View rootView) {
        int id;
        // The labeled block is a single exit for every failed lookup. id always holds the id just
        // tried, so the check order decides what is reported. For example, with both expire_date
        // and title missing, the message names expire_date, since the title lookup is never
        // reached.
        missingId: {
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.des_list;
            RecyclerView desList = ViewBindings.findChildViewById(rootView, id);
            if (desList == null) {
                break missingId;
            }

            id = R.id.expire_date;
            TextView expireDate = ViewBindings.findChildViewById(rootView, id);
            if (expireDate == null) {
                break missingId;
            }

            id = R.id.mSbPay;
            TextView mSbPay = ViewBindings.findChildViewById(rootView, id);
            if (mSbPay == null) {
                break missingId;
            }

            id = R.id.no_vip_badge;
            ImageView noVipBadge = ViewBindings.findChildViewById(rootView, id);
            if (noVipBadge == null) {
                break missingId;
            }

            id = R.id.nickname;
            TextView nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            // Found by id anywhere under the root, so any view with id title in the layout binds
            // here, not only one on the member card.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.vip_badge;
            ImageView vipBadge = ViewBindings.findChildViewById(rootView, id);
            if (vipBadge == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, even when all
            // eight views were found.
            return new MineActivityVipBinding((LinearLayout) rootView, avatar, desList, expireDate, mSbPay, noVipBadge, nickname, title, vipBadge);
        }
        // Reached only by a break; getResourceName gives the failed id's package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
