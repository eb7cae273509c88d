// Stand-in for the app's patched copy of Android-PickerView's time picker (com.bigkoo.pickerview.TimePickerView2,
// not served): the same builder as the TimePickerView stand-in, handing on to it (platform NumberPicker wheels).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView2 {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v) throws ParseException;
    }

    private final TimePickerView picker;

    private TimePickerView2(TimePickerView picker) {
        this.picker = picker;
    }

    public void show() {
        picker.show();
    }

    public void dismiss() {
        picker.dismiss();
    }

    public void returnData() {
        picker.returnData();
    }

    public static class Builder {
        private final TimePickerView.Builder builder;

        public Builder(Context context, OnTimeSelectListener listener) {
            builder = new TimePickerView.Builder(context, listener::onTimeSelect);
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            builder.setLayoutRes(layoutRes, customListener);
            return this;
        }

        public Builder setDate(Calendar date) {
            builder.setDate(date);
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            builder.setRangDate(startDate, endDate);
            return this;
        }

        public Builder setType(boolean[] type) {
            builder.setType(type);
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            builder.setLabel(year, month, day, hours, mins, seconds);
            return this;
        }

        /**
         * This and the next five setters ignore their arguments and only return the builder, so
         * the platform wheels keep their default look; in Android-PickerView they set the selected
         * text color, text size, line spacing, label offsets, label placement and divider color.
         */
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

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public TimePickerView2 build() {
            return new TimePickerView2(builder.build());
        }
    }
}
