/*
 * Picks one country from a list in a dialog: the builder takes the context, the number of levels
 * (one) and the listener, which hears the picked position and item. A tag tells the listener which
 * picker answered; setSelected marks the entry whose value (country code) is given.
 */
package picker;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CountryPickerDialog {

    public interface CountryPickerListener {
        void onSelected(CountryPickerDialog cpd, int[] selectedPosition, PickerItem[] selectedItem);
    }

    public static class CountryPickerBuilder {
        private final Context context;
        private final CountryPickerListener listener;

        public CountryPickerBuilder(Context context, int levels, CountryPickerListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public CountryPickerDialog build() {
            return new CountryPickerDialog(context, listener);
        }
    }

    private final Context context;
    private final CountryPickerListener listener;
    private List<? extends PickerItem> items = new ArrayList<>();
    private int selected = -1;
    private Object tag;

    private CountryPickerDialog(Context context, CountryPickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setItems(List<? extends PickerItem> items) {
        this.items = items;
    }

    public void setSelected(String[] values) {
        selected = -1;
        for (int i = 0; values != null && values.length > 0 && i < items.size(); i++) {
            if (items.get(i).getValue() != null && items.get(i).getValue().equals(values[0])) selected = i;
        }
    }

    public void show() {
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).getCharSequence();
        new AlertDialog.Builder(context).setSingleChoiceItems(names, selected, (dialog, which) -> {
            dialog.dismiss();
            listener.onSelected(this, new int[]{which}, new PickerItem[]{items.get(which)});
        }).show();
    }
}
