/*
 * Binds moment feed entries into a list row: author info, like and reward counts, a time label,
 * text with an optional topic prefix, then one picture, a nested picture list or a sized video
 * cover, plus overrides for official posts. convert does the full bind, and its sections run in
 * order so that the later official and own-post checks overwrite visibility set earlier. The
 * payload overload refreshes only the like, say-hi and reward views. When listType is not 0, the
 * time label comes from per-page times that callers supply through updateTimeCache and clear with
 * resetTimeCache.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filelog.LogUtils;
import app.route.AppRouter;
import time.TimeUtils;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.ImageGroupBean;
import com.fenvanor.common.bean.MomentsListEntity;
import com.fenvanor.moments.R;
import com.fenvanor.moments.act.MomentsAllTopicActivity;
import com.fenvanor.moments.act.MomentsTopicDetailActivity;
import com.fenvanor.ui.widget.SexAgeView;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfig;
import user.MatchRoleProvider;

/**
 * Also acts as a ModuleProvider, so the base adapter builds its load-more support through
 * createLoadMoreModule.
 */
public class MomentsListAdapter2 extends BaseQuickAdapter<MomentsListEntity.ListEntity, BaseViewHolder> implements LoadMoreModule {

  /**
   *  0: each item shows its own update time
   *  otherwise: items show the time of the recommendation page they came from
   */
  private final int listType;
  /**
   * Maps a page number, computed as item position / 10 + 1, to the time shown for every item of
   * that page. It is filled by updateTimeCache and emptied by resetTimeCache.
   */
  private final Map<Integer, Long> timeCache = new HashMap<>();
  /**
   * The page whose items are labelled as just recommended. It always equals the page most recently
   * passed to updateTimeCache, and it returns to 1 on reset.
   */
  private int currentPage = 1;
  /**
   * Makes initSizes run only once, on the first row that has a video, because it needs the
   * adapter's context.
   */
  private boolean sizesInitialized = false;

  /**
   * Video frame limits in pixels. They stay 0 until initSizes runs.
   */
  private int maxWidth;
  private int maxHeight;
  private int minWidth;
  private int minHeight;

  public MomentsListAdapter2(int listType) {

    // Every row inflates the same layout, and the views in it are shown or hidden per item in
    // convert.
    super(R.layout.moments_item_moments_list2);
    this.listType=listType;

    // Registering these ids makes the base adapter report taps on these views to its item-child
    // click listener, which the hosting screen sets.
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


  /**
   * Records the time for a page and also makes that page the current one. For example, calling (3,
   * t) makes items at positions 20 to 29 show the just-recommended text, and makes t the time used
   * for page 3 once a later page becomes current.
   */
  public void updateTimeCache(int position, long updateTime) {
    currentPage = position;
    timeCache.put(position,updateTime);
  }

  /**
   * Wraps this adapter in an AdapterModule, which supplies the load-more behaviour.
   */
  @NonNull
  @Override
  public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
    return new BaseLoadMoreModule(adapter);
  }


