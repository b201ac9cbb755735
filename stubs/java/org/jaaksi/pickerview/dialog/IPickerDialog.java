/*
 * Stand-in for jaaksi pickerview: the dialog a picker shows itself in. setup receives the picker
 * once, to wrap its content view; show puts the dialog on screen.
 */
package org.jaaksi.pickerview.dialog;

import org.jaaksi.pickerview.picker.BasePicker;

public interface IPickerDialog {

    void setup(BasePicker picker);

    void show();
}
