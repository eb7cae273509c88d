package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * A class's students for conduct records, opened from the grade list with "classid" and the class's name
 * ("deyubanji"): the student list under the names it reads.
 */
public class DeYuStuListActivity extends StuListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("classInfo_id", intent.getStringExtra("classid"));
        intent.putExtra("className", intent.getStringExtra("deyubanji"));
        super.onCreate(savedInstanceState);
    }
}
