/*
 * Builds the page of a pager position; pager adapters call create, which asks createFragment.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;

public interface FragmentCreator {
    Fragment createFragment(int position);

    default Fragment create(int position) {
        return createFragment(position);
    }
}
