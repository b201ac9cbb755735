/*
 * Feeds a pager navigator with text tabs from string resource ids, a short rounded line indicator,
 * and color and optional scale effects on each tab. Two constructors set the same fields from
 * either caller-supplied or resource values, and setColors, setIndicatorColors and setScaleEnabled
 * change them afterward. Title callbacks read the color and scaleEnabled fields each time they
 * run, while the indicator reads indicatorColors only when getIndicator builds it, so the order of
 * setter calls relative to view creation decides what changes.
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
 * @ClassName: CommIndicatorAdapter
 */
public class CommIndicatorAdapter extends CommonNavigatorAdapter {

  private final int[] texts;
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
  private boolean scaleEnabled = true;

  /**
   * size is taken as pixels here and the indicator colors are the caller's; scaleEnabled stays
   * true until setScaleEnabled changes it.
   */
  public CommIndicatorAdapter(Context context, int[] texts, float scale, int size, boolean bold,
      @ColorInt int[] indicatorColors) {
    this.texts = texts;
    this.selectedScale = scale;
    this.textSize = size;
    this.bold = bold;
    this.normalColor = context.getResources()
        .getColor(R.color.color_989ba6);
    this.selectedColor = context.getResources()
        .getColor(R.color.color_32374F);
    this.indicatorColors = indicatorColors;
  }

  /**
   * Unlike the other constructor, size here is a dimension resource id resolved to pixels; scale
   * is fixed at 0.8 and all colors, including a one-entry indicator array, come from resources.
   */
  public CommIndicatorAdapter(Context context, int[] texts,
      int size) {
    this.selectedScale = 0.8f;
    this.bold = true;
    this.texts = texts;
    this.normalColor = context.getResources()
        .getColor(R.color.color_ABB0C2);
    this.selectedColor = context.getResources()
        .getColor(R.color.color_6E3EFF);
    this.indicatorColors = new int[]{context.getResources()
        .getColor(R.color.color_6E3EFF)};
    this.textSize = context.getResources()
        .getDimensionPixelSize(size);
  }

  @Override
  public int getCount() {
    return texts != null ? texts.length : 0;
  }

  @Override
  public IPagerIndicator getIndicator(Context context) {
    LinePagerIndicator indicator = new LinePagerIndicator(context);
    indicator.setMode(2);
    // A 4dp tall, 15dp wide line with 2dp corners, each converted to pixels by DensityUtil.
    indicator.setLineHeight(DensityUtil.dip2px(context, 4.0));
    indicator.setLineWidth(DensityUtil.dip2px(context, 15.0));
    indicator.setRoundRadius(DensityUtil.dip2px(context, 2.0));
    indicator.setStartInterpolator(new AccelerateInterpolator());
    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
    // Read only here, so setColors or setIndicatorColors after this call affects indicators built
    // later, not this one.
    indicator.setColors(indicatorColors);
    return indicator;
  }

  @Override
  public IPagerTitleView getTitleView(final Context context, final int position) {
    final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

    View customLayout = LayoutInflater.from(context)
        .inflate(R.layout.ui_item_comm_indicator, commonPagerTitleView, false);
    // the layout's root view is the text view itself
    final BoldTextView textView = (BoldTextView) customLayout;
    // position must be below the texts length; each entry is a string resource id.
    textView.setText(texts[position]);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    commonPagerTitleView.setContentView(customLayout);

    commonPagerTitleView.setOnPagerTitleChangeListener(
        new CommonPagerTitleView.OnPagerTitleChangeListener() {
          @Override
          public void onSelected(int index, int totalCount) {
            // A selectedColor of -1, for example passed through setColors, falls back to
            // color_white_alpha60.
            textView.setTextColor(
                selectedColor != -1 ? selectedColor
                    : context.getResources()
                        .getColor(R.color.color_white_alpha60));
          }

          @Override
          public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            // With scaling off the view keeps whatever scale it last had, 1.0 if it was never
            // scaled, since nothing here resets it.
            if (scaleEnabled) {
              textView.setPivotX(leftToRight ? textView.getMeasuredWidth() : 0);
              textView.setPivotY(textView.getMeasuredHeight() * 0.5f);
              // For scale 0.8 and enterPercent 0.5: 0.8 + 0.2 × 0.5 = 0.9, reaching 1.0 at
              // enterPercent 1.
              textView.setScaleX(selectedScale + (1.0f - selectedScale) * enterPercent);
              textView.setScaleY(selectedScale + (1.0f - selectedScale) * enterPercent);
            }
          }

          @Override
          public void onDeselected(int index, int totalCount) {
            // A normalColor of -1 falls back to the white resource.
            textView.setTextColor(
                normalColor != -1 ? normalColor
                    : context.getResources()
                        .getColor(R.color.white));
          }

          @Override
          public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            if (scaleEnabled) {
              textView.setPivotX(leftToRight ? 0 : textView.getMeasuredWidth());
              textView.setPivotY(textView.getMeasuredHeight() * 0.5f);
              textView.setScaleX(1.0f + (selectedScale - 1.0f) * leavePercent);
              // For scale 0.8 and leavePercent 0.75: 1 − 0.2 × 0.75 = 0.85, reaching selectedScale
              // at leavePercent 1.
              textView.setScaleY(1.0f + (selectedScale - 1.0f) * leavePercent);
            }
          }
        });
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

  /**
   * The text colors reach existing title views at their next callback; the indicator array reaches
   * only indicators built afterward.
   */
  public void setColors(@ColorInt int normalColor, @ColorInt int selectedColor,
      @ColorInt int[] indicatorColors) {
    this.normalColor = normalColor;
    this.selectedColor = selectedColor;
    this.indicatorColors = indicatorColors;
  }

  public void setIndicatorColors(@ColorInt int[] indicatorColors) {
    this.indicatorColors = indicatorColors;
  }

  public void setScaleEnabled(boolean scaleEnabled) {
    this.scaleEnabled = scaleEnabled;
  }

  public void setOnItemClickListener(ItemClickListener listener) {
    this.listener = listener;
  }

  public interface ItemClickListener {

    void onItemClick(int position);
  }
}
