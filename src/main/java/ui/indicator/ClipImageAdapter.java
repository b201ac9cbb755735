/*
 * Supplies a pager navigator with one image tab per entry of a drawable-id array and a single
 * pill-shaped line drawn behind the tabs. getCount sizes the strip from the array, getIndicator
 * builds the line from the tab height, and getTitleView inflates an image item per position and
 * routes its clicks to the registered ItemClickListener. The title-change callbacks are empty, so
 * the images never change with selection and only the indicator marks it.
 */
package ui.indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.fenvanor.ui.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import util.DensityUtil;

public class ClipImageAdapter extends CommonNavigatorAdapter {

  private final int[] images;
  @ColorInt
  private int normalColor;
  @ColorInt
  private int selectedColor;
  @ColorInt
  private int[] indicatorColors;

  private ItemClickListener listener = null;
  private float selectedScale = 0.8f;
  private final int textSize;
  private boolean bold = true;

  /**
   * images holds drawable resource ids and may be null, which makes getCount return zero; the
   * colors and pixel text size are resolved from the context's resources once, here.
   */
  public ClipImageAdapter(Context context, int[] images) {
    this.images = images;
    this.normalColor = context.getResources()
        .getColor(R.color.color_32374F);
    this.selectedColor = context.getResources()
        .getColor(R.color.color_32374F);
    this.indicatorColors = new int[]{context.getResources()
        .getColor(R.color.color_8166F6)};
    this.textSize = context.getResources()
        .getDimensionPixelSize(R.dimen.dp_23);
  }

  @Override
  public int getCount() {
    return images != null ? images.length : 0;
  }

  @Override
  public IPagerIndicator getIndicator(Context context) {
    LinePagerIndicator indicator = new LinePagerIndicator(context);
    float height = context.getResources()
        .getDimension(R.dimen.dp_40);
    float padding = DensityUtil.dip2px(context, 4.0);

    // the line fills the title height minus the padding above and below
    float lineHeight = height - padding * 2;
    // For example, a 120px height and 12px padding give a 96px line, and a 48px radius rounds both
    // ends into full semicircles.
    indicator.setLineHeight(lineHeight);
    indicator.setRoundRadius(lineHeight / 2);
    indicator.setYOffset(padding);
    indicator.setColors(Color.parseColor("#F8F9FD"));
    return indicator;
  }

  @Override
  public IPagerTitleView getTitleView(final Context context, final int position) {
    final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

    // Inflating against the title view with attachToRoot false gives the item layout params from
    // that parent without adding it; setContentView adds it next.
    View customLayout = LayoutInflater.from(context)
        .inflate(R.layout.ui_item_clip_indicator, commonPagerTitleView, false);
    ImageView ivImage = customLayout.findViewById(R.id.ivImage);
    // position must be below getCount, otherwise the array lookup throws.
    ivImage.setImageResource(images[position]);
    commonPagerTitleView.setContentView(customLayout);

    commonPagerTitleView.setOnPagerTitleChangeListener(
        new CommonPagerTitleView.OnPagerTitleChangeListener() {
      @Override
      public void onSelected(int index, int totalCount) {
      }

      @Override
      public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
      }

      @Override
      public void onDeselected(int index, int totalCount) {
      }

      @Override
      public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
      }
    });
    // listener is read at click time, so one set after the views are built still gets clicks; with
    // none set, clicks do nothing.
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

  public interface ItemClickListener {

    void onItemClick(int position);
  }
}
