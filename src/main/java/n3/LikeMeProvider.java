/*
 * Draws a followed user found by a friends search: avatar and nickname, and the chat button
 * (btn_state_bg_img) that the search screen listens to.
 */
package n3;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.like.bean.LikeMeBean;

import image.ImageLoader;

public class LikeMeProvider extends QuickItemBinder<LikeMeBean.ListEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.chat_item_search_result;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, LikeMeBean.ListEntity data) {
        LikeMeBean.FollowedEntity user = data.getFollowed();
        ImageLoader.loadImage(getContext(), user == null ? null : user.getAvatar(), holder.getView(R.id.chat_search_item_avatar_iv));
        holder.setText(R.id.chat_search_item_name_tv, user == null ? null : user.getNickname());
        holder.setText(R.id.chat_search_item_desc_tv, null);
        holder.setVisible(R.id.btn_state_bg_img, user != null);
    }
}
