/*
 * Adapts the activity's list of time-slot records to ListView rows, one item_timeslot view per
 * record. getView reuses a recycled convertView through a ViewHolder stored as its tag, then fills
 * in the student name, the grade-class label, the date ranges, the time slots and the pickup
 * person. The list is held by reference, so the owner changes it in place and calls
 * notifyDataSetChanged to refresh.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.GetTimeSlot;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TimeSlotAdapter extends BaseAdapter {

	private final List<GetTimeSlot.DataBean> jiluList;
	private final Context mContext;
	private final LayoutInflater inflater;

	public TimeSlotAdapter(Context context, List<GetTimeSlot.DataBean> getTimeSlot) {
		mContext = context;
		jiluList = getTimeSlot;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return jiluList.size();
	}

	@Override
	public Object getItem(int position) {
		return jiluList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		// Inflates a view only when none is recycled. The tag keeps the holder, so findViewById
		// runs once per view rather than once per bind.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_timeslot, null);
			holder.mingzi = (TextView) view.findViewById(R.id.mingzi);
			holder.banji = (TextView) view.findViewById(R.id.banji);
			holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
			holder.shijianduan = (TextView) view.findViewById(R.id.shijianduan);
			holder.jiesongren = (TextView) view.findViewById(R.id.jiesongren);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		GetTimeSlot.DataBean gettimeslot = jiluList.get(position);
		holder.mingzi.setText(gettimeslot.getStuName());
		holder.banji.setText(gettimeslot.getGradeName() + "-" + gettimeslot.getClassName());
        // Joins up to five ranges as start~end, separated by commas, and stops at the first blank
        // start day. For example, startday "0901", endday "0905" and a blank startday2 give
        // "0901~0905", and ranges 3 to 5 are then never checked. A blank first start day gives
        // empty text.
        String date = "";
        if (StringUtils.isNotBlank(gettimeslot.getStartday())) {
            date = gettimeslot.getStartday() + "~" + gettimeslot.getEndday();
            if (StringUtils.isNotBlank(gettimeslot.getStartday2())) {
                date=  date+ "," + gettimeslot.getStartday2() + "~" + gettimeslot.getEndday2();
                if (StringUtils.isNotBlank(gettimeslot.getStartday3())) {
                    date=  date+ "," + gettimeslot.getStartday3() + "~" + gettimeslot.getEndday3();
                    if (StringUtils.isNotBlank(gettimeslot.getStartday4())) {
                        date=  date+ "," + gettimeslot.getStartday4() + "~" + gettimeslot.getEndday4();
                        if (StringUtils.isNotBlank(gettimeslot.getStartday5())) {
                            date=  date+ "," + gettimeslot.getStartday5() + "~" + gettimeslot.getEndday5();
                        }
                    }
                }
            }
        }

        holder.tvDate.setText(date);

        // Chains time1 to time5 with commas in the same way, stopping at the first blank value, so
        // a blank time1 leaves the row's time text empty.
        String  time="";
        if (StringUtils.isNotBlank(gettimeslot.getTime1())) {
            time = gettimeslot.getTime1();
            if (StringUtils.isNotBlank(gettimeslot.getTime2())) {
                time=  time+ "," + gettimeslot.getTime2();
                if (StringUtils.isNotBlank(gettimeslot.getTime3())) {
                    time=  time+ "," + gettimeslot.getTime3();
                    if (StringUtils.isNotBlank(gettimeslot.getTime4())) {
                        time=  time+ "," + gettimeslot.getTime4();
                        if (StringUtils.isNotBlank(gettimeslot.getTime5())) {
                            time=  time+ "," + gettimeslot.getTime5();
                        }
                    }
                }
            }
        }

        holder.shijianduan.setText(time);

		// Both branches set the text, so a recycled row never keeps the previous record's pickup
		// name; the name is appended only when it is non-blank.
		if (StringUtils.isNotBlank(gettimeslot.getJsrxingming())) {

			holder.jiesongren.setText("接送人：" + gettimeslot.getJsrxingming());

		} else {

			holder.jiesongren.setText("接送人：");

		}
		return view;
	}

	public class ViewHolder {

		public TextView mingzi;
		public TextView banji;
		public TextView shijianduan;
		public TextView jiesongren;
		public TextView tvDate;

	}

}
