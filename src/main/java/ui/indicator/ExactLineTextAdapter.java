/*
 * Feeds a pager navigator with text tabs from string resource ids, a short rounded line indicator,
 * and text that changes color and scale with selection. getTitleView inflates a BoldTextView per
 * position, and its callbacks switch between the normal and selected colors and scale the text by
 * the enter or leave fraction passed in.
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
 * @ClassName: ExactLineTextAdapter
 */
public class ExactLineTextAdapter extends CommonNavigatorAdapter {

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
   * size is used as pixels and scale is the unselected text scale, 1.0 being full size; normal and
   * selected colors come from two different resources, so the onSelected and onDeselected callbacks
   * visibly switch the text color.
   */
  public ExactLineTextAdapter(Context context, int[] texts, float scale, int size, boolean bold,
      @ColorInt int[] indicatorColors) {
    this.texts = texts;
    this.selectedScale = scale;
    this.textSize = size;
    this.bold = bold;
    this.normalColor = context.getResources()
        .getColor(R.color.color_32374F);
    this.selectedColor = context.getResources()
        .getColor(R.color.color_989ba6);
    this.indicatorColors = indicatorColors;
  }

  @Override
  public int getCount() {
    return texts != null ? texts.length : 0;
  }

  @Override
  public IPagerIndicator getIndicator(Context context) {
    LinePagerIndicator indicator = new LinePagerIndicator(context);
    indicator.setMode(2);
    // The line is 4dp tall and 12dp wide with 3dp corners, each converted to pixels by
    // DensityUtil.
    indicator.setLineHeight(DensityUtil.dip2px(context, 4.0));
    indicator.setLineWidth(DensityUtil.dip2px(context, 12.0));
    indicator.setRoundRadius(DensityUtil.dip2px(context, 3.0));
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
    // texts holds string resource ids; position must be below its length or the lookup throws.
    textView.setText(texts[position]);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    commonPagerTitleView.setContentView(customLayout);

    commonPagerTitleView.setOnPagerTitleChangeListener(
        new CommonPagerTitleView.OnPagerTitleChangeListener() {
          @Override
          public void onSelected(int index, int totalCount) {
            // A selectedColor of -1 swaps in the color_white_alpha60 resource; onDeselected falls
            // back to white the same way.
            textView.setTextColor(
                selectedColor != -1 ? selectedColor
                    : context.getResources()
                        .getColor(R.color.color_white_alpha60));
          }

          @Override
          public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            // Pivot sits on the right edge when leftToRight and the left edge otherwise, centered
            // vertically, so the pinned edge stays put while the text grows.
            textView.setPivotX(leftToRight ? textView.getMeasuredWidth() : 0);
            textView.setPivotY(textView.getMeasuredHeight() * 0.5f);
            // Scale moves from selectedScale to 1.0 as enterPercent goes from 0 to 1: scale 0.6
            // with enterPercent 0.25 gives 0.6 + 0.4 × 0.25 = 0.7.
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
            // Pivot is the reverse of onEnter's, so the opposite edge stays fixed while the text
            // shrinks.
            textView.setPivotX(leftToRight ? 0 : textView.getMeasuredWidth());
            textView.setPivotY(textView.getMeasuredHeight() * 0.5f);
            // Scale moves from 1.0 to selectedScale as leavePercent goes from 0 to 1: scale 0.6
            // with leavePercent 0.5 gives 1 − 0.4 × 0.5 = 0.8.
            textView.setScaleX(1.0f + (selectedScale - 1.0f) * leavePercent);
            textView.setScaleY(1.0f + (selectedScale - 1.0f) * leavePercent);
          }
        });
    // listener is looked up when the click happens; if none is set the click is ignored.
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
   * Only later getCount and getTitleView calls see the new array; titles already built keep their
   * text.
   */
  public void setTexts(int[] texts) {
    this.texts = texts;
  }

  public interface ItemClickListener {

    void onItemClick(int position);
  }
}
