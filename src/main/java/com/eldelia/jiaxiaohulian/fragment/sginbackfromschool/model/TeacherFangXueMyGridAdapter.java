/*
 * Turns a list of student sign-in records into grid cells. Each cell shows the student's name, a
 * background chosen by the sign-in state, and up to two badge images chosen by the remark text.
 * getCount, getItem and getItemId read straight from the list passed to the constructor. getView
 * inflates a new layout on every call and does not reuse convertView.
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

public class TeacherFangXueMyGridAdapter extends BaseAdapter
{
    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied. The caller's later edits to the list appear once the view
     * refreshes.
     */
    private final List<TeacherFangjiaListModel.DataBean> datas;

    public TeacherFangXueMyGridAdapter(Context context, List<TeacherFangjiaListModel.DataBean> lst)
    {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.datas = lst;
    }

    @Override
    public int getCount()
    {
        return datas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id follows the slot and not the record when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // With a null root, the layout_* attributes on the item's root element are ignored. The
        // grid sizes the cell itself.
        View layout = inflater.inflate(R.layout.item_teacher_fangxue, null);
        TextView name_tv=(TextView)layout.findViewById(R.id.stuName_tv);
        ImageView iv1=(ImageView)layout.findViewById(R.id.zuoshang_fangxue_iv);
        ImageView iv2=(ImageView)layout.findViewById(R.id.youshang_fangxue_iv);
        ImageView iv3=(ImageView)layout.findViewById(R.id.youxia_fangxue_iv);
        RelativeLayout relativeLayout=(RelativeLayout)layout.findViewById(R.id.teacher_fangxue_ll);
        name_tv.setText(datas.get(position).getStuName());

        // background colour follows the sign-in state
        String state=datas.get(position).getQiandaostate();
        // getType() and the state must both be non-null here, because equals is called on them. A
        // "走读" record also shows the top-left badge. Both branches map states "1", "2" and "3" to
        // the same three backgrounds. Any other state keeps the layout's default background.
        if(datas.get(position).getType().equals("走读")) {
             iv1.setVisibility(View.VISIBLE);
            if (state.equals("1")) {
                relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.hongbg));

            } else if (state.equals("2")) {
                relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.huibg));

            } else if (state.equals("3")) {
                relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.huangbg));


            }
        }else{

            if (state.equals("1")) {
                relativeLayout.setBackgroundResource(R.drawable.hongbg);

            } else if (state.equals("2")) {
                relativeLayout.setBackgroundResource(R.drawable.huibg);

            } else if (state.equals("3")) {
                relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.huangbg));

            }
        }

        // A null remark shows no badge. Otherwise the first test that matches wins. The
        // contains("其他(") test comes before the exact "其他" test, so "其他(迟到)" gets the qitahong
        // badge on iv3 and a bare "其他" gets qitahuang on iv2.
        if (datas.get(position).getRemark()!=null) {
            if (datas.get(position).getRemark().equals("外出学习")) {
                iv3.setVisibility(View.VISIBLE);
                iv3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.waichu));
            } else if (datas.get(position).getRemark().equals("休学")) {
                iv3.setVisibility(View.VISIBLE);
                iv3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xiuxue));
            } else if (datas.get(position).getRemark().equals("违纪")) {
                iv2.setVisibility(View.VISIBLE);
                iv2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.weiji));
            } else if (datas.get(position).getRemark().equals("丧假")) {
                iv2.setVisibility(View.VISIBLE);
                iv2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sangjia));
            } else if (datas.get(position).getRemark().equals("事假")) {
                iv2.setVisibility(View.VISIBLE);
                iv2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shijia));
            } else if (datas.get(position).getRemark().equals("病假")) {
                iv2.setVisibility(View.VISIBLE);
                iv2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bingjia));
            }else if (datas.get(position).getRemark().contains("其他(")) {
                iv3.setVisibility(View.VISIBLE);
                iv3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qitahong));
            }else if (datas.get(position).getRemark().equals("其他")) {
                iv2.setVisibility(View.VISIBLE);
                iv2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qitahuang));
            } else if (datas.get(position).getRemark().length()!=0) {
                iv2.setVisibility(View.VISIBLE);
                iv2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qingjia));

            }
        }

        return layout;
    }
}
