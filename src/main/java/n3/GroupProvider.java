/*
 * Draws a group found by a group search: its avatar, name and member count.
 */
package n3;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.bean.GroupsBean;

import image.ImageLoader;

public class GroupProvider extends QuickItemBinder<GroupsBean> {
    @Override
    public int getLayoutId() {
        return R.layout.chat_item_search_result;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GroupsBean data) {
        // The avatar goes through ImageLoader, which loads nothing when the context is an Activity
        // already finishing or destroyed, or when the view is missing.
        ImageLoader.loadImage(getContext(), data.getAvatar(), holder.getView(R.id.chat_search_item_avatar_iv));
        holder.setText(R.id.chat_search_item_name_tv, data.getName());
        // The member count is formatted into a string resource, so its wording and placement come
        // from the resource.
        holder.setText(R.id.chat_search_item_desc_tv, getContext().getString(R.string.chat_search_group_members, data.getMemberCount()));
    }
}
