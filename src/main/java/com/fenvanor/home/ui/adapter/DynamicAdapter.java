/*
 * Renders a user's moments as rows with a day and month, one preview image and the text content.
 * convert formats the update time as "MM-dd" and splits it. It writes the day directly and hands
 * the month to setMonthText, which picks a name from a 12-entry string array. The preview uses the
 * first comma-separated image. With no images it falls back to the video cover and shows the video
 * badge, and with neither it hides the image view.
 */
package com.fenvanor.home.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.MomentsListEntity;
import com.fenvanor.home.R;

import java.util.List;

import x7.DateUtils;
import image.ImageLoader;

public class DynamicAdapter extends BaseQuickAdapter<MomentsListEntity.ListEntity, BaseViewHolder> {

    /**
     * Context supplied by the caller, used both for image loading and for reading the month names.
     */
    private Context context;

    public DynamicAdapter(Context context, @Nullable List<MomentsListEntity.ListEntity> data) {
        super(R.layout.layout_item_rv_preview_dynami, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MomentsListEntity.ListEntity item) {
        String dateStr = DateUtils.formatTime(item.getUpdateTime(), "MM-dd");
        if (!TextUtils.isEmpty(dateStr)) {
            // For example, "03-07" splits to "03" and "07", so the day text becomes "07" and "03"
            // goes to setMonthText. An empty or dash-less result leaves both fields as the holder
            // last had them.
            String[] split = dateStr.split("-");
            if (split.length > 1) {
                helper.setText(R.id.mTvDay, split[1]);
                setMonthText(helper, split[0]);
            }
        }
        ImageView iv = helper.getView(R.id.mIv);
        // The video badge is hidden at the start of every bind and shown only on the video-cover
        // branch.
        helper.setGone(R.id.mIvVideoIcon, true);
        if (TextUtils.isEmpty(item.getImages())) {
            MomentsListEntity.ListEntity.VideosEntity videos = item.getVideos();
            if (videos == null) {
                iv.setVisibility(View.GONE);
            } else {
                helper.setGone(R.id.mIvVideoIcon, false);
                iv.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithError(context, videos.getVideoCover(), iv, R.drawable.error);
            }
        } else {
            iv.setVisibility(View.VISIBLE);
            // For example, "a.jpg,b.jpg" previews only "a.jpg".
            String[] images = item.getImages().split(",");
            ImageLoader.loadImageWithError(context, images[0], iv, R.drawable.error);
        }

        helper.setText(R.id.mTvDes, item.getContent());
    }

    private void setMonthText(final BaseViewHolder helper, String month) {
        try {
            final String[] resStrings = context.getResources().getStringArray(R.array.base_12_month);
            // "03" parses to 3 and picks index 2, the third month name. A non-numeric or
            // out-of-range month throws, is caught, and leaves the month text unchanged.
            helper.setText(R.id.mTvMonth, resStrings[Integer.parseInt(month) - 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
