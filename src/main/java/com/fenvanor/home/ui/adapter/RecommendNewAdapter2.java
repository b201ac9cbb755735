/*
 * Binds RecommendBean entries into item_recommend_new_layout2 cards. Besides name, avatar and
 * status icons, each card carries certification and ID badges, a constellation label, the first
 * interest tag, and either a strip of up to three photos or the slogan. One SVGAVideoEntity,
 * supplied through setVideoEntity, is shared by all cards. An attach listener installed in
 * onAttachedToRecyclerView builds a fresh SVGADrawable from that entity each time a card view
 * enters the window. Cards attached before the entity is set stay without animation until they are
 * attached again.
 */
package com.fenvanor.home.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.ui.widget.SexAgeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;

import java.util.ArrayList;
import java.util.List;

import util.GenderUtil;
import app.util.TextUtil;
import util.StringUtils;
import image.ImageLoader;

public class RecommendNewAdapter2 extends BaseQuickAdapter<RecommendBean, BaseViewHolder> implements LoadMoreModule {
    private int viewType;

    /**
     * Shared animation data. It stays null until setVideoEntity is called, and while it is null
     * the attach listener leaves cards untouched.
     */
    SVGAVideoEntity videoEntity;

    public RecommendNewAdapter2(int viewType) {
        super(R.layout.item_recommend_new_layout2);
        this.viewType = viewType;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Removes every child attach listener on this RecyclerView, including any added elsewhere,
        // so attaching this adapter again leaves only the one listener added below.
        recyclerView.clearOnChildAttachStateChangeListeners();
        // Starts the shared SVGA animation on every item view that gets attached
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The lookup runs inside each attached child. Children with no SVGAImageView under
                // this id, such as header views, fail the instanceof test and are skipped.
                View svgaImageView = view.findViewById(R.id.featured_video_iv);
                if (svgaImageView instanceof SVGAImageView) {
                    SVGAImageView svgaImageView1 = (SVGAImageView) svgaImageView;
                    if (videoEntity == null) {
                        return;
                    }
                    // Keeps the drawable on the view across detaching. A new drawable is still
                    // created on each attach.
                    svgaImageView1.setClearsAfterDetached(false);
                    SVGADrawable svgaDrawable = new SVGADrawable(videoEntity);
                    svgaImageView1.setVisibility(View.VISIBLE);
                    svgaImageView1.setImageDrawable(svgaDrawable);
                    svgaImageView1.setLoops(-1);
                    svgaImageView1.startAnimation();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendBean userBean) {
        bindItem(baseViewHolder, userBean);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendBean item, List<?> payloads) {
        bindItem(holder, item);
    }

    /**
     * Shifts the data index by one when a header exists, so data index 0 becomes adapter position
     * 1, and passes a payload so the payload convert overload performs the rebind.
     */
    public void refreshItem(int position) {
        notifyItemRangeChanged(hasHeaderLayout() ? position + 1 : position, 1, 1);
    }

    /**
     * Can be called before or after the list is shown, but only cards attached afterwards pick up
     * the new entity.
     */
    public void setVideoEntity(SVGAVideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    public void bindItem(BaseViewHolder holder, RecommendBean item) {
        TextView nameTextView = holder.getView(R.id.recommend_name_tv);
        nameTextView.setText(item.nickname);
        holder.getView(R.id.recommend_item_online_view).setVisibility(item.online ? View.VISIBLE : View.GONE);
        ImageView stateIv = holder.getView(R.id.recommend_state_iv);
        stateIv.setImageResource(item.isFirstChat ? R.drawable.ui_icon_hi_shadow : R.drawable.ui_icon_chat_shadow);
        ImageView avatarImageView = holder.getView(R.id.recommend_item_avatar_iv);
        ImageLoader.loadImageWithPlaceholder(getContext(), item.avatar, avatarImageView, GenderUtil.avatarPlaceholder(item.gender));

        holder.setGone(R.id.recommend_vip_iv, !item.vip);

        holder.setGone(R.id.mIvCertification, !item.avatared);
        // The label is hidden for a null or empty constellation; its text is set either way.
        holder.setGone(R.id.mTvConstellation, TextUtils.isEmpty(item.constellation));
        holder.setText(R.id.mTvConstellation, item.constellation);
        holder.setGone(R.id.mIvIdCard, !item.realNamed);

        // useTag goes through TextUtil.splitCsv and only the first entry is shown. An empty result
        // hides the tag view, so recycled cards never keep a stale tag.
        List<String> strings = TextUtil.splitCsv(item.useTag);
        if (strings.size() > 0) {
            holder.setText(R.id.mTvTag, strings.get(0));
            holder.setGone(R.id.mTvTag, false);
        } else {
            holder.setGone(R.id.mTvTag, true);
        }


        SexAgeView sexAgeView = holder.getView(R.id.recommend_sex_sav);
        sexAgeView.setGenderAge(item.gender, item.age);
        // The cast requires the SexAgeView to sit directly in a ConstraintLayout. Its top margin
        // is changed below depending on which content row shows.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) sexAgeView.getLayoutParams();




        List<String> strings1 = TextUtil.splitCsv(item.images);

        // With images, a new horizontal WinnowOnlyImgAdapter is attached on every bind, nested
        // scrolling is turned off, and the slogan is hidden. Without images, the slogan shows and
        // the strip is hidden.
        if (strings1.size() > 0) {
            RecyclerView recyclerView = holder.getView(R.id.recycleView);
            WinnowOnlyImgAdapter adapter = new WinnowOnlyImgAdapter(R.layout.home_item_rv_img_only);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            // Show at most the first three images
            List<String> strings2 = new ArrayList<>();
            // The loop walks the whole list but keeps only indices 0 to 2, so a list of five
            // images yields its first three.
            for (int i = 0; i < strings1.size(); i++) {
                if (i<3){
                    strings2.add(strings1.get(i));
                }
            }
            adapter.setList(strings2);
            holder.setGone(R.id.mTvSlogan, true);
            holder.setGone(R.id.recycleView, false);
            // The SexAgeView sits 10dp below its neighbour when the photo strip shows and 15dp
            // when the slogan shows. The requestLayout call after the branches applies the changed
            // margin.
            layoutParams.topMargin = StringUtils.dpToPx(getContext(),10f);
        } else {
            holder.setText(R.id.mTvSlogan, item.slogan);
            holder.setGone(R.id.mTvSlogan, false);
            holder.setGone(R.id.recycleView, true);
            layoutParams.topMargin = StringUtils.dpToPx(getContext(),15f);
        }
        sexAgeView.requestLayout();
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
