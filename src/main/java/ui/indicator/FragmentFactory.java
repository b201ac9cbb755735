/*
 * Builds the non-null Fragment for one data item at a given position.
 */
package ui.indicator;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface FragmentFactory<T> {

  @NonNull
  Fragment createFragment(T data, int position);
}
