/*
 * Stand-in for jaaksi pickerview: what a picker dialog asks and tells its owner. canConfirm may
 * keep the dialog open when confirm is pressed; onCancel follows the cancel button.
 */
package org.jaaksi.pickerview.dialog;

public interface PickerDialogListener {

    boolean canConfirm();

    void onCancel();
}
