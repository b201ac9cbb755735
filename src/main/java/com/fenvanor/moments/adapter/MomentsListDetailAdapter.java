/*
 * Binds each post entry into one feed row: author avatar, name, sex/age badge, like and reward
 * counts with their icons, a time label, topic, text, images, video cover and official-account
 * styling. The full convert runs on every bind, and most of its branches set visibility in both
 * directions so that a recycled row shows only the current item. The payload convert refreshes
 * only the like, say-hi and reward views. Posts with several images go to bindPictures, which
 * gives the nested RecyclerView a fresh layout manager and child adapter chosen by image count;
 * taps on those images lead either to an image preview or to the official URL handling in
 * openOfficialUrl. Video frame sizes come from pixel values that initImageSizes computes once, on
 * the first row with a video, and that resizeVideoFrame then reads.
 */
package com.fenvanor.moments.adapter;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.ImageGroupBean;
import com.fenvanor.common.bean.MomentsListEntity;
import com.fenvanor.common.view.GridSpacingItemOnlyHDecoration2;
import com.fenvanor.moments.R;
import com.fenvanor.moments.act.MomentsAllTopicActivity;
import com.fenvanor.moments.act.MomentsTopicDetailActivity;
import com.fenvanor.ui.widget.SexAgeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.route.AppRouter;
import time.TimeUtils;

import image.ImageLoader;

import config.AppConfig;
import user.MatchRoleProvider;

import util.StringUtils;

