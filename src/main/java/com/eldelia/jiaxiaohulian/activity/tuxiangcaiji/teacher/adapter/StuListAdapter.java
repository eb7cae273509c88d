/*
 * Lists the classes of one grade, one row per ClassInfoBean, showing the class name, a grade label
 * and a line with two counts. The adapter wraps the caller's lists directly with no copy. The
 * activity therefore clears and refills those lists, then calls notifyDataSetChanged. Rows are
 * recycled through a ViewHolder stored in each view's tag.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.GradeAndClassModel;

import java.util.List;

public class StuListAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * The same list instance that the activity changes in place; getCount reads its size directly,
     * so it must not be null.
     */
    private final List<GradeAndClassModel.DataBean.ClassInfoBean> dataList;
    /**
     * Only element 0 is read, so every row shows the same grade label.
     */
    private final List<String> gradeNameList;

    public StuListAdapter(Context context, List<GradeAndClassModel.DataBean.ClassInfoBean> list, List<String> gradeNameList) {
        this.mContext = context;
        this.dataList = list;
        this.gradeNameList = gradeNameList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view1;
        // A row view is inflated and its three TextViews cached only when no recycled view is
        // offered.
        if (view == null) {
            viewHolder = new ViewHolder();
            view1 = inflater.inflate(R.layout.item_classlist_caiji,null);
            viewHolder.className = view1.findViewById(R.id.className);
            viewHolder.caiji_tv = view1.findViewById(R.id.caiji_tv);
            viewHolder.gradeName = view1.findViewById(R.id.gradeName);
            view1.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            view1 = view;
        }
        viewHolder.className.setText(dataList.get(i).getClassName());
        viewHolder.gradeName.setText(gradeNameList.get(0));
        // getZsl goes after the first label and getCjsl after the second, both as the raw strings
        // from the model. For example, zsl "61" and cjsl "12" give "共:61名学生 已采集:12名学生".
        viewHolder.caiji_tv.setText("共:" + dataList.get(i).getZsl() + "名学生 已采集:" + dataList.get(i).getCjsl() + "名学生");
        return view1;
    }

    public class ViewHolder{
        public TextView className;
        public TextView gradeName;
        public TextView caiji_tv;

    }
}
