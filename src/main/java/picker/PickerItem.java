/*
 * One choice of a picker wheel: the text shown, the value it stands for, and the choices one level
 * down (null when there is no further level).
 */
package picker;

import java.util.List;

public interface PickerItem {
    CharSequence getCharSequence();

    String getValue();

    List<? extends PickerItem> getSubs();
}
