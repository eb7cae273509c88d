/*
 * Composite view with a start time field and an end time field, each opening a 24-hour time picker
 * seeded with the current hour and minute. The tapped field is recorded in selectTag before the
 * dialog shows. The picker callback uses it to decide which field receives the formatted time, and
 * when the other field is filled it requires start to be strictly earlier than end. Times can also
 * be loaded as one "start-end" string through setValue and read back the same way with getTime.
 * The hasTime family treats a field as filled when its text contains a colon.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.util.DateOrTimeCompareUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

public class TimeAddView extends ConstraintLayout {

    private TextView tvStartTime;
    private TextView tvEndTime;
    private int focusId;
    private int selectTag;
    private OnFocusChangeListener onFocusChangeListener;

    /**
     * Shares its simple name with View.OnFocusChangeListener; inside this class the name refers to
     * this nested interface, so the field above and the setter below use it, and the setter is a
     * separate overload rather than an override.
     */
    public interface OnFocusChangeListener {
        void toFocusNextView(Object object);

        void onDeleteView(Object obj);
    }

    public TimeAddView(Context context) {
        this(context, null);
    }

    public TimeAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.item_teshuqingjia_period, this, true);
        tvStartTime = v.findViewById(R.id.tv_start_time);
        tvEndTime = v.findViewById(R.id.tv_end_time);
        tvStartTime.setOnClickListener(view -> {
            showTimePicker(context, 0);
        });
        tvEndTime.setOnClickListener(view -> {
            showTimePicker(context, 1);
        });
    }

    /**
     * Only stores the listener; unlike the View setter, it is not handed to the framework.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.onFocusChangeListener = focusChangeListener;
    }

    public void cleanText() {
        tvStartTime.setText("");
        tvEndTime.setText("");
    }

    private void showTimePicker(Context context, int flag) {
        this.selectTag = flag;
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                context,
                (timePicker, hour, minute) -> {
                    try {
                        String selectTime = formatTime(hour, minute);
                        if (selectTag == 0) {
                            if (hasTime(1)) {
                                // Strict check: a new start is kept only when it compares below
                                // the current end, so a start equal to the end is rejected, unlike
                                // the date view, which accepts equal dates.
                                if (DateOrTimeCompareUtil.compareTime(selectTime, tvEndTime.getText().toString()) < 0) {
                                    tvStartTime.setText(selectTime);
                                } else {
                                    Toast.makeText(context, "结束时间不得早于开始时间", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                tvStartTime.setText(selectTime);
                            }
                        } else {
                            if (hasTime(0)) {
                                // Same strict rule from the end side; an end equal to the start is
                                // refused with the same message.
                                if (DateOrTimeCompareUtil.compareTime(tvStartTime.getText().toString(), selectTime) < 0) {
                                    tvEndTime.setText(selectTime);
                                } else {
                                    Toast.makeText(context, "结束时间不得早于开始时间", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                tvEndTime.setText(selectTime);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    private String formatTime(int hour, int minute) {
        // Zero-pads both parts, e.g. hour 8 and minute 5 give "08:05", the colon form that hasTime
        // checks for.
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    public void setValue(String startTime, String endTime) {
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
    }

    public void setValue(String time) {
        // Input without a dash is ignored and both fields keep their current text.
        if (time.contains("-")) {
            // keep trailing empty part so "08:00-" still yields two values
            String times[] = time.split("-", -1);
            // Only the first two parts are used, so "08:00-17:30" fills both fields and any
            // further dash-separated parts are dropped.
            setValue(times[0], times[1]);
        }
    }

    public String getStartTime() {
        return tvStartTime.getText().toString();
    }

    public String getEndTime() {
        return tvEndTime.getText().toString();
    }

    public String getTime() {
        // The result always contains a dash, even when both fields are empty ("-"), so it can be
        // passed back to setValue(String), which then splits it into two empty strings.
        return tvStartTime.getText().toString() + "-" + tvEndTime.getText().toString();
    }

    public boolean hasTime(int index) {
        if (index == 0) {
            return tvStartTime.getText().toString().contains(":");
        } else {
            return tvEndTime.getText().toString().contains(":");
        }
    }

    /**
     * Returns -1 when neither field has a time, 0 when exactly one does and 1 when both do.
     */
    public int hasTimeState() {
        if (hasTime(0) || hasTime(1)) {
            if (hasTime(0) && hasTime(1)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    public boolean hasSelectTime() {
        return hasTime(0) && hasTime(1);
    }
}
