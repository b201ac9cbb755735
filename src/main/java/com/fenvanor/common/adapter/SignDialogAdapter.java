/*
 * Binds the seven daily sign-in reward cells, sizing each cell by its position and colouring it as
 * today's, upcoming or already signed by comparing its position with signedDays. Every style
 * choice is made from the holder's layout position, and the first six cells share one width while
 * the seventh is wider.
 */
package com.fenvanor.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.SignGiftBean;
import com.fenvanor.config.R;
import com.hjq.shape.layout.ShapeLinearLayout;

import image.ImageLoader;

public class SignDialogAdapter extends BaseQuickAdapter<SignGiftBean.SignEntryBean, BaseViewHolder> {

    /**
     * Used in convert for dimensions and image loading.
     */
    private Context context;
    /**
     * Count of days signed; compared with each cell's one-based position to pick its style.
     */
    private int signedDays;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SignGiftBean.SignEntryBean item) {
        context = getContext();
        ShapeLinearLayout view1 = helper.getView(R.id.mLlView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // width
                ViewGroup.LayoutParams.WRAP_CONTENT  // height
        );
        // The cell at position 6, the seventh day, gets the 144dp width and all earlier cells get
        // 67dp.
        params.width = context.getResources().getDimensionPixelSize(helper.getLayoutPosition()==6?R.dimen.dp_144: R.dimen.dp_67);
        view1.setLayoutParams(params);
       helper.setText(R.id.tv_name,item.title);
       ImageLoader.loadImage(context,item.icon, helper.getView(R.id.iv_icon),R.drawable.error);
       helper.setText(R.id.tv_num,"x"+item.num);

        // A cell is highlighted when its day number equals signedDays, or when it is day 7 and
        // signedDays is 7 or more; with signedDays 9, day 7 is highlighted and days 1 to 6 fall to
        // the signed branch.
        if ((helper.getLayoutPosition()+1 == signedDays) || ((helper.getLayoutPosition()+1)==7&&signedDays>=7)) {
             // current highlight
            helper.setTextColorRes(R.id.tv_name, R.color.color_8166F6);
            helper.setTextColorRes(R.id.tv_num, R.color.color_8166F6);

            view1.getShapeDrawableBuilder()
                    .setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.dp_6))
                    .setSolidColor(getContext().getResources().getColor(R.color.color_6E3EFF_10))
                    .intoBackground();
        } else if ((helper.getLayoutPosition() + 1 > signedDays)) {  // Not signed in yet
            helper.setTextColorRes(R.id.tv_name, R.color.color_CDD1DD);
            helper.setTextColorRes(R.id.tv_num, R.color.color_32374F);
            view1.getShapeDrawableBuilder()
                    .setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.dp_6))
                    .setSolidColor(getContext().getResources().getColor(R.color.color_F8F9FD))
                    .intoBackground();
        } else {//Have signed in
            helper.setTextColorRes(R.id.tv_name, R.color.color_CDD1DD);
            helper.setTextColorRes(R.id.tv_num, R.color.color_CDD1DD);
            view1.getShapeDrawableBuilder()
                    .setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.dp_6))
                    .setSolidColor(getContext().getResources().getColor(R.color.color_F8F9FD))
                    .intoBackground();

        }
    }

    protected SignDialogAdapter() {
        super(0);
    }
}
