/*
 * Makes the page a pager shows at a position; the moments pagers hand one to
 * CommonFragmentAdapter so that pages are built only when the pager first needs them.
 */
package com.fenvanor.moments.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface FragmentProvider {
    @NonNull
    Fragment createFragment(int position);
}
