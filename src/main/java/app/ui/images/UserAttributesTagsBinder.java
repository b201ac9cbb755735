/*
 * Fills a FlexboxLayout with one icon-and-label view per user attribute, replacing whatever the
 * layout held before. The list is fixed at construction and a null list becomes an empty one, so
 * in that case populate only clears the layout.
 */
package app.ui.images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvanor.common.bean.UserAttributesBean;
import com.fenvanor.config.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class UserAttributesTagsBinder {

    private List<UserAttributesBean> attributes;
    private Context context;

    public UserAttributesTagsBinder(Context context, List<UserAttributesBean> attributes) {
        this.context = context;
        this.attributes = attributes;
        if (this.attributes == null) {
            this.attributes = new ArrayList<>();
        }
    }

    /**
     * Views are rebuilt from scratch on each call; calling removeAllViews first keeps repeated
     * calls from stacking duplicates.
     */
    public void populate(FlexboxLayout fl_ta) {
        if (attributes == null) {
            return;
        }
        fl_ta.removeAllViews();
        for (UserAttributesBean it : attributes) {
            // Inflated with no parent, so the view gets its layout params from the FlexboxLayout
            // when addView attaches it.
            final View inflate = LayoutInflater.from(context).inflate(R.layout.detail_crad_item_info_layout, null);
            final ImageView dynamic_img = inflate.findViewById(R.id.dynamic_img);
            final TextView dynamic_text = inflate.findViewById(R.id.dynamic_text);
            dynamic_text.setText(it.getName());
            // A positive resource id wins over the URL; only a zero or negative id falls back to
            // loading the image from getUrl.
            if (it.getRes() > 0) {
                dynamic_img.setImageDrawable(context.getDrawable(it.getRes()));;
            } else {
                ImageLoader.loadImage(context, it.getUrl(),dynamic_img);
            }
            fl_ta.addView(inflate);
        }
    }

}
