/*
 * Date picker of year, month and day wheels (the units chosen by the type flags: 1 year, 2 month,
 * 4 day), limited to a range (by default 1970 to now) and starting at the end date. Each wheel's labels come from a
 * FormatListener (by default the bare year and two-digit month and day); confirming hands the
 * chosen date, kept within the range, to the OnTimeSelectListener. Built with Builder, which
 * gives a TimePickerDialog.
 */
package picker;

import android.content.Context;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The constructor builds only the wheels that the type flags ask for; BasePicker calls
 * submitResult on confirm, which turns the selected wheels back into one date.
 */
public class TimePicker extends BasePicker {
    /**
     * The flags add up: 7 shows year, month and day, and 3 shows only year and month.
     */
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 4;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    public static class FormatListener {
        public CharSequence formatLabel(TimePicker picker, int unit, int num, long number) {
            // The wheel passes its position as num and the item as number, and the default ignores
            // num; for example, month 3 shows "03" and year 2024 shows "2024".
            return unit == TYPE_YEAR ? String.valueOf(number) : String.format("%02d", number);
        }
    }

    private final Builder builder;
    /**
     * Each wheel stays null when its flag is absent, and every later use checks for that.
     */
    private PickerView<Integer> yearView, monthView, dayView;

    protected TimePicker(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // All three wheels open at the endDate, not at the end of the range.
        Calendar start = calendar(builder.start), end = calendar(builder.end), selected = calendar(builder.endDate);
        // The year wheel spans the years of start and end inclusive; with the defaults, that is
        // 1970 up to the current year.
        if ((builder.type & TYPE_YEAR) != 0) yearView = wheel(TYPE_YEAR, start.get(Calendar.YEAR), end.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        // Calendar months run 0–11, so the wheel shows 1–12 and adds one.
        if ((builder.type & TYPE_MONTH) != 0) monthView = wheel(TYPE_MONTH, 1, 12, selected.get(Calendar.MONTH) + 1);
        if ((builder.type & TYPE_DAY) != 0) {
            // The day wheel starts with the length of the endDate's month; for example, February
            // 2024 gives 29 days.
            dayView = wheel(TYPE_DAY, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
            PickerView.OnSelectedListener<Integer> refreshDays = (view, position) -> refreshDays();
            if (yearView != null) yearView.setOnSelectedListener(refreshDays);
            if (monthView != null) monthView.setOnSelectedListener(refreshDays);
        }
    }

    /**
     * The items run from `from` to `to` inclusive; a selected value outside them gives indexOf -1,
     * which becomes position 0.
     */
    private PickerView<Integer> wheel(int unit, int from, int to, int selected) {
        PickerView<Integer> view = new PickerView<>(context);
        List<Integer> items = new ArrayList<>();
        for (int i = from; i <= to; i++) items.add(i);
        view.setItems(items);
        view.setSelectedPosition(Math.max(0, items.indexOf(selected)));
        view.setFormatter((pickerView, position, item) -> builder.formatter.formatLabel(this, unit, position, item));
        // Width 0 with weight 1 splits the row evenly between the wheels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        if (builder.viewListener != null) builder.viewListener.onViewCreated(view, params);
        addPicker(view, params);
        return view;
    }

    /** Keeps the day wheel to the days of the chosen month. */
    private void refreshDays() {
        // Day 1 keeps the month from rolling over while the year and month are set; only the
        // month's length is needed here.
        Calendar c = selectedCalendar(1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The current day is kept where it still fits: day 31 moved to February 2023 becomes 28,
        // at position 27.
        int day = dayView.getSelectedItem() == null ? 1 : dayView.getSelectedItem();
        List<Integer> items = new ArrayList<>();
        for (int i = 1; i <= days; i++) items.add(i);
        dayView.setItems(items);
        dayView.setSelectedPosition(Math.min(day, days) - 1);
    }

    private Calendar selectedCalendar(int day) {
        // Starting from endDate keeps its hour, minute and second, and its values for any unit
        // without a wheel.
        Calendar c = calendar(builder.endDate);
        // Setting the day to 1 first stops a lenient roll-over: January 31 moved to April would
        // otherwise become May 1.
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (yearView != null && yearView.getSelectedItem() != null) c.set(Calendar.YEAR, yearView.getSelectedItem());
        if (monthView != null && monthView.getSelectedItem() != null) c.set(Calendar.MONTH, monthView.getSelectedItem() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    @Override
    public void submitResult() {
        // Without a day wheel, the result is the first of the chosen month.
        int day = dayView != null && dayView.getSelectedItem() != null ? dayView.getSelectedItem() : 1;
        // The date is clamped into the range; for example, a day later this month than now gives
        // `end` itself.
        long millis = Math.max(builder.start, Math.min(builder.end, selectedCalendar(day).getTimeInMillis()));
        if (builder.listener != null) builder.listener.onTimeSelect(this, new Date(millis));
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    public static class Builder {
        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        /**
         * Start 0 is the epoch; end and endDate are fixed at the moment the Builder is created,
         * not when the picker is shown.
         */
        private long start = 0;
        private long end = System.currentTimeMillis();
        private long endDate = end;
        private FormatListener formatter = new FormatListener();
        private TimePickerDialog.OnViewCreatedListener viewListener;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
        }

        public Builder setRange(long start, long end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** The date the wheels start at. */
        public Builder setEndDate(long endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder setViewListener(TimePickerDialog.OnViewCreatedListener viewListener) {
            this.viewListener = viewListener;
            return this;
        }

        public Builder setFormatter(FormatListener formatter) {
            this.formatter = formatter;
            return this;
        }

        /**
         * build gives the dialog subclass, which also attaches the PickerDialog.
         */
        public TimePickerDialog build() {
            return new TimePickerDialog(this);
        }
    }
}
