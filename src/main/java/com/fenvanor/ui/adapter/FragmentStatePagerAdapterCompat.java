/*
 * A state-keeping fragment pager over a list of data items: when the list is replaced, a page
 * whose item is still at the same position stays; one whose item moved or went is dropped, since
 * the base adapter keeps its pages and their states by position.
 */
package com.fenvanor.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStatePagerAdapterCompat<T> extends FragmentStatePagerAdapter {
    /** The item each page was made for. */
    private final Map<Fragment, T> pageData = new HashMap<>();
    /** The position each page was made at. */
    private final Map<Fragment, Integer> pagePositions = new HashMap<>();

    public FragmentStatePagerAdapterCompat(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public abstract boolean isSameData(T oldData, T newData);

    public abstract int getDataPosition(T data);

    public abstract T getItemData(int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull android.view.ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pageData.put(fragment, getItemData(position));
        pagePositions.put(fragment, position);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull android.view.ViewGroup container, int position, @NonNull Object object) {
        pageData.remove(object);
        pagePositions.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        T data = pageData.get(object);
        if (data == null) {
            return POSITION_NONE;
        }
        int position = getDataPosition(data);
        if (position < 0 || !Integer.valueOf(position).equals(pagePositions.get(object))) {
            return POSITION_NONE;
        }
        return isSameData(data, getItemData(position)) ? position : POSITION_NONE;
    }
}
