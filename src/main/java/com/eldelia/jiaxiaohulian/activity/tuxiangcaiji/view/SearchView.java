package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search field above a student or teacher list: what is typed filters the list.
 */
public class SearchView extends EditText {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
