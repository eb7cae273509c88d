// Stand-in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview, not served): platform NumberPicker
// wheels for the fields setType turns on (year, month, day, hour, minute, second) within the range, starting at the
// given date; returnData() hands the chosen date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v) throws ParseException;
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Builder builder;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    private TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        this.builder = builder;
        Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        int startYear = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
        int endYear = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
        int[] mins = {startYear, 1, 1, 0, 0, 0};
        int[] maxs = {endYear, 12, date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            int value = date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            if (builder.type[i]) {
                pickers[i] = addWheel(mins[i], maxs[i], value, builder.labels[i]);
            }
        }
        NumberPicker.OnValueChangeListener daysOfMonth = (picker, oldValue, newValue) -> updateDaysOfMonth();
        if (pickers[0] != null) {
            pickers[0].setOnValueChangedListener(daysOfMonth);
        }
        if (pickers[1] != null) {
            pickers[1].setOnValueChangedListener(daysOfMonth);
        }
    }

    private Calendar selected() {
        Calendar calendar = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        int day = pickers[2] != null ? pickers[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null && FIELDS[i] != Calendar.DAY_OF_MONTH) {
                calendar.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    private void updateDaysOfMonth() {
        if (pickers[2] != null) {
            Calendar calendar = selected();
            pickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    /** Hands the chosen date to the listener, its day kept within the range's days (the range bounds no time of day). */
    public void returnData() {
        Calendar calendar = selected();
        // The real picker narrows the month and day wheels in the range's first and last years;
        // here they span the whole year and only this step pulls an out-of-range day back.
        if (builder.startDate != null && calendar.before(onDayOf(builder.startDate, calendar))) {
            calendar = onDayOf(builder.startDate, calendar);
        }
        if (builder.endDate != null && calendar.after(onDayOf(builder.endDate, calendar))) {
            calendar = onDayOf(builder.endDate, calendar);
        }
        try {
            // The real picker passes the view that was tapped to submit; this one always passes
            // null.
            builder.listener.onTimeSelect(calendar.getTime(), null);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The time of day of time on the day of bound. */
    private static Calendar onDayOf(Calendar bound, Calendar time) {
        Calendar day = (Calendar) time.clone();
        day.set(bound.get(Calendar.YEAR), bound.get(Calendar.MONTH), bound.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"", "", "", "", "", ""};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Look of the real wheels; the platform's NumberPicker keeps its own. */
        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
            return this;
        }

        /**
         * In the real picker this chooses whether labels show on the centre item only or on every
         * item; here each label is one fixed text beside its wheel, whatever is passed.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