  /**
   * Performs a full bind. Every view whose visibility depends on the item is set in both branches,
   * because the holder may carry state from a previously bound item.
   */
  @SuppressLint("SetTextI18n")
  @Override
  protected void convert(@NonNull BaseViewHolder holder, MomentsListEntity.ListEntity item) {
    if(item==null){
      return;
    }
    if(!AppConfig.getInstance().hideReward){
      holder.getView(R.id.moments_item_list_reward_tv).setVisibility(View.VISIBLE);
    }
    MomentsListEntity.ListEntity.UserEntity user = item.getUser();
    if (user != null) {
      ImageLoader.loadImage(getContext(), user.getAvatar(), holder.getView(R.id.moments_item_list_avatar_iv), R.drawable.ui_default_avatar);
      holder.setText(R.id.moments_item_list_name_tv, user.getName());
      SexAgeView mSexAgeView = holder.getView(R.id.moments_item_list_sex_age_sagv);
      mSexAgeView.setSexAndAge(user.gender, user.age);
      mSexAgeView.setVisibility(View.VISIBLE);
    } else {
      holder.setImageResource(R.id.moments_item_list_avatar_iv, R.drawable.ui_default_avatar);
      holder.setText(R.id.moments_item_list_name_tv, "");
      holder.getView(R.id.moments_item_list_sex_age_sagv).setVisibility(View.GONE);
    }

    setLikeDrawable(holder.getView(R.id.moments_item_list_like_tv), item.isDug());
    holder.setText(R.id.moments_item_list_like_tv, formatDigCount(item));

    // Type 0 shows the item's own update time. Any other type shows a page-level time.
    if(listType==0){
      holder.setText(R.id.moments_item_list_time_tv, TimeUtils.formatTime(item.getUpdateTime()));
    }else {
      // 根据缓存的updateTime动态更新显示
      String time="";
      // With item position 23, the page is 23 / 10 + 1 = 3. If currentPage is 3, the label is the
      // just-recommended string.
      if(currentPage==getItemPosition(item)/10+1){
        time=getContext().getString(R.string.base_just_recommended);
      }else {
        long updateTime = item.getUpdateTime();
        // For a page that is not current, the cached page time is used. If nothing is cached, the
        // item's own update time is used instead.
        if(timeCache.get(getItemPosition(item)/10+1)!=null){
          updateTime= timeCache.get(getItemPosition(item)/10+1);
        }
        time = TimeUtils.formatTime(updateTime);
      }
      holder.setText(R.id.moments_item_list_time_tv,time );
    }

    String images = item.getImages();
    // Images arrive as one comma-separated string. A single URL uses the large image view; two or
    // more use the nested list.
    if (!TextUtils.isEmpty(images)) {
      String[] imageUrls = images.split(",");
      if (imageUrls.length == 1) {
        ImageLoader.loadImage(getContext(), imageUrls[0], holder.getView(R.id.moments_item_list_one_picture_iv), R.drawable.error);
        holder.setGone(R.id.moments_item_list_one_picture_iv, false);
        holder.setGone(R.id.moments_item_list_picture_rv, true);
      } else {
        holder.setGone(R.id.moments_item_list_one_picture_iv, true);
        holder.setGone(R.id.moments_item_list_picture_rv, false);
        setupPictureList(holder, imageUrls.length, imageUrls, getItemPosition(item));
      }
    } else {
      holder.setGone(R.id.moments_item_list_one_picture_iv, true);
      holder.setGone(R.id.moments_item_list_picture_rv, true);
    }

    // A custom avatar frame takes precedence and hides the VIP frame. Without one, the VIP frame
    // shows only for VIP users.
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

    MomentsListEntity.ListEntity.TagEntity tag = item.getTag();
    if (tag != null && !TextUtils.isEmpty(tag.getName())) {
      holder.setGone(R.id.moments_item_list_topic_tv, false);
      holder.setText(R.id.moments_item_list_topic_tv, tag.getName());
    } else {
      holder.setGone(R.id.moments_item_list_topic_tv, true);
    }

    // The topic name is joined directly in front of the content with no separator, so "Tag" and
    // "Hello" become "TagHello".
    if(!TextUtils.isEmpty(item.getContent())){
      if(tag!=null&&!TextUtils.isEmpty(tag.getName())){
        ((TextView)holder.getView(R.id.moments_item_list_text_extv)).setText(tag.getName()+item.getContent());
      }else {
        ((TextView)holder.getView(R.id.moments_item_list_text_extv)).setText(item.getContent() );
      }
      holder.setGone(R.id.moments_item_list_text_extv, false);
    }else {
      holder.setGone(R.id.moments_item_list_text_extv, true);
    }

    MomentsListEntity.ListEntity.VideosEntity videos = item.getVideos();
    if (videos != null) {
      if(!sizesInitialized){
        sizesInitialized = true;
        initSizes();
      }
      holder.setGone(R.id.moments_item_list_video_fl, false);
      // Sizes the frame from the video's own width and height before its cover image is loaded.
      resizeVideoLayout(videos.getW(), videos.getH(), holder.getView(R.id.moments_item_list_video_fl));
      ImageLoader.loadImage(getContext(), videos.getVideoCover(), holder.getView(R.id.moments_item_list_video_iv), R.drawable.error);
    } else {
      holder.setGone(R.id.moments_item_list_video_fl, true);
    }

    // Runs after the user block on purpose. For official posts it overwrites the avatar and name
    // set earlier and hides the user-only controls.
    if (item.getOfficial() != null) {
      holder.setImageResource(R.id.moments_item_list_avatar_iv, R.mipmap.ic_launcher);
      holder.setText(R.id.moments_item_list_name_tv, "Official");
      holder.setGone(R.id.moments_item_list_official_icon_iv, false);
      holder.setGone(R.id.moments_item_list_sex_age_sagv, true);
      holder.setGone(R.id.moments_item_list_say_hi_iv, true);
      holder.setGone(R.id.moments_item_list_vip_frame_iv, true);
      holder.setGone(R.id.moments_item_list_more_iv, true);
      holder.setGone(R.id.moments_item_list_avatar_frame_iv, true);
    } else {
      // The say-hi icon is hidden on the viewer's own posts. Otherwise it shows the hi icon when
      // the item reports a first chat, and the chat icon when it does not.
      if (TextUtils.equals(item.getUserId(), MatchRoleProvider.getCurrentUserId())) {
        holder.setGone(R.id.moments_item_list_say_hi_iv, true);
      } else {
        holder.setGone(R.id.moments_item_list_say_hi_iv, false);
        holder.setImageResource(R.id.moments_item_list_say_hi_iv, item.isFirstChat() ? R.drawable.ui_icon_hi_shadow : R.drawable.ui_icon_chat_shadow);
      }
      holder.setGone(R.id.moments_item_list_official_icon_iv, true);
      holder.setGone(R.id.moments_item_list_sex_age_sagv, user == null);
      holder.setGone(R.id.moments_item_list_more_iv, false);
    }

    holder.setText(R.id.moments_item_list_reward_tv, String.valueOf(item.getDonateAmount()));
    setRewardDrawable(holder.getView(R.id.moments_item_list_reward_tv), item.isDonated());

    // Hides say-hi on the viewer's own posts again, this time regardless of the official branch
    // above.
    if (TextUtils.equals(item.getUserId(), MatchRoleProvider.getCurrentUserId())) {
      holder.setGone(R.id.moments_item_list_say_hi_iv, true);
    }

    holder.setGone(R.id.mViewOnline,!item.isOnline());

    // Shows "·Country" when a country is present. Otherwise it clears the text so a recycled row
    // does not keep the previous value.
    if(TextUtils.isEmpty(item.getCountry_()))holder.setText(R.id.mTvAddress,"");
    else holder.setText(R.id.mTvAddress,"·"+item.getCountry_());


  }

