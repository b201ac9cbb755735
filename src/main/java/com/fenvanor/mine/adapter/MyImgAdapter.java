/*
 * The Me tab's strip of album thumbnails: the first entry (a picture with no address) is the add
 * entry, the others the album's pictures; the entry at the selected position is drawn framed.
 */
package com.fenvanor.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.MinePictureEntity;
import com.fenvanor.mine.R;

import java.util.List;

import image.ImageLoader;

public class MyImgAdapter extends BaseQuickAdapter<MinePictureEntity, BaseViewHolder> {

    private int selectPosition;

    public MyImgAdapter(Context context, List<MinePictureEntity> data) {
        super(R.layout.detail_photo_item_layout, data);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MinePictureEntity item) {
        boolean selected = getItemPosition(item) == selectPosition;
        holder.setGone(R.id.detail_photo_view, selected);
        holder.setGone(R.id.detail_photo_select_view, !selected);
        ImageView image = holder.getView(selected ? R.id.detail_photo_select_img : R.id.detail_photo_img);
        if (item.getImages() == null) {
            image.setImageResource(R.drawable.chat_icon_create_team_add);
        } else {
            ImageLoader.load(getContext(), item.getImages(), image, R.drawable.error);
        }
    }
}
