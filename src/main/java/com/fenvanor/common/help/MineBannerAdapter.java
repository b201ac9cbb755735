/*
 * The Me tab's own banner: a slide per offer, by the banner's status (2 the VIP group, any other
 * the VIP offer), each shown by its picture.
 */
package com.fenvanor.common.help;

import android.widget.ImageView;

import com.fenvanor.config.R;
import com.fenvanor.common.bean.BannerBean;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class MineBannerAdapter extends BannerImageAdapter<BannerBean> {

    public MineBannerAdapter(List<BannerBean> data) {
        super(data);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.imageView.setImageResource(data.status == 2 ? R.drawable.chat_icon_create_team_vip : R.drawable.mine_new_vip_have);
    }
}
