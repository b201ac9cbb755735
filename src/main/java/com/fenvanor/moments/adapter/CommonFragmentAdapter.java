/*
 * Feeds a ViewPager2 with the pages of the moments screens: the list only sets how many pages
 * there are, and each page comes from the FragmentProvider when the pager first asks for it.
 */
package com.fenvanor.moments.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import app.ui.adapter.FragmentCreator;

public class CommonFragmentAdapter extends FragmentStateAdapter {
    private final List<Integer> data;
    private final FragmentProvider provider;

    public CommonFragmentAdapter(@NonNull Fragment fragment, @NonNull List<Integer> data, @NonNull FragmentProvider provider) {
        super(fragment);
        this.data = data;
        this.provider = provider;
    }

    /** For pages built by the app-wide FragmentCreator. */
    public CommonFragmentAdapter(@NonNull Fragment fragment, @NonNull List<Integer> data, @NonNull FragmentCreator creator) {
        this(fragment, data, (FragmentProvider) creator::createFragment);
    }

    /** For the pages of a screen of its own, built by the app-wide FragmentCreator. */
    public CommonFragmentAdapter(@NonNull FragmentActivity activity, @NonNull List<Integer> data, @NonNull FragmentCreator creator) {
        super(activity);
        this.data = data;
        this.provider = creator::createFragment;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return provider.createFragment(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
