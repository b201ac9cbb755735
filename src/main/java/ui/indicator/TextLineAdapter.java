/*
 * Feeds a pager navigator with text tabs built from string resource ids, a thin line indicator,
 * and per-tab color and scale effects. getTitleView inflates a BoldTextView per position and
 * registers callbacks that set the text color and scale the text by the enter or leave fraction
 * they receive.
 */
package ui.indicator;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;

import com.fenvanor.ui.R;
import com.fenvanor.ui.widget.BoldTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import util.DensityUtil;

/**
 * @ClassName: TextLineAdapter
 */
public class TextLineAdapter extends CommonNavigatorAdapter {

  private int[] texts;
  @ColorInt
  private int normalColor;
  @ColorInt
  private int selectedColor;
  @ColorInt
  private int[] indicatorColors;

  private ItemClickListener listener = null;
  private float selectedScale;
  private final int textSize;
  private boolean bold;

  /**
   * size is taken as pixels and scale is the text scale at the unselected end, 1.0 being full size;
   * both colors resolve to the same resource, so the onSelected and onDeselected callbacks set the
   * same text color.
   */
  public TextLineAdapter(Context context, int[] texts, float scale, int size, boolean bold,
      @ColorInt int[] indicatorColors) {
    this.texts = texts;
    this.selectedScale = scale;
    this.textSize = size;
    this.bold = bold;
    this.normalColor = context.getResources()
        .getColor(R.color.color_32374F);
    this.selectedColor = context.getResources()
        .getColor(R.color.color_32374F);
    this.indicatorColors = indicatorColors;
  }

  @Override
  public int getCount() {
    return texts != null ? texts.length : 0;
  }

  @Override
  public IPagerIndicator getIndicator(Context context) {
    LinePagerIndicator indicator = new LinePagerIndicator(context);
    indicator.setMode(0);
    // A 1.5dp tall line with a 1dp corner radius, both converted to pixels by DensityUtil.
    indicator.setLineHeight(DensityUtil.dip2px(context, 1.5));
    indicator.setRoundRadius(DensityUtil.dip2px(context, 1.0));
    indicator.setStartInterpolator(new AccelerateInterpolator());
    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
    indicator.setColors(indicatorColors);
    return indicator;
  }

  @Override
  public IPagerTitleView getTitleView(final Context context, final int position) {
    final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

    View customLayout = LayoutInflater.from(context).inflate(R.layout.ui_item_comm_indicator_text,
        commonPagerTitleView, false);
    final BoldTextView textView = customLayout.findViewById(R.id.ui_item_indicator_tv);
    textView.setText(texts[position]);
    // COMPLEX_UNIT_PX applies the constructor's size as raw pixels rather than sp.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    commonPagerTitleView.setContentView(customLayout);

    commonPagerTitleView.setOnPagerTitleChangeListener(
        new CommonPagerTitleView.OnPagerTitleChangeListener() {
          @Override
          public void onSelected(int index, int totalCount) {
            // A selectedColor of -1 falls back to the color_white_alpha60 resource.
            textView.setTextColor(
                selectedColor != -1 ? selectedColor
                    : context.getResources()
                        .getColor(R.color.color_white_alpha60));
          }

          @Override
          public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            // The pivot is the right edge when leftToRight and the left edge otherwise; before the
            // first measure both measured sizes are zero, which puts the pivot at the top-left.
            textView.setPivotX(leftToRight ? textView.getMeasuredWidth() : 0);
            textView.setPivotY(textView.getMeasuredHeight() * 0.5f);
            // Scale runs from selectedScale at enterPercent 0 up to 1.0 at enterPercent 1: with
            // scale 0.8 and enterPercent 0.5 it is 0.8 + 0.2 × 0.5 = 0.9.
            textView.setScaleX(selectedScale + (1.0f - selectedScale) * enterPercent);
            textView.setScaleY(selectedScale + (1.0f - selectedScale) * enterPercent);
          }

          @Override
          public void onDeselected(int index, int totalCount) {
            textView.setTextColor(
                normalColor != -1 ? normalColor
                    : context.getResources()
                        .getColor(R.color.white));
          }

          @Override
          public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            // Pivot mirrors onEnter: left edge when leftToRight, right edge otherwise, vertically
            // centered.
            textView.setPivotX(leftToRight ? 0 : textView.getMeasuredWidth());
            textView.setPivotY(textView.getMeasuredHeight() * 0.5f);
            // Scale falls from 1.0 at leavePercent 0 to selectedScale at leavePercent 1: scale 0.8
            // and leavePercent 0.25 give 1 − 0.2 × 0.25 = 0.95.
            textView.setScaleX(1.0f + (selectedScale - 1.0f) * leavePercent);
            textView.setScaleY(1.0f + (selectedScale - 1.0f) * leavePercent);
          }
        });
    // position is captured per view and listener is read at click time, so a listener set later
    // still fires.
    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onItemClick(position);
        }
      }
    });

    return commonPagerTitleView;
  }

  public void setOnItemClickListener(ItemClickListener listener) {
    this.listener = listener;
  }

  /**
   * Views already built keep their text; the new ids reach only later getCount and getTitleView
   * calls.
   */
  public void setTexts(int[] texts) {
    this.texts = texts;
  }

  public interface ItemClickListener {

    void onItemClick(int position);
  }
}
