/*
 * Binds rows of a paged notice list: the sender's avatar and name, a preview of the associated
 * post, and either a like icon or a reward label. The preview shows the post text when it has no
 * images, its first image when it has some, and nothing when there is no associated post. Taps on
 * the avatar reach the host through the adapter's child-click listener.
 */
package com.fenvanor.moments.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.moments.R;
import com.fenvanor.moments.entity.MomentNoticeEntity;

import image.ImageLoader;

public class MomentNoticeAdapter extends BaseQuickAdapter<MomentNoticeEntity.ListEntity, BaseViewHolder> implements LoadMoreModule {

    public MomentNoticeAdapter() {
        super(R.layout.moments_notice_item_layout);
        // Registers the avatar so taps on it reach the child-click listener set by the host.
        addChildClickViewIds(R.id.moments_notice_item_avatar_iv);
    }

    private void bindNoticeItem(BaseViewHolder holder,MomentNoticeEntity.ListEntity item){
        // getUser() is read without a null check, so each item needs a user.
        ImageLoader.load(getContext(),item.getUser().getAvatar(),holder.getView(R.id.moments_notice_item_avatar_iv),R.drawable.error);
        holder.setText(R.id.moments_notice_item_name_tv,item.getUser().getName());
        if(item.getAssoc() != null){
            if(TextUtils.isEmpty(item.getAssoc().getImages())){
                // setGone(id, true) hides the view; the text and image previews are shown one at a
                // time.
                holder.setGone(R.id.moments_notice_item_text_tv,false);
                holder.setGone(R.id.moments_notice_item_image_iv,true);
                holder.setText(R.id.moments_notice_item_text_tv,item.getAssoc().getContent());
            }else{
                holder.setGone(R.id.moments_notice_item_text_tv,true);
                holder.setGone(R.id.moments_notice_item_image_iv,false);
                String images = item.getAssoc().getImages();
                if (!TextUtils.isEmpty(images)) {
                    // For an images value such as "a.jpg,b.jpg", only "a.jpg" is loaded as the
                    // preview.
                    String[] imageArray = images.split(",");
                    if (imageArray.length > 0) {
                        ImageLoader.load(getContext(),imageArray[0],holder.getView(R.id.moments_notice_item_image_iv),R.drawable.error);
                    }
                }else{
                    holder.setGone(R.id.moments_notice_item_image_iv,true);
                }
            }
        }else{
            holder.setGone(R.id.moments_notice_item_text_tv,true);
            holder.setGone(R.id.moments_notice_item_image_iv,true);
        }

        // Only operateValue 2 shows the reward label instead of the like icon; 0, 1 and every
        // other value show the like icon.
        if (item.getOperateValue() == 0 || item.getOperateValue() != 2) {
            holder.setGone(R.id.moments_notice_item_like_iv, false);
            holder.setGone(R.id.moments_notice_item_reward_tv, true);
        }else{
            holder.setGone(R.id.moments_notice_item_like_iv, true);
            holder.setGone(R.id.moments_notice_item_reward_tv, false);
        }
        
    }
    
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(BaseViewHolder h, MomentNoticeEntity.ListEntity item) {
        bindNoticeItem(h,item);
    }
}
