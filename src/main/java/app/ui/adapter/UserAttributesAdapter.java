/*
 * Backs a list of attribute rows, each showing an item's name and an icon. The icon comes from a
 * drawable resource id when getRes is positive and is otherwise loaded from getUrl through
 * ImageLoader. Rows are recycled through a ViewHolder kept in the view tag, and setItems replaces
 * the contents in place.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvanor.common.bean.UserAttributesBean;
import com.fenvanor.home.R;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class UserAttributesAdapter extends BaseAdapter {

    private Context context;
    private List<UserAttributesBean> items;

    /**
     * A null list becomes an empty ArrayList so getCount never sees null. A non-null list is kept
     * by reference, so setItems clears and refills the caller's own list.
     */
    public UserAttributesAdapter(Context context, List<UserAttributesBean> items) {
        this.context = context;
        this.items = items;
        if(this.items == null){
            this.items = new ArrayList<>();
        }
    }

    public void setItems(List<UserAttributesBean> items) {
        // Null or empty input is ignored and the old rows stay, so this method can never empty the
        // adapter.
        if(items != null && items.size() > 0){
            List<UserAttributesBean> newItems = new ArrayList<>(items);
            this.items.clear();
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon;
        TextView title;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.detail_crad_item_info_layout, null);
            icon = convertView.findViewById(R.id.dynamic_img);
            title = convertView.findViewById(R.id.dynamic_text);
            
            ViewHolder holder = new ViewHolder();
            holder.icon = icon;
            holder.title = title;
            convertView.setTag(holder);
        } else {
            // The cast relies on every recycled view coming from the inflate branch above, which
            // stores a ViewHolder as its tag.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            icon = holder.icon;
            title = holder.title;
        }
        
        UserAttributesBean mTopBarTab = items.get(position);
        title.setText(mTopBarTab.getName());
        // A resource id of 0 or less counts as absent, so the URL path is used instead.
        if(mTopBarTab.getRes() > 0){
            icon.setImageDrawable(context.getDrawable(mTopBarTab.getRes()));
        }else{
            ImageLoader.load(context, mTopBarTab.getUrl(), icon);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
