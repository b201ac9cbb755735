/*
 * Stand-in for jaaksi pickerview: the base of a picker made of one or more wheels (PickerViews)
 * side by side in a content view. Given an IPickerDialog it runs in dialog mode: the dialog wraps
 * the content view, show() opens it, and the dialog's confirm calls submitResult, where a subclass
 * hands the selected items to its listener.
 */
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePicker {

    protected final Context context;
    private final LinearLayout contentView;
    private final List<PickerView<?>> pickerViews = new ArrayList<>();
    private IPickerDialog dialog;

    protected BasePicker(Context context) {
        this.context = context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
    }

    /** The row of wheels; a dialog adds it to its own layout. */
    public View getPickerContentView() {
        return contentView;
    }

    /** Adds a wheel at the end of the row, with params (null: equal share of the width). */
    protected void addPicker(PickerView<?> pickerView, LinearLayout.LayoutParams params) {
        if (params == null) {
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        }
        pickerViews.add(pickerView);
        contentView.addView(pickerView, params);
    }

    public List<PickerView<?>> getPickerViews() {
        return pickerViews;
    }

    /** Puts the picker in dialog mode; the dialog is set up with this picker at once. */
    public void setDialog(IPickerDialog dialog) {
        this.dialog = dialog;
        if (dialog != null) dialog.setup(this);
    }

    public IPickerDialog getDialog() {
        return dialog;
    }

    public boolean isDialogMode() {
        return dialog != null;
    }

    /** Opens the dialog; a picker not in dialog mode is shown by whoever holds its content view. */
    public void show() {
        if (dialog != null) dialog.show();
    }

    /** Hands the current selection to the picker's listener. */
    public abstract void submitResult();
}
