package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * Grades and classes with the students now on leave; tapping one opens that leave's detail, as the
 * pending list does.
 */
public class MainqingjiazhongAdapter extends MainAdapter {

    public MainqingjiazhongAdapter(Context mContext, ArrayList<TeacherDaishenpiModel.DataBean> data) {
        super(mContext, data);
    }
}
