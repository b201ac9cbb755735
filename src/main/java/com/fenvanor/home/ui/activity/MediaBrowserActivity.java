/*
 * Full-screen browser of a user's pictures or videos (/home/MediaBrowserActivity). Pictures come
 * as addresses (browser_list_data) and open at browser_position; videos come as VideoInfoBean
 * (browser_video_data) when browser_is_video is set. Swiping pages through them and the counter
 * shows "n/total" ("Screenshot n/total" for report screenshots, the screenshots flag). A tap
 * closes the page.
 */
package com.fenvanor.home.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.bean.VideoInfoBean;
import com.fenvanor.home.R;
import com.fenvanor.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * Builds one ordered list of source strings from the intent, then pages through it with a
 * ViewPager2. Each page is a plain ImageView or a FrameLayout holding a looping VideoView, and the
 * counter follows page selection.
 */
@Route(path = "/home/MediaBrowserActivity")
public class MediaBrowserActivity extends BaseActivity {
    public static final String EXTRA_LIST = "browser_list_data";
    public static final String EXTRA_POSITION = "browser_position";
    public static final String EXTRA_VIDEOS = "browser_video_data";
    public static final String EXTRA_USER_ID = "browser_userId";
    public static final String EXTRA_IS_VIDEO = "browser_is_video";
    public static final String EXTRA_SCREENSHOTS = "screenshots";

    /**
     * The single list every page indexes into. Video sources come first, then picture addresses,
     * and it is filled once in initView before the adapter is set.
     */
    private final List<String> sources = new ArrayList<>();
    private boolean isVideo;
    private boolean screenshots;
    private String userId;
    private ViewPager2 pager;
    private TextView counter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_media_browser;
    }

    @Override
    protected void initView() {
        pager = findViewById(R.id.media_browser_vp);
        counter = findViewById(R.id.media_browser_count_tv);
        isVideo = getIntent().getBooleanExtra(EXTRA_IS_VIDEO, false);
        screenshots = getIntent().getBooleanExtra(EXTRA_SCREENSHOTS, false);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // VideoInfoBean extras are read only when browser_is_video is true. An extra that is not a
        // List, or any element that is not a VideoInfoBean, is skipped.
        if (isVideo) {
            Serializable videos = getIntent().getSerializableExtra(EXTRA_VIDEOS);
            if (videos instanceof List) {
                for (Object video : (List<?>) videos) {
                    if (video instanceof VideoInfoBean) {
                        VideoInfoBean bean = (VideoInfoBean) video;
                        // A non-empty url wins; otherwise the bean's localPath is used, whatever
                        // it holds.
                        sources.add(TextUtils.isEmpty(bean.url) ? bean.localPath : bean.url);
                    }
                }
            }
        }
        // The address list is appended in every case, so with both extras present the pictures
        // follow the videos.
        ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_LIST);
        if (list != null) sources.addAll(list);
        // With nothing to show, the page closes before the adapter is set. This also keeps the
        // clamp below from working with sources.size() - 1 = -1.
        if (sources.isEmpty()) {
            finish();
            return;
        }
        pager.setAdapter(new MediaAdapter());
        // The callback keeps the counter in step with every page change after the first one.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
        // Clamps the requested start into the list's range. For example, with 3 sources an extra
        // of 5 becomes min(5, 2) = 2, and -1 becomes max(0, -1) = 0; a missing extra means 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), sources.size() - 1));
        pager.setCurrentItem(position, false);
        // Sets the counter directly for the first page rather than waiting for a callback; if both
        // run, they write the same text.
        showCount(position);
    }

    /** Whose media is shown (empty for screenshots and other media of no one). */
    public String getBrowserUserId() {
        // Null when the intent carried no browser_userId.
        return userId;
    }

    private void showCount(int position) {
        // Positions are zero-based, so position 0 of 4 sources reads "1/4"; in screenshot mode
        // that text is formatted into the home_screenshot_count string.
        String count = (position + 1) + "/" + sources.size();
        counter.setText(screenshots ? getString(R.string.home_screenshot_count, count) : count);
    }

    private boolean isVideoSource(String source) {
        // In video mode every source counts as a video; otherwise only the extension decides.
        if (isVideo) return true;
        // Lower-casing makes "CLIP.MP4" match, and a null source becomes "" so it is treated as a
        // picture.
        String lower = source == null ? "" : source.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".3gp");
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // View type 1 means a video page and 0 means a picture page; onCreateViewHolder builds
            // its views in code from this value.
            return isVideoSource(sources.get(position)) ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == 1) {
                // The VideoView sits in a frame, centred and as tall as its content, so it can sit
                // in a full-size page; onBindViewHolder finds it again as child 0.
                FrameLayout frame = new FrameLayout(parent.getContext());
                VideoView video = new VideoView(parent.getContext());
                frame.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
                view = frame;
            } else {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = image;
            }
            // ViewPager2 requires every page to fill it (MATCH_PARENT both ways) and throws
            // otherwise.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A tap anywhere on a page, picture or video, closes the browser.
            view.setOnClickListener(v -> finish());
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String source = sources.get(position);
            // Binding checks the view's class rather than the view type; an ImageView is only ever
            // built for type 0.
            if (holder.itemView instanceof ImageView) {
                ImageLoader.loadImageWithError(holder.itemView.getContext(), source, (ImageView) holder.itemView, R.drawable.error);
            } else {
                // Child 0 is the VideoView added in onCreateViewHolder.
                VideoView video = (VideoView) ((FrameLayout) holder.itemView).getChildAt(0);
                video.setVideoURI(Uri.parse(source));
                // A recycled holder gets the new URI and a new listener, so playback starts only
                // once the new source is prepared, and it loops.
                video.setOnPreparedListener(player -> {
                    player.setLooping(true);
                    video.start();
                });
            }
        }

        @Override
        public int getItemCount() {
            return sources.size();
        }
    }
}
