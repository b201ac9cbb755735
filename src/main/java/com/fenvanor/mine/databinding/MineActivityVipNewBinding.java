/*
 * Gives typed access to the VIP page: the member card (avatar, nickname, expiry, badges, card
 * background), the title and subtitle, the product grid, the benefit list and the pay button.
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
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * Holds the VIP page's member card (avatar, background image, card container, nickname, expiry,
 * badges), the title and subtitle, two lists and the pay button under a LinearLayout root. bind
 * tries twelve ids in a fixed order, stops at the first not found, and throws NullPointerException
 * naming it. Only a layout containing all twelve yields an instance. The final fields are set once
 * in the private constructor and never change.
 */
public final class MineActivityVipNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageView cardBg;

    /**
     * A ShapeLinearLayout, so the lookup fails with a ClassCastException, not a null, if a view
     * with this id exists but is of another type.
     */
    @NonNull
    public final ShapeLinearLayout cardLayout;

    /**
     * desList and infoList are both RecyclerViews; only their ids tell them apart, so check which
     * id an adapter is meant for before attaching it.
     */
    @NonNull
    public final RecyclerView desList;

    @NonNull
    public final TextView expireDate;

    @NonNull
    public final RecyclerView infoList;

    @NonNull
    public final TextView mSbPay;

    @NonNull
    public final ImageView noVipBadge;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final TextView subText;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView vipBadge;

    /**
     * Same-type parameters sit side by side: avatar, cardBg, noVipBadge and vipBadge are
     * ImageViews; desList and infoList are RecyclerViews; expireDate, mSbPay, nickname, subText
     * and title are TextViews. Swapping any of these in bind's call still compiles but wires the
     * wrong view, so keep the argument order matching this list.
     */
    private MineActivityVipNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull ImageView cardBg, @NonNull ShapeLinearLayout cardLayout, @NonNull RecyclerView desList, @NonNull TextView expireDate, @NonNull RecyclerView infoList, @NonNull TextView mSbPay, @NonNull ImageView noVipBadge, @NonNull TextView nickname, @NonNull TextView subText, @NonNull TextView title, @NonNull ImageView vipBadge) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.cardBg = cardBg;
        this.cardLayout = cardLayout;
        this.desList = desList;
        this.expireDate = expireDate;
        this.infoList = infoList;
        this.mSbPay = mSbPay;
        this.noVipBadge = noVipBadge;
        this.nickname = nickname;
        this.subText = subText;
        this.title = title;
        this.vipBadge = vipBadge;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineActivityVipNewBinding bind(View rootView) {
        int id;
        // Each break leaves the labeled block with id set to the lookup that just failed. That is
        // the only id the message reports, so the check order decides it. For example, a layout
        // missing card_layout and sub_text reports card_layout, because the checks stop before
        // sub_text.
        missingId: {
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.card_bg;
            ImageView cardBg = ViewBindings.findChildViewById(rootView, id);
            if (cardBg == null) {
                break missingId;
            }

            id = R.id.card_layout;
            ShapeLinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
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

            // The second RecyclerView lookup; a layout that has des_list but not info_list still
            // fails here.
            id = R.id.info_list;
            RecyclerView infoList = ViewBindings.findChildViewById(rootView, id);
            if (infoList == null) {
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

            // sub_text is required too, so a layout without it throws at this point even though
            // every card view was found.
            id = R.id.sub_text;
            TextView subText = ViewBindings.findChildViewById(rootView, id);
            if (subText == null) {
                break missingId;
            }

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

            // The root cast throws ClassCastException when it is not a LinearLayout, after all
            // twelve lookups have already passed.
            return new MineActivityVipNewBinding((LinearLayout) rootView, avatar, cardBg, cardLayout, desList, expireDate, infoList, mSbPay, noVipBadge, nickname, subText, title, vipBadge);
        }
        // getResourceName converts the failed id to its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
