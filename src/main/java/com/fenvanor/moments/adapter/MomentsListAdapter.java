/*
 * Binds moment feed entries to list rows, covering avatar, name, text, like and reward counts, a
 * time label, pictures, a video cover, the topic, and official-post styling. convert reads one
 * ListEntity and sets each row view's content and visibility. The payload overload refreshes only
 * the like, say-hi or reward views when a partial notify carries one of those strings. Pictures go
 * into a nested grid whose taps reach onPictureClick, which either follows the entry's official
 * url through handleOfficialClick or opens the media browser with the list from getImageList.
 * Video frame sizes are computed once, the first time an entry with a video is bound, and reused
 * for every later row.
 */
package com.fenvanor.moments.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.MomentsListEntity;
import com.fenvanor.moments.R;
import com.fenvanor.moments.act.MomentsAllTopicActivity;
import com.fenvanor.moments.act.MomentsTopicDetailActivity;
import com.fenvanor.ui.view.expandabletextview.ExpandableTextView;
import com.fenvanor.ui.widget.SexAgeView;

import app.route.AppRouter;
import time.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import image.ImageLoader;

import config.AppConfig;
import user.MatchRoleProvider;

/**
 * Legacy moments list adapter.
 */
@Deprecated
public class MomentsListAdapter extends BaseQuickAdapter<MomentsListEntity.ListEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Keyed by page number, which is item position / 10 + 1. When sortType is not 0 and the row is
     * not on recommendPage, the time for that page is shown. If the page has no entry, the entry's
     * own update time is used instead.
     */
    private Map<Integer, Long> updateTimes;
    /**
     * Compared against position / 10 + 1, so with a value of 2 the rows at positions 10 to 19 show
     * the just-recommended string instead of a time.
     */
    private int recommendPage;
    /**
     * A value of 0 shows each entry's own update time, and any other value switches convert to the
     * page-based time logic.
     */
    private int sortType;
    /**
     * Set before initVideoSizes runs for the first time, so the dimension lookup happens once per
     * adapter.
     */
    private boolean sizesInitialized = false;
    /**
     * Pixel sizes filled by initVideoSizes and read by setVideoLayoutSize.
     */
    private int portraitWidth, maxPortraitHeight;
    private int landscapeWidth, minLandscapeHeight;

    /**
     * setBounds is required because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
     * draws nothing without bounds.
     */
    private void setLikeDrawable(TextView tv, boolean isLike) {
        Drawable like;
        if (isLike) {
            like = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.moments_list_like, null);
        } else {
            like = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.moments_list_unlike, null);
        }
        like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
        tv.setCompoundDrawables(like, null, null, null);
    }

    /**
     * Builds a new layout manager and picture adapter on every bind, so a recycled row never keeps
     * the previous entry's images. position is the outer row index, captured so that a tap knows
     * both the entry and the tapped picture index position1.
     */
    private void setupPictureList(@NonNull BaseViewHolder holder, int spanCount, String[] pictures, int position) {
        RecyclerView pictureRv = holder.getView(R.id.moments_item_list_picture_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        pictureRv.setLayoutManager(gridLayoutManager);
        MomentsMultiPictureAdapter adapter = new MomentsMultiPictureAdapter(spanCount);
        pictureRv.setAdapter(adapter);
        MomentsListEntity.ListEntity entity = getData().get(position);
        adapter.setOnItemClickListener((adapter1, view, position1) -> onPictureClick(getItemPosition(entity), adapter1, view, position1));
        adapter.setList(Arrays.asList(pictures));
    }

    private void setRewardDrawable(TextView tv, boolean isReward) {
        Drawable reward;
        if (isReward) {
            reward = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.moments_reward_enable, null);
        } else {
            reward = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.moments_reward_normal, null);
        }
        reward.setBounds(0, 0, reward.getMinimumWidth(), reward.getMinimumHeight());
        tv.setCompoundDrawables(reward, null, null, null);
    }

    /**
     * Fits the video frame to the source aspect ratio. With a maxSize of 250px, a 720x1280 video
     * has ratio 0.5625, so the width is 200 and the height 355 is capped to 250. A 1920x1080 video
     * has ratio about 1.78, so the width is 250 and the height 140 is raised to 187.
     */
    private void setVideoLayoutSize(int videoWidth, int videoHeight, FrameLayout videoFl) {
        // The float cast keeps the fraction. A zero height gives Infinity, or NaN when both values
        // are zero, and the int casts below turn that into 0 before the clamps apply.
        float ratio = (float) videoWidth / videoHeight;
        ViewGroup.LayoutParams layoutParams = videoFl.getLayoutParams();
        // Square videos take the portrait branch.
        if (videoWidth <= videoHeight) {
            layoutParams.width = portraitWidth;
            layoutParams.height = (int) (layoutParams.width / ratio);
            if (layoutParams.height > maxPortraitHeight) {
                layoutParams.height = maxPortraitHeight;
            }
            if (layoutParams.height < minLandscapeHeight) {
                layoutParams.height = minLandscapeHeight;
            }
        } else {
            layoutParams.width = landscapeWidth;
            layoutParams.height = (int) (layoutParams.width / ratio);
            if (layoutParams.height < minLandscapeHeight) {
                layoutParams.height = minLandscapeHeight;
            }
        }
        videoFl.setLayoutParams(layoutParams);
    }

    /**
     * Routes by the official url. Any http or https url opens the in-app web view. The topic
     * marker opens the entry's topic detail, or the all-topics screen when the entry has no tag.
     * The recharge marker opens recharge, and any other value does nothing.
     */
    private void handleOfficialClick(MomentsListEntity.ListEntity listEntity) {
        String url = listEntity.getOfficial().getUrl();
        if (URLUtil.isNetworkUrl(url)) {
            AppRouter.openWebView(url);
        } else if (TextUtils.equals(url, "OFFICIAL_MOMENTS_TOPIC_DETAIL")) {
            if (listEntity.getTag() != null) {
                MomentsTopicDetailActivity.start(getContext(), listEntity.getTag().getImage(), listEntity.getTag().getName(), 0, listEntity.getTag().getId());
            } else {
                MomentsAllTopicActivity.start(getContext());
            }
        } else if (TextUtils.equals(url, "OFFICIAL_MOMENTS_RECHARGE")) {
            AppRouter.openRecharge();
        }
    }

    /**
     * Any dig count of zero or below is shown as 0.
     */
    @NonNull
    private String getLikeCountText(MomentsListEntity.ListEntity listEntity) {
        String likeCount = String.valueOf(0);
        int digCount = listEntity.getDigCount();
        if (digCount > 0) {
            likeCount = digCount + "";
        }
        return likeCount;
    }

    /**
     * All four sizes come from one dimension. At 250px, portrait frames are 200 wide and at most
     * 250 tall, and landscape frames are 250 wide and at least 187 tall.
     */
    private void initVideoSizes() {
        int maxSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp_250);
        portraitWidth = (int) (maxSize * 0.8);
        maxPortraitHeight = maxSize;
        landscapeWidth = maxSize;
        minLandscapeHeight = (int) (maxSize * 0.75);
    }

    /**
     * For an official entry with a non-empty url, a picture tap acts like a tap on the official
     * link. Otherwise the media browser opens at the tapped index with the row's full image list.
     */
    private void onPictureClick(int position, BaseQuickAdapter adapter, View view, int position1) {
        MomentsListEntity.ListEntity listEntity = getData().get(position);
        if (listEntity.getOfficial() != null && !TextUtils.isEmpty(listEntity.getOfficial().getUrl())) {
            handleOfficialClick(listEntity);
        } else {
            AppRouter.openMediaBrowser(listEntity.getUserId(), position1, getImageList(position));
        }
    }

    @Override
    @NonNull
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MomentsListEntity.ListEntity listEntity) {
        // Returning here leaves a recycled holder showing the previous row's content.
        if (listEntity == null) return;

        if (!AppConfig.getInstance().hideReward) {
            holder.getView(R.id.moments_item_list_reward_tv).setVisibility(View.VISIBLE);
        }

        MomentsListEntity.ListEntity.UserEntity user = listEntity.getUser();
        if (user != null) {
            ImageLoader.load(getContext(), user.getAvatar(), holder.getView(R.id.moments_item_list_avatar_iv), R.drawable.ui_default_avatar);
            holder.setText(R.id.moments_item_list_name_tv, user.getName());
            SexAgeView sexAgeView = holder.getView(R.id.moments_item_list_sex_age_sagv);
            sexAgeView.setData(user.gender, user.age);
            sexAgeView.setVisibility(View.VISIBLE);
        } else {
            holder.setImageResource(R.id.moments_item_list_avatar_iv, R.drawable.ui_default_avatar);
            holder.setText(R.id.moments_item_list_name_tv, "");
            holder.getView(R.id.moments_item_list_sex_age_sagv).setVisibility(View.GONE);
        }

        // Non-empty content is shown in the expandable text view, and empty content hides it.
        if (!TextUtils.isEmpty(listEntity.getContent())) {
            ExpandableTextView expandableTextView = holder.getView(R.id.moments_item_list_text_extv);
            expandableTextView.setText(listEntity.getContent());
            holder.setGone(R.id.moments_item_list_text_extv, false);
        } else {
            holder.setGone(R.id.moments_item_list_text_extv, true);
        }

        // The drawable follows isDug and the count follows getDigCount, both read fresh on each
        // full bind.
        setLikeDrawable(holder.getView(R.id.moments_item_list_like_tv), listEntity.isDug());
        holder.setText(R.id.moments_item_list_like_tv, getLikeCountText(listEntity));

        if (sortType == 0) {
            holder.setText(R.id.moments_item_list_time_tv, TimeUtils.formatTime(listEntity.getUpdateTime()));
        } else {
            // Integer division groups rows ten per page, so position 23 gives page 3.
            if (recommendPage == (getItemPosition(listEntity) / 10 + 1)) {
                holder.setText(R.id.moments_item_list_time_tv, getContext().getString(R.string.base_just_recommended));
            } else {
                long updateTime;
                // The map lookup is repeated with the same key, and the second result is unboxed
                // into updateTime.
                if (updateTimes.get(getItemPosition(listEntity) / 10 + 1) != null) {
                    updateTime = updateTimes.get(getItemPosition(listEntity) / 10 + 1);
                } else {
                    updateTime = listEntity.getUpdateTime();
                }
                holder.setText(R.id.moments_item_list_time_tv, TimeUtils.formatTime(updateTime));
            }
        }

        // The images string is comma-separated. One image uses the single image view, two or four
        // images use a 2-column grid (2x1 or 2x2), and any other count uses a 3-column grid, so
        // a,b,c gives 3 columns.
        String picture = listEntity.getImages();
        if (!TextUtils.isEmpty(picture)) {
            String[] imageArray = picture.split(",");
            if (imageArray.length == 1) {
                ImageLoader.load(getContext(), imageArray[0], holder.getView(R.id.moments_item_list_one_picture_iv), R.drawable.error);
                holder.setGone(R.id.moments_item_list_one_picture_iv, false);
                holder.setGone(R.id.moments_item_list_picture_rv, true);
            } else if (imageArray.length == 2 || imageArray.length == 4) {
                holder.setGone(R.id.moments_item_list_one_picture_iv, true);
                holder.setGone(R.id.moments_item_list_picture_rv, false);
                setupPictureList(holder, 2, imageArray, getItemPosition(listEntity));
            } else {
                holder.setGone(R.id.moments_item_list_one_picture_iv, true);
                holder.setGone(R.id.moments_item_list_picture_rv, false);
                setupPictureList(holder, 3, imageArray, getItemPosition(listEntity));
            }
        } else {
            holder.setGone(R.id.moments_item_list_one_picture_iv, true);
            holder.setGone(R.id.moments_item_list_picture_rv, true);
        }

        // A custom avatar frame takes precedence over the VIP frame, which shows only when there
        // is no custom frame and the user is VIP.
        if (user != null && !TextUtils.isEmpty(user.getAvatarFrame())) {
            holder.setGone(R.id.moments_item_list_avatar_frame_iv, false);
            holder.setGone(R.id.moments_item_list_vip_frame_iv, true);
            ImageLoader.loadAvatarFrame(getContext(), user.getAvatarFrame(), holder.getView(R.id.moments_item_list_avatar_frame_iv));
        } else {
            holder.setGone(R.id.moments_item_list_avatar_frame_iv, true);
            if (user != null && user.isVip()) {
                holder.setGone(R.id.moments_item_list_vip_frame_iv, false);
            } else {
                holder.setGone(R.id.moments_item_list_vip_frame_iv, true);
            }
        }

        // Only a topic with a non-empty name gets the topic label.
        MomentsListEntity.ListEntity.TagEntity topic = listEntity.getTag();
        if (topic != null && !TextUtils.isEmpty(topic.getName())) {
            holder.setGone(R.id.moments_item_list_topic_tv, false);
            holder.setText(R.id.moments_item_list_topic_tv, topic.getName());
        } else {
            holder.setGone(R.id.moments_item_list_topic_tv, true);
        }

        MomentsListEntity.ListEntity.VideosEntity videos = listEntity.getVideos();
        // A video frame is sized to the video's dimensions and shows its cover, and entries
        // without a video hide the frame.
        if (videos != null) {
            if (!sizesInitialized) {
                sizesInitialized = true;
                initVideoSizes();
            }
            holder.setGone(R.id.moments_item_list_video_fl, false);
            setVideoLayoutSize(videos.getW(), videos.getH(), holder.getView(R.id.moments_item_list_video_fl));
            ImageLoader.load(getContext(), videos.getVideoCover(), holder.getView(R.id.moments_item_list_video_iv), R.drawable.error);
        } else {
            holder.setGone(R.id.moments_item_list_video_fl, true);
        }

        // Official posts override the avatar, name, badges and frames set above, so this block
        // must stay after the user and frame sections.
        if (listEntity.getOfficial() != null) {
            holder.setImageResource(R.id.moments_item_list_avatar_iv, R.mipmap.ic_launcher);
            holder.setText(R.id.moments_item_list_name_tv, "Nimbus");
            holder.setGone(R.id.moments_item_list_official_icon_iv, false);
            holder.setGone(R.id.moments_item_list_sex_age_sagv, true);
            holder.setGone(R.id.moments_item_list_say_hi_iv, true);
            holder.setGone(R.id.moments_item_list_vip_frame_iv, true);
            holder.setGone(R.id.moments_item_list_more_iv, true);
            holder.setGone(R.id.moments_item_list_avatar_frame_iv, true);
        } else {
            // Your own posts hide the greeting button. Other users' posts show the hi icon while
            // isFirstChat is true and the chat icon after that.
            if (TextUtils.equals(listEntity.getUserId(), MatchRoleProvider.getCurrentUserId())) {
                holder.setGone(R.id.moments_item_list_say_hi_iv, true);
            } else {
                holder.setGone(R.id.moments_item_list_say_hi_iv, false);
                if (listEntity.isFirstChat()) {
                    holder.setImageResource(R.id.moments_item_list_say_hi_iv, R.drawable.ui_icon_hi_shadow);
                } else {
                    holder.setImageResource(R.id.moments_item_list_say_hi_iv, R.drawable.ui_icon_chat_shadow);
                }
            }

            // Restores views an official row had hidden, for when a holder is reused by a normal
            // row.
            holder.setGone(R.id.moments_item_list_official_icon_iv, true);
            holder.setGone(R.id.moments_item_list_sex_age_sagv, user == null);
            holder.setGone(R.id.moments_item_list_more_iv, false);
        }

        holder.setText(R.id.moments_item_list_reward_tv, String.valueOf(listEntity.getDonateAmount()));
        setRewardDrawable(holder.getView(R.id.moments_item_list_reward_tv), listEntity.isDonated());

        // Runs after both branches, so your own post never shows the greeting button whichever
        // branch ran.
        if (TextUtils.equals(listEntity.getUserId(), MatchRoleProvider.getCurrentUserId())) {
            holder.setGone(R.id.moments_item_list_say_hi_iv, true);
        }
    }

    /**
     * Partial bind where each known payload string updates only its own views, and unknown
     * payloads are ignored. Like and reward counts are read from the entity, so it must already
     * hold the new values when the notify arrives. like and reward set their enabled drawable
     * directly, while unLike sets the disabled one.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, MomentsListEntity.ListEntity item, @NonNull List<?> payloads) {
        for (Object payload : payloads) {
            if (payload instanceof String && TextUtils.equals((String) payload, "like")) {
                String likeCount = getLikeCountText(item);
                holder.setText(R.id.moments_item_list_like_tv, likeCount);
                setLikeDrawable(holder.getView(R.id.moments_item_list_like_tv), true);
            } else if (payload instanceof String && TextUtils.equals((String) payload, "unLike")) {
                String likeCount = getLikeCountText(item);
                holder.setText(R.id.moments_item_list_like_tv, likeCount);
                setLikeDrawable(holder.getView(R.id.moments_item_list_like_tv), false);
            } else if (payload instanceof String && TextUtils.equals((String) payload, "sayHi")) {
                // The icon follows isFirstChat, the same rule convert uses.
                if (item.isFirstChat()) {
                    holder.setImageResource(R.id.moments_item_list_say_hi_iv, R.drawable.ui_icon_hi_shadow);
                } else {
                    holder.setImageResource(R.id.moments_item_list_say_hi_iv, R.drawable.ui_icon_chat_shadow);
                }
            } else if (payload instanceof String && TextUtils.equals((String) payload, "isFollowed")) {
                // nothing to update
            } else if (payload instanceof String && TextUtils.equals((String) payload, "reward")) {
                holder.setText(R.id.moments_item_list_reward_tv, String.valueOf(item.getDonateAmount()));
                setRewardDrawable(holder.getView(R.id.moments_item_list_reward_tv), true);
            }
        }
    }

    /**
     * Expects a non-null images string. Picture taps meet this because the grid is shown only for
     * a non-empty images string. Each comma-separated piece becomes one entry in order, including
     * empty pieces between adjacent commas.
     */
    public ArrayList<String> getImageList(int position) {
        MomentsListEntity.ListEntity data = getData().get(position);
        String[] imageArray = data.getImages().split(",");
        ArrayList<String> imageList = new ArrayList<>();
        for (int i = 0; i < imageArray.length; i++) {
            imageList.add(imageArray[i]);
        }
        return imageList;
    }

    protected MomentsListAdapter() {
        super(0);
    }
}
