package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import android.content.Context;
import android.content.Intent;

import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special.PecialQingJiaListActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.DeYuStuListActivity;

import java.util.ArrayList;

/**
 * Grades expanding into their classes, for special leave ("pecial": the class's special leave list) and
 * for conduct records and photo capture ("deyu", "tuxiangcaiji": the class's students).
 */
public class MainAdapter2 extends MainAdapter1 {

    public MainAdapter2(Context mContext, ArrayList<GradeList.DataBean> data, String judge) {
        super(mContext, data, judge);
    }

    @Override
    protected Intent classIntent(GradeList.DataBean grade, GradeList.DataBean.ClassdtBean klass) {
        if ("pecial".equals(pan)) {
            return new Intent(mContext, PecialQingJiaListActivity.class);
        }
        Intent intent = new Intent(mContext, DeYuStuListActivity.class);
        intent.putExtra("deyubanji", grade.getGradename() + "级" + klass.getClassName() + "班");
        if ("tuxiangcaiji".equals(pan)) {
            intent.putExtra("tuxiang", "tuxiangcaiji");
        }
        return intent;
    }
}
