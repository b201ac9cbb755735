/*
 * Gives typed access to the store screen's views: the tab strip and the pager. bind looks
 * both up under the given root and throws naming the first missing id.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvanor.mine.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds a tab indicator and a ViewPager2 found under a LinearLayout root. bind checks
 * magic_indicator and then view_pager. It builds the instance only after both are found, and
 * otherwise throws NullPointerException with the resource name of the first id missing.
 */
public final class MineActivityStoreInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private constructor: instances exist only through bind, with both views already found.
     */
    private MineActivityStoreInfoBinding(@NonNull LinearLayout rootView, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineActivityStoreInfoBinding bind(View rootView) {
        int id;
        // The labeled block acts as a shared error exit. Each break leaves id at the lookup that
        // returned null, so with both views missing the message names magic_indicator.
        missingId: {
            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // ClassCastException results here if the root handed to bind is not a LinearLayout.
            return new MineActivityStoreInfoBinding((LinearLayout) rootView, magicIndicator, viewPager);
        }
        // getResourceName yields the id's full package:type/entry name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