  /**
   * Applies a partial update for each string payload from a notifyItemChanged call. Like, unLike
   * and reward refresh the count and icon from the item. sayHi swaps the icon based on
   * isFirstChat. isFollowed changes nothing. Other payloads are ignored.
   */
  @Override
  protected void convert(@NonNull BaseViewHolder holder, MomentsListEntity.ListEntity item, @NonNull List<?> payloads) {
    for (Object payload : payloads) {
      if (payload instanceof String && TextUtils.equals((String) payload, "like")) {
        holder.setText(R.id.moments_item_list_like_tv, formatDigCount(item));
        setLikeDrawable(holder.getView(R.id.moments_item_list_like_tv), true);
      } else if (payload instanceof String && TextUtils.equals((String) payload, "unLike")) {
        holder.setText(R.id.moments_item_list_like_tv, formatDigCount(item));
        setLikeDrawable(holder.getView(R.id.moments_item_list_like_tv), false);
      } else if (payload instanceof String && TextUtils.equals((String) payload, "sayHi")) {
        holder.setImageResource(R.id.moments_item_list_say_hi_iv, item.isFirstChat() ? R.drawable.ui_icon_hi_shadow : R.drawable.ui_icon_chat_shadow);
      } else if (payload instanceof String && TextUtils.equals((String) payload, "isFollowed")) {

      } else if (payload instanceof String && TextUtils.equals((String) payload, "reward")) {
        holder.setText(R.id.moments_item_list_reward_tv, String.valueOf(item.getDonateAmount()));
        setRewardDrawable(holder.getView(R.id.moments_item_list_reward_tv), true);
      }
    }
  }

