/*
 * Composite view holding a start date field and an end date field. Tapping either one opens a
 * system date picker seeded with today. The view itself is the picker's listener: showDatePicker
 * records which field was tapped in selectTag, and onDateSet later reads it to decide which field
 * receives the chosen date. Before storing, onDateSet checks the date against the other field so
 * that start does not end up after end. Callers read results through getStartDate, getEndDate and
 * the hasDate family, which treat a field as filled only when its text contains a dash.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.util.DateOrTimeCompareUtil;

import java.util.Calendar;

public class DateAddView extends ConstraintLayout implements DatePickerDialog.OnDateSetListener{

    private TextView tvStartDate;
    private TextView tvEndDate;
    /**
     * 0 means the start field opened the picker and 1 means the end field; it must be set before
     * the dialog is shown because onDateSet has no other way to tell the fields apart.
     */
    private int selectTag;
    private OnFocusChangeListener onFocusChangeListener;
    private Context context;

    public DateAddView(Context context){
        this(context,null);
    }

    public DateAddView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public DateAddView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.item_teshuqingjia_date,this,true);
        tvStartDate = v.findViewById(R.id.tv_start_date);
        tvEndDate = v.findViewById(R.id.tv_end_date);
        tvStartDate.setOnClickListener(view -> {
            showDatePicker(context,0);
        });
        tvEndDate.setOnClickListener(view -> {
            showDatePicker(context,1);
        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.onFocusChangeListener = focusChangeListener;
        // Kept locally and also passed to View so the normal focus callbacks still fire.
        super.setOnFocusChangeListener(focusChangeListener);
    }

    public void cleanText(){
        // Empty text has no dash, so afterwards hasDate reports both fields as unset and
        // hasDateState returns -1.
        tvStartDate.setText("");
        tvEndDate.setText("");
    }

    private void showDatePicker(Context context, int flag){
        this.selectTag = flag;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,this,year,month,day);
        datePickerDialog.show();
    }

    public void setValue(String startDate,String endDate){
        tvStartDate.setText(startDate);
        tvEndDate.setText(endDate);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1; for example month 8 and day 5 become
        // "-09-05" after the year, which keeps the zero-padded yyyy-MM-dd shape that the
        // comparison and hasDate rely on.
        String selectDate = year +"-"+ formatNum(month + 1) + "-" + formatNum(dayOfMonth);
        try {
            if (selectTag == 0){
                if (hasDate(1)) {
                    // A new start is refused only when compareDate against the current end returns
                    // above zero, so a start equal to the end is accepted.
                    if (DateOrTimeCompareUtil.compareDate(selectDate, tvEndDate.getText().toString()) > 0){
                        Toast.makeText(context,"结束时间不得早于开始日期",Toast.LENGTH_SHORT).show();
                    }else {
                        tvStartDate.setText(selectDate);
                    }
                } else {
                    tvStartDate.setText(selectDate);
                }
            }else {
                if (hasDate(0)) {
                    // Mirror rule for the end: it is stored when the existing start compares at or
                    // below it, so equal start and end dates are allowed.
                    if (DateOrTimeCompareUtil.compareDate(tvStartDate.getText().toString(),selectDate) <= 0){
                        tvEndDate.setText(selectDate);
                    }else {
                        Toast.makeText(context,"结束时间不得早于开始时间",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    tvEndDate.setText(selectDate);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDate(String date){

    }

    public String getStartDate(){
        return tvStartDate.getText().toString();
    }

    public String getEndDate(){
        return tvEndDate.getText().toString();
    }

    public boolean hasDate(int index){
        if (index == 0){
            return tvStartDate.getText().toString().contains("-");
        }else {
            return tvEndDate.getText().toString().contains("-");
        }
    }

    public boolean hasSelectDate(){
        return hasDate(0) && hasDate(1);
    }

    /**
     * Returns -1 when neither field holds a date, 0 when exactly one does and 1 when both do.
     */
    public int hasDateState(){
        if (hasDate(0) || hasDate(1)){
            if (hasDate(0) && hasDate(1)){
                return 1;
            }else {
                return 0;
            }
        }else {
            return -1;
        }
    }

    private String formatNum(int num){
        // Pads single digits to two places, e.g. 7 becomes "07", so every stored date has the form
        // yyyy-MM-dd.
        if (num < 10){
            return "0" + num;
        }else {
            return String.valueOf(num);
        }
    }

}
