/*
 * Feeds the home tab's ViewPager2 with a fixed list of pages made by the host fragment; the pages
 * stay the host's own instances, so it can still reach them (to change their gender filter).
 */
package com.fenvanor.home.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public HomePagerAdapter(@NonNull Fragment host, @NonNull List<Fragment> fragments) {
        super(host);
        this.fragments = new ArrayList<>(fragments);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /** Appends pages after the ones given (the games page once the switch config allows it). */
    public void addFragment(@NonNull Fragment fragment) {
        fragments.add(fragment);
        notifyItemInserted(fragments.size() - 1);
    }

    public void addFragments(@NonNull List<Fragment> more) {
        for (Fragment fragment : more) addFragment(fragment);
    }
}