  /**
   * Turns the tapped thumbnail id into an image index of 0 to 2, with any other id giving 0. The
   * media browser then opens at that index over all of the item's image URLs.
   */
  private void onMultiPictureClick(MomentsListEntity.ListEntity item, int position, BaseQuickAdapter adapter, View view, int viewPosition) {
    int pos = 0;
    if (view.getId() == R.id.moments_item_multi_pirture_iv_one) {
      pos = 0;
    } else if (view.getId() == R.id.moments_item_multi_pirture_iv_two) {
      pos = 1;
    } else if (view.getId() == R.id.moments_item_multi_pirture_iv_three) {
      pos = 2;
    }
    LogUtils.logWarning("pos---" + pos);
    // Official posts with a URL go to handleOfficialClick instead of the media browser.
    if (item.getOfficial() != null && !TextUtils.isEmpty(item.getOfficial().getUrl())) {
      handleOfficialClick(item);
    } else {
      AppRouter.openMediaBrowser(item.getUserId(), pos,getImageUrls(position) );
    }

  }

  /**
   * Setting the bounds to the drawable's minimum size is required, because setCompoundDrawables
   * does not size the drawable on its own.
   */
  private void setLikeDrawable(TextView likeTv, boolean isLike) {
    Drawable drawable = ResourcesCompat.getDrawable(isLike ? getContext().getResources() : getContext().getResources(), isLike ? R.drawable.moments_list_like : R.drawable.moments_list_unlike, null);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    likeTv.setCompoundDrawables(drawable, null, null, null);
  }

  /**
   * Builds a new nested adapter on every bind. Two images use the two-picture layout, and three or
   * more use the three-picture layout.
   */
  private void setupPictureList(@NonNull BaseViewHolder holder, int imageCount, String[] imageUrls, int position) {
    RecyclerView rv = holder.getView(R.id.moments_item_list_picture_rv);
    rv.setLayoutManager(new LinearLayoutManager(getContext()));
    int layoutId = imageCount == 2 ? R.layout.moments_item_moments_multi_picture2 : R.layout.moments_item_moments_multi_picture3;
    MomentsMultiPictureAdapter2 adapter2 = new MomentsMultiPictureAdapter2(imageCount, layoutId);
    rv.setAdapter(adapter2);
    // The lambda captures the item and position as they are now, so clicks report the state from
    // this bind.
    MomentsListEntity.ListEntity item = getData().get(position);
    adapter2.setOnItemChildClickListener((pictureAdapter, view, i) -> onMultiPictureClick(item, position, pictureAdapter, view, i));

    List<ImageGroupBean> list = new ArrayList<>();
    List<String> list1 = new ArrayList<>();
    // Only the first three URLs go into the single group. Any further URLs still reach the media
    // browser through getImageUrls.
    for (int i = 0; i < imageUrls.length; i++) {
      if (i == 0) {
        list1.add(imageUrls[i]);
      } else if (i == 1) {
        list1.add(imageUrls[i]);
      } else if (i == 2) {
        list1.add(imageUrls[i]);
      }
    }
    list.add(new ImageGroupBean(list1));
    adapter2.setList(list);
  }
  /**
   * Works like setLikeDrawable, choosing the enabled icon when the viewer has donated.
   */
  private void setRewardDrawable(TextView rewardTv, boolean isReward) {
    Drawable drawable = ResourcesCompat.getDrawable(isReward ? getContext().getResources() : getContext().getResources(), isReward ? R.drawable.moments_reward_enable : R.drawable.moments_reward_normal, null);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    rewardTv.setCompoundDrawables(drawable, null, null, null);
  }

