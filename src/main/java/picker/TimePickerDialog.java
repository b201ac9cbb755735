/*
 * A TimePicker shown in the app's picker dialog (PickerDialog: title, cancel and confirm around the
 * wheels). OnViewCreatedListener lets the caller adjust each wheel and its layout before it is
 * added.
 */
package picker;

import android.widget.LinearLayout;

import com.fenvanor.common.dialog.PickerDialog;

import org.jaaksi.pickerview.widget.PickerView;

public class TimePickerDialog extends TimePicker {

    public interface OnViewCreatedListener {
        void onViewCreated(PickerView view, LinearLayout.LayoutParams params);
    }

    TimePickerDialog(Builder builder) {
        super(builder);
        setDialog(new PickerDialog());
    }
}
