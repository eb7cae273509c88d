/*
 * Fills a grid of students, one cell per TeacherFangjiaListModel.DataBean, and pairs each cell
 * with a per-position state map from a parallel list. getView sets each cell's background from
 * that state, shows a day-student icon for type "走读", and picks a leave icon from the remark. Both
 * lists must line up by position, because cell n reads datas.get(n) and stateList.get(n).
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;
import java.util.Map;

public class TeacherFanSchMyGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TeacherFangjiaListModel.DataBean> datas;
    private final LayoutInflater inflater;
    private final List<Map<String, String>> stateList;

    /**
     * Both lists are stored as given. getCount uses datas alone, so stateList needs at least as
     * many entries as datas.
     */
    public TeacherFanSchMyGridAdapter(Context context, List<Map<String, String>> list, List<TeacherFangjiaListModel.DataBean> datas) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.datas = datas;
        this.stateList = list;

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call. The icons are only ever set to VISIBLE below, so
        // starting from the inflated layout each time means no icon state carries over from
        // another student.
        convertView = inflater.inflate(R.layout.item_teacher_fanxiao, null);
        TextView stuName_tv = (TextView) convertView.findViewById(R.id.stuName_tv_fansch);
        ImageView fangjia_zoudu_iv = (ImageView) convertView.findViewById(R.id.fangjia_zoudu_iv);
        ImageView fangjia_bingjia_iv = (ImageView) convertView.findViewById(R.id.fangjia_bingjia_iv);
        ImageView fangjia_waichu_iv = (ImageView) convertView.findViewById(R.id.fangjia_waichu_iv);
        RelativeLayout fanschool_teacher_ll = (RelativeLayout) convertView.findViewById(R.id.fanschool_teacher_ll);
        stuName_tv.setText(datas.get(position).getStuName());

        if (stateList.size() >= 0) {
            String shenranStr = datas.get(position).getType();
            String remark = datas.get(position).getRemark();
            // Each map is keyed by its own position as text; for example, cell 2 reads
            // stateList.get(2).get("2").
            String string = stateList.get(position).get(String.valueOf(position));

            // Both branches map state "1" to huibg, "2" to lvbg and "3" to huangbg, and keep the
            // layout's background for any other value. Only type "走读" also shows the
            // fangjia_zoudu_iv icon.
            if (shenranStr.equals("走读")) {

                fangjia_zoudu_iv.setVisibility(View.VISIBLE);
                if (string.equals("1")) {
                    fanschool_teacher_ll.setBackground(mContext.getResources().getDrawable(R.drawable.huibg));
                } else if (string.equals("2")) {
                    fanschool_teacher_ll.setBackground(mContext.getResources().getDrawable(R.drawable.lvbg));
                } else if (string.equals("3")) {
                    fanschool_teacher_ll.setBackground(mContext.getResources().getDrawable(R.drawable.huangbg));
                }

            } else {
                if (string.equals("1")) {
                    fanschool_teacher_ll.setBackgroundResource(R.drawable.huibg);
                } else if (string.equals("2")) {
                    fanschool_teacher_ll.setBackgroundResource(R.drawable.lvbg);
                } else if (string.equals("3")) {
                    fanschool_teacher_ll.setBackground(mContext.getResources().getDrawable(R.drawable.huangbg));
                }
            }
        }

        // A null remark shows no leave icon. The checks run in order and the first match wins.
        // "外出学习", "休学" and any remark containing "其他(" use the fangjia_waichu_iv slot. The fixed
        // leave kinds and a bare "其他" use fangjia_bingjia_iv. Any other non-empty remark falls
        // back to the qingjia icon there, and an empty remark shows nothing.
        if(datas.get(position).getRemark()!=null){
            if (datas.get(position).getRemark().equals("外出学习")) {
                fangjia_waichu_iv.setVisibility(View.VISIBLE);
                fangjia_waichu_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.waichu));
            }else if (datas.get(position).getRemark().equals("休学")) {
                fangjia_waichu_iv.setVisibility(View.VISIBLE);
                fangjia_waichu_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xiuxue));
            }else if (datas.get(position).getRemark().equals("违纪")) {
                fangjia_bingjia_iv.setVisibility(View.VISIBLE);
                fangjia_bingjia_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.weiji));
            }else if (datas.get(position).getRemark().equals("丧假")) {
                fangjia_bingjia_iv.setVisibility(View.VISIBLE);
                fangjia_bingjia_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sangjia));
            }else if (datas.get(position).getRemark().equals("事假")) {
                fangjia_bingjia_iv.setVisibility(View.VISIBLE);
                fangjia_bingjia_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shijia));
            } else if (datas.get(position).getRemark().equals("病假")) {
                fangjia_bingjia_iv.setVisibility(View.VISIBLE);
                fangjia_bingjia_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bingjia));
            } else if (datas.get(position).getRemark().contains("其他(")) {
                fangjia_waichu_iv.setVisibility(View.VISIBLE);
                fangjia_waichu_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qitahong));
            } else if (datas.get(position).getRemark().equals("其他")) {
                fangjia_bingjia_iv.setVisibility(View.VISIBLE);
                fangjia_bingjia_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qitahuang));
            } else if (datas.get(position).getRemark().length() != 0) {
                fangjia_bingjia_iv.setVisibility(View.VISIBLE);
                fangjia_bingjia_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qingjia));
            }
        }

        return convertView;
    }
}