  /**
   * If dp_250 resolves to 250 px, the maximum width and height are 250, the minimum height is
   * (int) 187.5 = 187, and the minimum width is 200.
   */
  private void initSizes() {
    int maxSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp_250);
    maxHeight = maxSize;
    maxWidth = maxSize;
    minHeight = (int) (maxSize * 0.75);
    minWidth = (int) (maxSize * 0.8);
  }

  /**
   * Using the 250 px limits, a 720x1280 video gets width 200, and 200 / 0.5625 = 355 is capped to
   * a height of 250. A 1280x720 video gets width 250, and its height of 140 is raised to 187.
   */
  private void resizeVideoLayout(int width, int height, FrameLayout videoFrameLayout) {
    float aspectRatio = (float) width / height;
    ViewGroup.LayoutParams layoutParams = videoFrameLayout.getLayoutParams();
    if (width <= height) { // Vertical orientation
      layoutParams.width = minWidth;
      layoutParams.height = (int) (layoutParams.width / aspectRatio);
      if (layoutParams.height > maxHeight) {
        layoutParams.height = maxHeight;
      }
      if (layoutParams.height < minHeight) {
        layoutParams.height = minHeight;
      }
    } else { // Horizontal orientation
      layoutParams.width = maxWidth;
      layoutParams.height = (int) (layoutParams.width / aspectRatio);
      if (layoutParams.height < minHeight) {
        layoutParams.height = minHeight;
      }
    }
    videoFrameLayout.setLayoutParams(layoutParams);
  }

  /**
   * Network URLs open in a web view. Two fixed keywords open the topic screens or recharge. Any
   * other value does nothing.
   */
  private void handleOfficialClick(MomentsListEntity.ListEntity item) {
    String url = item.getOfficial().getUrl();
    if (URLUtil.isNetworkUrl(url)) {
      AppRouter.openWebView(url);
    } else {
      if (TextUtils.equals(url, "OFFICIAL_MOMENTS_TOPIC_DETAIL")) {
        if (item.getTag() != null) {
          // Opens the post's own topic when it has a tag, and otherwise opens the list of all
          // topics.
          MomentsTopicDetailActivity.start(getContext(), item.getTag().getImage(), item.getTag().getName(), 0, item.getTag().getId());
        } else {
          MomentsAllTopicActivity.start(getContext());
        }
      } else if (TextUtils.equals(url, "OFFICIAL_MOMENTS_RECHARGE")) {
        AppRouter.openRecharge();
      }
    }
  }
  /**
   * Returns every comma-separated image URL of the item at that position, in order. It expects
   * that item to have a non-null images string.
   */
  public ArrayList<String>getImageUrls(int position) {
    MomentsListEntity.ListEntity item = getData().get(position);
    String[] imageUrls = item.getImages().split(",");
    ArrayList<String> arrayList=new ArrayList<>();
    for(int i=0;i<imageUrls.length;i++){
      arrayList.add(imageUrls[i]);
    }
    return arrayList;
  }

  /**
   * Counts of zero or below are shown as "0".
   */
  @NonNull
  private String formatDigCount(MomentsListEntity.ListEntity item) {
    String count = String.valueOf(0);
    if (item.getDigCount() > 0) {
      count = "" + item.getDigCount();
    }
    return count;
  }

  /**
   * Restores the initial state, with no cached page times and page 1 as current, so the next page
   * times start fresh.
   */
  public void resetTimeCache() {
    timeCache.clear();
    currentPage = 1;
  }
}
