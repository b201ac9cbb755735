/*
 * The main screen's pages: one fragment per bottom tab, in the order given; only the page on
 * screen is resumed. A tab whose fragment the router could not give (null) shows an empty page,
 * so the pages stay lined up with the bottom tabs.
 */
package com.qs.fenvanor.ui.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainNewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MainNewPagerAdapter(FragmentActivity activity, List<Fragment> fragments) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        return fragment != null ? fragment : new Fragment();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