public class MomentsListDetailAdapter extends BaseQuickAdapter<MomentsListEntity.ListEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * 0 makes every row show its own update time; any other value switches to the page-based "just
     * recommended" labelling in convert.
     */
    private final int listType;
    /**
     * Keyed by 1-based page number (position / 10 + 1); convert falls back to the item's own
     * update time when a page has no entry.
     */
    private final Map<Integer, Long> pageTimestamps = new HashMap<>();

    /**
     * Rows whose page number equals this value get the "just recommended" label instead of a time.
     */
    private int currentPage = 1;
    private boolean useCompactLayout;
    /**
     * Guards initImageSizes so the four sizes below are computed once, and only when the first row
     * with a video is bound.
     */
    private boolean imageSizeReady;
    /**
     * Pixel sizes derived from dp_250; they stay 0 until initImageSizes runs, so resizeVideoFrame
     * must only be called after it.
     */
    private int wideImageWidth;
    private int maxImageHeight;
    private int narrowImageWidth;
    private int minImageHeight;

    /**
     * The row layout is fixed, and every listed view id is registered so that taps on it reach the
     * owner's child-click listener.
     */
    public MomentsListDetailAdapter(int type) {
        super(R.layout.moments_item_moments_list_detail);
        this.listType = type;
        addChildClickViewIds(R.id.moments_item_list_avatar_iv);
        addChildClickViewIds(R.id.moments_item_list_name_tv);
        addChildClickViewIds(R.id.moments_item_list_say_hi_iv);
        addChildClickViewIds(R.id.moments_item_list_more_iv);
        addChildClickViewIds(R.id.moments_item_list_like_tv);
        addChildClickViewIds(R.id.moments_item_list_one_picture_iv);
        addChildClickViewIds(R.id.moments_item_list_topic_tv);
        addChildClickViewIds(R.id.moments_item_list_video_fl);
        addChildClickViewIds(R.id.moments_item_list_reward_tv);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, MomentsListEntity.ListEntity item) {
        // A null item leaves the recycled row exactly as it was last bound.
        if (item == null) {
            return;
        }

        // The reward view is only ever made visible here; when hideReward is true its visibility
        // comes from the layout or an earlier bind.
        if (!AppConfig.getInstance().hideReward) {
            helper.getView(R.id.moments_item_list_reward_tv).setVisibility(View.VISIBLE);
        }
        MomentsListEntity.ListEntity.UserEntity userEntity = item.getUser();
        //用户头像
        if (userEntity != null) {
            ImageLoader.loadImage(
                    getContext(),
                    userEntity.getAvatar(),
                    helper.getView(R.id.moments_item_list_avatar_iv),
                    R.drawable.ui_default_avatar
            );

            //昵称
            helper.setText(R.id.moments_item_list_name_tv, userEntity.getName());
            //年龄性别
            final SexAgeView sexAgeView = helper.getView(R.id.moments_item_list_sex_age_sagv);
            sexAgeView.setSexAge(userEntity.gender, userEntity.age);
            sexAgeView.setVisibility(View.VISIBLE);
        } else {
            // Without a user the badge is hidden and the avatar image and name text are reset.
            helper.getView(R.id.moments_item_list_sex_age_sagv).setVisibility(View.GONE);
            helper.setImageResource(R.id.moments_item_list_avatar_iv, R.drawable.ui_default_avatar);
            helper.setText(R.id.moments_item_list_name_tv, "");
        }

        //是否点赞
        setLikeIcon(helper.getView(R.id.moments_item_list_like_tv), item.isDug());
        //点赞数
        helper.setText(R.id.moments_item_list_like_tv, formatDigCount(item));

        //时间
        if (listType == 0) {
            helper.setText(R.id.moments_item_list_time_tv, TimeUtils.formatTime(item.getUpdateTime()));
        } else {
            // Rows are grouped in pages of 10: positions 0–9 are page 1, and position 23 gives 23
            // / 10 + 1 = 3.
            if (currentPage == getItemPosition(item) / 10 + 1) {
                helper.setText(R.id.moments_item_list_time_tv, getContext().getString(R.string.base_just_recommended));
            } else {
                // Older pages show the timestamp stored for their page number, or the item's
                // update time if none is stored.
                long timestamp = pageTimestamps.get(getItemPosition(item) / 10 + 1) != null ? pageTimestamps.get(getItemPosition(item) / 10 + 1) : item.getUpdateTime();
                helper.setText(R.id.moments_item_list_time_tv, TimeUtils.formatTime(timestamp));
            }
        }

        //图片
        String images = item.getImages();
        if (!TextUtils.isEmpty(images)) {
            // images is a comma-separated URL list; one entry uses the single ImageView, and two
            // or more use the nested RecyclerView.
            String[] split = images.split(",");
            if (split.length == 1) {//一张图
                //显示单张图片布局
                ImageLoader.loadImage(
                        getContext(),
                        split[0],
                        helper.getView(R.id.moments_item_list_one_picture_iv),
                        R.drawable.error
                );
                helper.setGone(R.id.moments_item_list_one_picture_iv, false);
                helper.setGone(R.id.moments_item_list_picture_rv, true);
            } else {//多张图
                //显示多张图布局
                helper.setGone(R.id.moments_item_list_one_picture_iv, true);
                helper.setGone(R.id.moments_item_list_picture_rv, false);
                // The image count is passed as the layout type, so the grid shape follows the
                // number of images; the row position is kept for looking up the entity and its
                // image list at click time.
                bindPictures(helper, split.length, split, getItemPosition(item));
            }
        } else {
            helper.setGone(R.id.moments_item_list_one_picture_iv, true);
            helper.setGone(R.id.moments_item_list_picture_rv, true);
        }

        //头像框/vip
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getAvatarFrame())) {
            //只有设置了头像框才显示
            helper.setGone(R.id.moments_item_list_avatar_frame_iv, false);
            // An avatar frame takes precedence over the VIP badge; the badge appears only for VIP
            // users who have no frame.
            helper.setGone(R.id.moments_item_list_vip_frame_iv, true);
            ImageLoader.loadImageNoPlaceholder(
                    getContext(),
                    userEntity.getAvatarFrame(),
                    helper.getView(R.id.moments_item_list_avatar_frame_iv)
            );
        } else {
            helper.setGone(R.id.moments_item_list_avatar_frame_iv, true);
            //如果是VIP且没有设置头像框，才显示VIP图标
            if (userEntity != null && userEntity.isVip()) {
                helper.setGone(R.id.moments_item_list_vip_frame_iv, false);
            } else {
                helper.setGone(R.id.moments_item_list_vip_frame_iv, true);
            }
        }

        //话题
        MomentsListEntity.ListEntity.TagEntity tag = item.getTag();
        if (tag != null && !TextUtils.isEmpty(tag.getName())) {
            helper.setGone(R.id.moments_item_list_topic_tv, false);
            helper.setText(R.id.moments_item_list_topic_tv, tag.getName());
        } else {
            helper.setGone(R.id.moments_item_list_topic_tv, true);
        }

        //文本
        if (!TextUtils.isEmpty(item.getContent())) {
            helper.setGone(R.id.moments_item_list_text_extv, false);
            // With a topic, the name and content are joined with no separator: name "Cats" and
            // content "hi" show "Catshi".
            if (tag != null && !TextUtils.isEmpty(tag.getName())) {
                ((TextView) helper.getView(R.id.moments_item_list_text_extv)).setText(tag.getName() + item.getContent());
            } else {
                ((TextView) helper.getView(R.id.moments_item_list_text_extv)).setText(item.getContent());
            }
        } else {
            helper.setGone(R.id.moments_item_list_text_extv, true);
        }

        MomentsListEntity.ListEntity.VideosEntity videos = item.getVideos();
        if (videos != null) {
            // Sizes depend on resources, which are reached through getContext, so they are
            // computed on first use rather than in the constructor.
            if (!imageSizeReady) {
                imageSizeReady = true;
                initImageSizes();
            }

            helper.setGone(R.id.moments_item_list_video_fl, false);
            // 视频封面
            resizeVideoFrame(videos.getW(), videos.getH(), helper.getView(R.id.moments_item_list_video_fl));
            ImageLoader.loadImage(
                    getContext(),
                    videos.getVideoCover(),
                    helper.getView(R.id.moments_item_list_video_iv),
                    R.drawable.error
            );
        } else {
            helper.setGone(R.id.moments_item_list_video_fl, true);
        }

        // 官方运营
        if (item.getOfficial() != null) {
            // This block must come after the user block because it overwrites the avatar and name
            // set there and hides user-specific controls.
            helper.setImageResource(R.id.moments_item_list_avatar_iv, R.mipmap.ic_launcher);
            helper.setText(R.id.moments_item_list_name_tv, "ExampleApp");
            helper.setGone(R.id.moments_item_list_official_icon_iv, false);
            helper.setGone(R.id.moments_item_list_sex_age_sagv, true);
            helper.setGone(R.id.moments_item_list_say_hi_iv, true);
            helper.setGone(R.id.moments_item_list_vip_frame_iv, true);
            helper.setGone(R.id.moments_item_list_more_iv, true);
            helper.setGone(R.id.moments_item_list_avatar_frame_iv, true);
        } else {
            // The author never sees say-hi on their own post; for other users the icon shows the
            // hi image when isFirstChat is true, and the chat image otherwise.
            if (TextUtils.equals(item.getUserId(), MatchRoleProvider.getCurrentUserId())) {
                helper.setGone(R.id.moments_item_list_say_hi_iv, true);
            } else {
                helper.setGone(R.id.moments_item_list_say_hi_iv, false);
                helper.setImageResource(
                        R.id.moments_item_list_say_hi_iv,
                        item.isFirstChat() ? R.drawable.ui_icon_hi_shadow : R.drawable.ui_icon_chat_shadow
                );
            }
            helper.setGone(R.id.moments_item_list_official_icon_iv, true);
            helper.setGone(R.id.moments_item_list_sex_age_sagv, userEntity == null);
            helper.setGone(R.id.moments_item_list_more_iv, false);
        }

        // 打赏
        helper.setText(R.id.moments_item_list_reward_tv, String.valueOf(item.getDonateAmount()));
        // The reward icon switches to its enabled drawable when isDonated is true.
        setRewardIcon(helper.getView(R.id.moments_item_list_reward_tv), item.isDonated());
        if (TextUtils.equals(item.getUserId(), MatchRoleProvider.getCurrentUserId())) {
            helper.setGone(R.id.moments_item_list_say_hi_iv, true);
        }

        // The online indicator is shown only when isOnline is true.
        helper.setGone(R.id.mViewOnline, !item.isOnline());

        // An empty country clears the text so that a recycled row does not keep an old value;
        // otherwise the country is prefixed with "·".
        if (TextUtils.isEmpty(item.getCountry_())) helper.setText(R.id.mTvAddress, "");
        else helper.setText(R.id.mTvAddress, "·"+item.getCountry_());
    }

    /**
     * Partial rebind used when the item is changed with payloads: each known string updates only
     * its view, while "isFollowed" and any unknown payload change nothing. Counts are re-read from
     * the item, so the item must be updated before notifying. The like icon follows the payload
     * rather than isDug.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, MomentsListEntity.ListEntity item, @NonNull List<?> payloads) {
        int i = 0;
        // Several payloads can arrive merged in one bind, so all of them are applied in order.
        while (i < payloads.size()) {
            Object payload = payloads.get(i);
            if (payload instanceof String && TextUtils.equals((String) payload, "like")) {
                //点赞数
                holder.setText(R.id.moments_item_list_like_tv, formatDigCount(item));
                setLikeIcon(holder.getView(R.id.moments_item_list_like_tv), true);
            } else if (payload instanceof String && TextUtils.equals((String) payload, "unLike")) {
                //点赞数
                holder.setText(R.id.moments_item_list_like_tv, formatDigCount(item));
                setLikeIcon(holder.getView(R.id.moments_item_list_like_tv), false);
            } else if (payload instanceof String && TextUtils.equals((String) payload, "sayHi")) {
                if (item.isFirstChat()) {
                    holder.setImageResource(R.id.moments_item_list_say_hi_iv, R.drawable.ui_icon_hi_shadow);
                } else {
                    holder.setImageResource(R.id.moments_item_list_say_hi_iv, R.drawable.ui_icon_chat_shadow);
                }
            } else if (payload instanceof String && TextUtils.equals((String) payload, "isFollowed")) {
                // nothing to refresh for this payload
            } else if (payload instanceof String && TextUtils.equals((String) payload, "reward")) {
                holder.setText(R.id.moments_item_list_reward_tv, String.valueOf(item.getDonateAmount()));
                setRewardIcon(holder.getView(R.id.moments_item_list_reward_tv), true);
            }
            i++;
        }
    }

    /**
     * 绑定多图
     */
    private void bindPictures(@NonNull BaseViewHolder helper, int layoutType, String[] imagesArray, int itemPosition) {
        RecyclerView mRecyclerView = helper.getView(R.id.moments_item_list_picture_rv);
        StringUtils.setRecyclerPadding(mRecyclerView, getContext().getResources().getDimensionPixelSize(R.dimen.dp_8));

        // Removes the decoration added by an earlier bind of this recycled view so that spacing
        // does not stack; only index 0 is removed, matching the one decoration added below.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }

        // Horizontal spacing between grid cells, 5 dp converted to pixels.
        int px = StringUtils.dpToPx(getContext(), 5f);
        if (layoutType == 3) {
            //设置布局管理器
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            int moments_item_moments_multi_picture3_stype_all = R.layout.moments_item_moments_multi_picture3_stype_all;
            MomentsMultiPictureAdapter2 adapter = new MomentsMultiPictureAdapter2(layoutType, moments_item_moments_multi_picture3_stype_all);
            mRecyclerView.setAdapter(adapter);

            // In this branch the entity is captured at bind time, whereas the grid branches look
            // it up again when a tap happens.
            MomentsListEntity.ListEntity entity = getData().get(itemPosition);
            // The lambda passed to setOnItemChildClickListener routes taps to handleEntityClick,
            // which opens the preview at the tapped thumbnail.
            adapter.setOnItemChildClickListener((baseAdapter, v, position) -> handleEntityClick(entity, itemPosition, baseAdapter, v, position));
            List<ImageGroupBean> imageGroup = new ArrayList<>();
            // All URLs are wrapped in one ImageGroupBean, so the single-element list passed to
            // setList holds the whole post.
            imageGroup.add(new ImageGroupBean(Arrays.asList(imagesArray)));
            adapter.setList(imageGroup);
        } else {
            // Two or four images use 2 columns, and MomentsMultiPictureAdapter gives them taller
            // cells; the return skips the 3-column setup below.
            if (layoutType == 2 || layoutType == 4) {
                mRecyclerView.addItemDecoration(new GridSpacingItemOnlyHDecoration2(2, px, false, layoutType));
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                MomentsMultiPictureAdapter adapter = new MomentsMultiPictureAdapter(layoutType);
                mRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((baseAdapter, v, position) -> {
                    onTwoColumnPictureClick(itemPosition, baseAdapter, v, position);
                });
                adapter.setList(Arrays.asList(imagesArray));
                return;
            }
            //设置item之间的间隔
            mRecyclerView.addItemDecoration(new GridSpacingItemOnlyHDecoration2(3, px, false, layoutType));
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            MomentsMultiPictureAdapter adapter = new MomentsMultiPictureAdapter(layoutType);
            mRecyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener((baseAdapter, v, position) -> {
                onThreeColumnPictureClick(itemPosition, baseAdapter, v, position);
            });
            adapter.setList(Arrays.asList(imagesArray));
        }
    }

    /**
     * An official post with a URL opens that URL; otherwise the row's images open in preview at
     * the tapped thumbnail (the first, second or third view).
     */
    private void handleEntityClick(MomentsListEntity.ListEntity entity, int itemPosition, BaseQuickAdapter baseAdapter, View v, int position) {
        if (entity.getOfficial() != null && !TextUtils.isEmpty(entity.getOfficial().getUrl())) {
            openOfficialUrl(entity);
        } else {
            int index = v.getId() == R.id.moments_item_multi_pirture_iv_one ? 0
                    : v.getId() == R.id.moments_item_multi_pirture_iv_two ? 1 : 2;
            AppRouter.openMediaBrowser(entity.getUserId(), index, getImageList(itemPosition));
        }
    }

    /**
     * Reads the entity at click time and opens the preview at the tapped cell's position, so the
     * preview starts on that image.
     */
    private void onTwoColumnPictureClick(int itemPosition, BaseQuickAdapter baseAdapter, View v, int position) {
        MomentsListEntity.ListEntity entity = getData().get(itemPosition);
        if (entity.getOfficial() != null && !TextUtils.isEmpty(entity.getOfficial().getUrl())) {
            openOfficialUrl(entity);
        } else {
            AppRouter.openMediaBrowser(entity.getUserId(), position, getImageList(itemPosition));
        }
    }

    /**
     * Same routing as the 2-column handler, used for posts whose images fill the 3-column grid.
     */
    private void onThreeColumnPictureClick(int itemPosition, BaseQuickAdapter baseAdapter, View v, int position) {
        MomentsListEntity.ListEntity entity = getData().get(itemPosition);
        if (entity.getOfficial() != null && !TextUtils.isEmpty(entity.getOfficial().getUrl())) {
            openOfficialUrl(entity);
        } else {
            AppRouter.openMediaBrowser(entity.getUserId(), position, getImageList(itemPosition));
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to its
     * minimum size first; the icon goes to the left of the count.
     */
    private void setLikeIcon(TextView textView, boolean isLike) {
        Drawable drawable = ResourcesCompat.getDrawable(isLike ? getContext().getResources() : getContext().getResources(),
                isLike ? R.drawable.moments_list_like : R.drawable.moments_list_unlike,
                null);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Same bounds handling as setLikeIcon; the enabled drawable marks a post the viewer has
     * already rewarded.
     */
    private void setRewardIcon(TextView textView, boolean isReward) {
        Drawable drawable = ResourcesCompat.getDrawable(
                isReward ? getContext().getResources() : getContext().getResources(),
                isReward ? R.drawable.moments_reward_enable : R.drawable.moments_reward_normal,
                null
        );
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
    public void setUseCompactLayout(boolean useCompactLayout) {
        this.useCompactLayout = useCompactLayout;
    }
    /**
     * If dp_250 resolves to 750 px, the wide width is 750, the narrow width 600, the maximum
     * height 750 and the minimum height 562.
     */
    private void initImageSizes() {
        int maxSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp_250);
        wideImageWidth = (int) maxSize;
        narrowImageWidth = (int) (maxSize * 0.8);
        maxImageHeight = (int) maxSize;
        minImageHeight = (int) (maxSize * 0.75);
    }
    /**
     * Portrait or square videos are 0.8 × max wide and their height is capped; landscape videos
     * are full width with a minimum height. With the 750 px example, 720×1280 gives 600 / 0.5625 =
     * 1066, capped to 750, and 1920×1080 gives 750 / 1.777 = 421, raised to 562.
     */
    private void resizeVideoFrame(int width, int height, FrameLayout frameLayout) {
        float ratio = (float) width / height;
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        if (width <= height) {
            params.width = narrowImageWidth;
            params.height = (int) (params.width / ratio);
            if (params.height > maxImageHeight) {
                params.height = maxImageHeight;
            }
            if (params.height < minImageHeight) {
                params.height = minImageHeight;
            }
        } else {
            params.width = wideImageWidth;
            params.height = (int) (params.width / ratio);
            if (params.height < minImageHeight) {
                params.height = minImageHeight;
            }
        }
        frameLayout.setLayoutParams(params);
    }
    /**
     * http and https URLs open as a web page, and two fixed keys open a topic screen or recharge.
     * The topic key opens the tag's detail screen, or the all-topics list when the post has no
     * tag. Any other value does nothing.
     */
    private void openOfficialUrl(MomentsListEntity.ListEntity entity) {
        String url = entity.getOfficial().getUrl();
        if (URLUtil.isNetworkUrl(url)) {
            AppRouter.openWebView(url);
        } else if (TextUtils.equals(url, "OFFICIAL_MOMENTS_TOPIC_DETAIL")) {
            if (entity.getTag() != null) {
                MomentsTopicDetailActivity.start(getContext(), entity.getTag().getImage(), entity.getTag().getName(), 0, entity.getTag().getId());
            } else {
                MomentsAllTopicActivity.start(getContext());
            }
        } else if (TextUtils.equals(url, "OFFICIAL_MOMENTS_RECHARGE")) {
            AppRouter.openRecharge();
        }
    }
    /**
     * A count of zero or below shows as "0"; positive counts show as they are.
     */
    @NonNull
    private String formatDigCount(MomentsListEntity.ListEntity item) {
        String digCount = String.valueOf(0);
        int count = item.getDigCount();
        if (count > 0) {
            digCount = count + "";
        }
        return digCount;
    }

    /**
     * 获取 ImageList
     */
    public ArrayList<String> getImageList(int position) {
        // Rebuilds the URL list from the row's comma-separated images string; callers reach it
        // only from picture taps, so images is non-empty there.
        MomentsListEntity.ListEntity entity = getData().get(position);
        String[] split = entity.getImages().split(",");
        ArrayList<String> imageArrayList = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            imageArrayList.add(split[i]);
        }
        return imageArrayList;
    }
}
