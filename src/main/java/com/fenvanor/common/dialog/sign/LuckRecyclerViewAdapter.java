/*
 * Renders the grid for the sign-in wheel. The item count is rowCount times columnCount from
 * LuckWheelController. Cells whose adapter position appears in the controller's positionToItem map
 * inflate the prize layout, and all other cells inflate an empty layout. The adapter builds and
 * owns the LuckWheelController and gives it a listener that toggles the check mark on the cell the
 * spin currently passes. It also hands the dialog's finish listener through to the controller.
 * Because the controller computes its positions in its constructor, the static row and column
 * counts must be set before this adapter is created.
 */
package com.fenvanor.common.dialog.sign;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.common.bean.SignGiftBean;
import com.fenvanor.config.R;

import java.util.List;

import image.ImageLoader;

public class LuckRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "LuckRecyclerViewAdapter";
    private RecyclerView recyclerView;
    /**
     * Public so the click flow can start the spin on the same controller whose map drives view
     * types and binding.
     */
    public LuckWheelController luckWheel;
    private Context context;

    public LuckRecyclerViewAdapter(RecyclerView recyclerView, List<SignGiftBean.SignEntryBean> items, Context context, LuckWheelController.FinishListener finishListener) {
        this.context = context;
        this.recyclerView = recyclerView;

        luckWheel = new LuckWheelController(items, new LuckWheelController.PositionListener() {
            @Override
            public void onPositionSelected(int position, boolean isSelect) {
                setItemChecked(position, isSelect);
            }
        });
        luckWheel.setFinishListener(finishListener);
    }

    // 根据position Check一个Item
    private void setItemChecked(int position, boolean isSelect) {
        // Only the view on screen changes; the bean's isCheked flag is not written, so a later
        // rebind shows whatever that flag holds.
        LuckViewHolder viewHolder = (LuckViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        viewHolder.okView.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return LuckWheelController.rowCount * LuckWheelController.columnCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Prize cells get view type 1 and all others -1; onCreateViewHolder keys off exactly these
        // values, so view type and holder class always agree.
        if (luckWheel.positionToItem.containsKey(position)) {
            return 1;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder");
        if (luckWheel.positionToItem.containsKey(position)) {
            SignGiftBean.SignEntryBean item = (SignGiftBean.SignEntryBean) luckWheel.positionToItem.get(position);
            LuckViewHolder viewHolder = (LuckViewHolder) holder;
            // Filler beans built with a drawable id carry a non-zero imagPath and load locally;
            // server entries load icon, with an error drawable as fallback.
            if (item.imagPath != 0) {
                ImageLoader.loadResource(context, item.imagPath, viewHolder.iconView);
            } else {
                ImageLoader.loadWithError(context, item.icon, viewHolder.iconView,R.drawable.error);
            }
            // pos is the ring index written by fillSignEntries, so neighbouring ring cells
            // alternate between the two color resources.
            if (item.pos % 2 == 0) {
                viewHolder.container.setBackgroundResource(R.color.color_AD65FF);
            } else {
                viewHolder.container.setBackgroundResource(R.color.color_E5B0FF);
            }
            boolean isCheked = item.isCheked;
            viewHolder.okView.setVisibility(isCheked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder");
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luck, parent, false);
            holder = new LuckViewHolder(layout);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luck_empty, parent, false);
            holder = new EmptyViewHolder(layout);
        }

        return holder;
    }


    class LuckViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        View okView;
        ViewGroup container;

        LuckViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_luck);
            okView = itemView.findViewById(R.id.iv_luck_ok);
            container = (ViewGroup) itemView.findViewById(R.id.container);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {


        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
