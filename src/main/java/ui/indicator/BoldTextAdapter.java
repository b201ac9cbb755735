/*
 * Feeds a pager navigator with text tabs from string resource ids, a thin line indicator, and scale
 * effects that follow the selection. getTitleView inflates a BoldTextView per position; its
 * onSelected and onDeselected callbacks set the text color and reapply the bold style chosen at
 * construction, while onEnter and onLeave scale the text by the fraction passed in.
 */
package ui.indicator;

import android.content.Context;
import android.graphics.Typeface;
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

public class BoldTextAdapter extends CommonNavigatorAdapter {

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
   * size is used as pixels; normal and selected colors resolve to the same resource, so text color
   * stays the same across selection and only scale distinguishes the selected tab.
   */
  public BoldTextAdapter(Context context, int[] texts, float scale, int size, boolean bold,
      @ColorInt int[] indicatorColors) {
    this.texts = texts;
    this.selectedScale = scale;
    this.textSize = size;
    this.bold = bold;
    this.normalColor = context.getResources()
        .getColor(R.color.color_333333);
    this.selectedColor = context.getResources()
        .getColor(R.color.color_333333);
    this.indicatorColors = indicatorColors;
  }

  /**
   * Depends only on the bold field, so onSelected and onDeselected apply the same weight; each
   * branch sets both the typeface style and setBoldText, so every call overwrites both settings.
   */
  private void applyBoldStyle(BoldTextView textView) {
    if (bold) {
      textView.setBoldText(0.6f);
      // Style 1 is the value of Typeface.BOLD.
      textView.setTypeface(Typeface.DEFAULT, 1);
    } else {
      textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
      textView.setBoldText(0.5f);
    }
  }

  @Override
  public int getCount() {
    return texts != null ? texts.length : 0;
  }

  @Override
  public IPagerIndicator getIndicator(Context context) {
    LinePagerIndicator indicator = new LinePagerIndicator(context);
    indicator.setMode(0);
    // A 1.5dp tall line with 2dp corners, converted to pixels by DensityUtil.
    indicator.setLineHeight(DensityUtil.dip2px(context, 1.5));
    indicator.setRoundRadius(DensityUtil.dip2px(context, 2.0));
    indicator.setStartInterpolator(new AccelerateInterpolator());
    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
    indicator.setColors(indicatorColors);
    return indicator;
  }

  @Override
  public IPagerTitleView getTitleView(final Context context, final int position) {
    final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
    View customLayout = LayoutInflater.from(context).inflate(R.layout.ui_item_comm_indicator,
        commonPagerTitleView, false);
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
            // A selectedColor of -1 falls back to color_white_alpha60; the bold style is then
            // applied again.
            textView.setTextColor(
                selectedColor != -1 ? selectedColor
                    : context.getResources()
                        .getColor(R.color.color_white_alpha60));
            applyBoldStyle(textView);
          }

          @Override
          public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            if (scaleEnabled) {
              // Pivot is the right edge when leftToRight and the left edge otherwise, at
              // mid-height.
              textView.setPivotX(leftToRight ? textView.getMeasuredWidth() : 0);
              textView.setPivotY(textView.getMeasuredHeight() * 0.5f);
              // For scale 0.7 and enterPercent 0.5: 0.7 + 0.3 × 0.5 = 0.85, reaching full size at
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
            applyBoldStyle(textView);
          }

          @Override
          public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            if (scaleEnabled) {
              textView.setPivotX(leftToRight ? 0 : textView.getMeasuredWidth());
              textView.setPivotY(textView.getMeasuredHeight() * 0.5f);
              textView.setScaleX(1.0f + (selectedScale - 1.0f) * leavePercent);
              // For scale 0.7 and leavePercent 0.5: 1 − 0.3 × 0.5 = 0.85, ending at selectedScale
              // when leavePercent is 1.
              textView.setScaleY(1.0f + (selectedScale - 1.0f) * leavePercent);
            }
          }
        });
    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // listener is read at click time, so one set after the views exist still fires; null means
        // the click is ignored.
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

  public interface ItemClickListener {

    void onItemClick(int position);
  }
}
