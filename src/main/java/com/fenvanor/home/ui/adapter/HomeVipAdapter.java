/*
 * Binds recommended users into large VIP cards showing the avatar, the nickname with a
 * certification icon, sex and age, flag, badges, connection rate and an optional video preview.
 * Two fields steer blurring: blurEnabled, changed from outside through setBlurEnabled, and
 * userGender, read once from MatchRoleProvider when the adapter is built. The payload overload
 * handles a "like" refresh by toggling only the like icon. Callers that change isFollowed can
 * therefore notify with that payload instead of rebinding the whole card.
 */
package com.fenvanor.home.ui.adapter;

import android.graphics.BlurMaskFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.MaskFilterSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.ui.widget.SexAgeView;

import java.util.List;

import avatarutil.AvatarUtils;
import image.ImageLoader;
import user.MatchRoleProvider;

public class HomeVipAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Starts true. While it is true, every card hides both blur overlays and the nickname stays
     * plain.
     */
    private boolean blurEnabled = true;
    /**
     * The current user's gender, left at 0 when no user info is available. Only the value 1
     * triggers the position-based blur layout.
     */
    private int userGender = 0;


    public HomeVipAdapter() {
        super(R.layout.home_item_home_vip_layout);
        addChildClickViewIds(R.id.home_vip_item_video_iv, R.id.home_vip_item_voice_iv, R.id.home_vip_item_like_iv);
        // Read only here, so a later change to the user's info is not picked up until a new
        // adapter is built.
        FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
        if (userInfo != null) {
            userGender = userInfo.gender;
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendBean item) {

        ImageLoader.loadImageWithError(
                getContext(),
                item.avatar,
                baseViewHolder.getView(R.id.home_vip_item_avatar_iv), AvatarUtils.defaultAvatar(item.gender));

        TextView textView = baseViewHolder.getView(R.id.home_vip_item_name_tv);
        textView.setText(item.nickname);
        // Certified users get the certification icon at the end of the nickname, and others get
        // the uncertified icon.
        Drawable drawable = item.avatared ?
                getContext().getDrawable(R.drawable.ui_icon_certifications) :
                getContext().getDrawable(R.drawable.ui_icon_no_certifications);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        if (blurEnabled) {
            baseViewHolder.setGone(R.id.home_vip_item_blur_view, true);
            baseViewHolder.setGone(R.id.home_vip_item_video_blur_view, true);
        } else {
            // For gender 1, the first five items blur the nickname; later items show the blur overlays
            if (userGender == 1) {
                // getItemPosition finds the item's index in the data list. Items at positions 0 to
                // 4 get a blurred nickname and no overlays. From position 5 on, both overlays are
                // shown and the nickname stays plain.
                int itemPosition = getItemPosition(item);
                if (itemPosition < 5) {
                    baseViewHolder.setGone(R.id.home_vip_item_blur_view, true);
                    baseViewHolder.setGone(R.id.home_vip_item_video_blur_view, true);
                    SpannableString ss = new SpannableString(" " + item.nickname + " ");
                    // The mask filter spans the whole padded string, so the entire nickname,
                    // including the added spaces, is drawn blurred with radius 20.
                    ss.setSpan(new MaskFilterSpan(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL)), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(ss);
                } else {
                    baseViewHolder.setGone(R.id.home_vip_item_blur_view, false);
                    baseViewHolder.setGone(R.id.home_vip_item_video_blur_view, false);
                }
            }
        }
        SexAgeView sexAgeView = baseViewHolder.getView(R.id.home_vip_item_sexview);

        getContext().getResources().getDimensionPixelSize(com.fenvanor.ui.R.dimen.dp_18);
        sexAgeView.setSexAndAge(item.gender, item.age);
        ImageLoader.loadImage(getContext(), item.nationalFlag, baseViewHolder.getView(R.id.home_vip_item_area_iv));
        baseViewHolder.setText(R.id.home_vip_item_areacode_tv, item.national);
        baseViewHolder.setGone(R.id.home_vip_item_vipframe_iv, !item.vip);

        baseViewHolder.setGone(R.id.home_vip_item_online_view, !item.online);
        baseViewHolder.setGone(R.id.home_vip_item_new_iv, !item.isNewcomer);
        baseViewHolder.setGone(R.id.home_vip_item_needpay_iv, !item.needPay);

        // The rate container is shown only for online users with a positive rate, for example
        // "75%". It is hidden in every other case.
        if (item.online) {
            if (item.dialRate > 0) {
                baseViewHolder.setGone(R.id.home_vip_item_connection_rate_ll, false);
                baseViewHolder.setText(R.id.home_vip_item_connection_rate_tv, item.dialRate + "%");
            } else {
                baseViewHolder.setGone(R.id.home_vip_item_connection_rate_ll, true);
            }
        } else {
            baseViewHolder.setGone(R.id.home_vip_item_connection_rate_ll, true);
        }

        // With a video, the group and cover are shown and the like icon is hidden once the user is
        // followed. Without a video, both the group and the like icon are hidden.
        if (item.photoVideo != null) {
            baseViewHolder.setGone(R.id.home_vip_item_video_group, false);
            baseViewHolder.setGone(R.id.home_vip_item_like_iv, item.isFollowed);
            ImageLoader.loadImage(getContext(), item.photoVideo.videoCover, baseViewHolder.getView(R.id.home_vip_item_video_cover_iv));
            FrameLayout videoFl = baseViewHolder.getView(R.id.home_vip_item_video_fl);
            int radius = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
            // Clips the video frame to a rounded rectangle with radius dp_8, sized from the view's
            // current width and height, so the corners stay rounded at any size. A new provider is
            // set on every bind.
            videoFl.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            videoFl.setClipToOutline(true);
        } else {
            baseViewHolder.setGone(R.id.home_vip_item_video_group, true);
            baseViewHolder.setGone(R.id.home_vip_item_like_iv, true);
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }


    /**
     * Only stores the flag. Cards already on screen keep their old look until they are rebound.
     */
    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecommendBean recommendBean, @NonNull List<?> payloads) {
        for (Object payload : payloads) {
            if (payload instanceof String && TextUtils.equals((String) payload, "like")) {
                if (recommendBean.photoVideo != null) {
                    holder.setGone(R.id.home_vip_item_like_iv, recommendBean.isFollowed);
                }
            }
        }
    }
}
