/*
 * Feeds a pager navigator with plain text tabs from a list of titles, at the text size of a
 * dimension resource, and a short rounded line under the selected tab. The selected title is dark
 * and bold, the others grey; a tap on a title reports its position to the item click listener.
 */
package indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.fenvanor.ui.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.List;

/**
 * The titles list is held by reference, not copied, so later changes to it are seen by getCount
 * and by the title views built after them.
 */
public class TabTitleAdapter extends CommonNavigatorAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> titles;
    private final float textSize;
    private final int selectedColor;
    private final int normalColor;
    private OnItemClickListener listener;

    public TabTitleAdapter(Context context, List<String> titles, @DimenRes int textSizeRes) {
        this.titles = titles;
        // getDimension already gives pixels scaled for the screen density, which is why the title
        // views set their size with COMPLEX_UNIT_PX; setting the same number as sp would scale it
        // a second time.
        this.textSize = context.getResources().getDimension(textSizeRes);
        // Both colors are resolved once here; selectedColor serves the selected title and also the
        // indicator line.
        this.selectedColor = ContextCompat.getColor(context, R.color.color_333333);
        this.normalColor = ContextCompat.getColor(context, R.color.color_989ba6);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs rather than failing.
        return titles != null ? titles.size() : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(titles.get(index));
        // Every title starts in the normal color and weight; only the selection listener below
        // switches it to dark and bold.
        textView.setTextColor(normalColor);
        titleView.setContentView(textView);
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int i, int totalCount) {
                textView.setTextColor(selectedColor);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onDeselected(int i, int totalCount) {
                textView.setTextColor(normalColor);
                textView.setTypeface(Typeface.DEFAULT);
            }

            // Swipe progress is ignored, so a title changes color and weight in one step when it
            // is selected or deselected, not gradually while the pager moves.
            @Override
            public void onLeave(int i, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int i, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        // The listener is read at tap time, so one set after the titles were built still gets the
        // taps, and a tap with none set does nothing; each view reports the index it was built
        // for.
        titleView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(index);
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        float density = context.getResources().getDisplayMetrics().density;
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(16 * density);
        indicator.setLineHeight(3 * density);
        indicator.setRoundRadius(1.5f * density);
        indicator.setColors(selectedColor);
        return indicator;
    }
}
