/*
 * Draws a user found by a people search: avatar, nickname and id, and the chat button
 * (btn_state_bg_img) that the search screen listens to.
 */
package n3;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.bean.PersonsBean;

import image.ImageLoader;

public class PersonProvider extends QuickItemBinder<PersonsBean> {
    @Override
    public int getLayoutId() {
        return R.layout.chat_item_search_result;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PersonsBean data) {
        ImageLoader.loadImage(getContext(), data.getAvatar(), holder.getView(R.id.chat_search_item_avatar_iv));
        holder.setText(R.id.chat_search_item_name_tv, data.getNickname());
        holder.setText(R.id.chat_search_item_desc_tv, getContext().getString(R.string.chat_search_user_id, data.getId()));
        holder.setVisible(R.id.btn_state_bg_img, true);
    }
}
