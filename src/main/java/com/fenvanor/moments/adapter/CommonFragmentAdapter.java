/*
 * Feeds a ViewPager2 with the pages of the moments screens: the list only sets how many pages
 * there are, and each page comes from the FragmentProvider when the pager first asks for it.
 */
package com.fenvanor.moments.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class CommonFragmentAdapter extends FragmentStateAdapter {
    private final List<Integer> data;
    private final FragmentProvider provider;

    public CommonFragmentAdapter(@NonNull Fragment fragment, @NonNull List<Integer> data, @NonNull FragmentProvider provider) {
        super(fragment);
        this.data = data;
        this.provider = provider;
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
