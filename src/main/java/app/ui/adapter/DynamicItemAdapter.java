/*
 * Lists DynamicItemBean entries where each row is either text or an image. When isText is true,
 * the url field is shown as text; otherwise it is loaded as an image with R.drawable.error as
 * fallback. Views are recycled through a ViewHolder in the tag, and both visibilities are set on
 * every bind so a recycled row never keeps the other mode.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvanor.home.R;
import com.fenvanor.home.bean.DynamicItemBean;
import com.fenvanor.ui.view.roundediv.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class DynamicItemAdapter extends BaseAdapter {

    private Context context;
    private List<DynamicItemBean> items;

    /**
     * A null list becomes an empty ArrayList. A non-null list is kept by reference, so later
     * setItems calls mutate the caller's list.
     */
    public DynamicItemAdapter(Context context, List<DynamicItemBean> items) {
        this.context = context;
        this.items = items;
        if(this.items == null){
            this.items = new ArrayList<>();
        }
    }

    /**
     * Returns the backing list itself, so changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<DynamicItemBean> getItems() {
        return items;
    }

    public void setItems(List<DynamicItemBean> items) {
        // Null or empty input leaves the current rows and skips the refresh.
        if(items != null && items.size() > 0){
            List<DynamicItemBean> newItems = new ArrayList<>(items);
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
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoundedImageView icon;
        TextView title;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.detail_dynamic_item_layout, null);
            icon = convertView.findViewById(R.id.dynamic_img);
            title = convertView.findViewById(R.id.dynamic_user_text);

            ViewHolder holder = new ViewHolder();
            holder.icon = icon;
            holder.text = title;
            convertView.setTag(holder);
        } else {
            // The tag is always the ViewHolder stored by the inflate branch above.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            icon = holder.icon;
            title = holder.text;
        }

        DynamicItemBean mTopBarTab = items.get(position);
        if(mTopBarTab.isText){
            icon.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(mTopBarTab.url);
        }else{
            icon.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            // items.get(position) is the same entry as mTopBarTab.
            ImageLoader.loadWithError(context, items.get(position).url, icon, R.drawable.error);
        }

        return convertView;
    }

    static class ViewHolder {
        RoundedImageView icon;
        TextView text;
    }
}
