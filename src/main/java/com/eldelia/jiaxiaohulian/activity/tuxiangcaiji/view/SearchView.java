package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/** The one-line search field above the photo-capture name lists. */
public class SearchView extends AppCompatEditText {
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        if (getHint() == null) {
            setHint("搜索");
        }
    }
}
import android.widget.EditText;
/**
 * The search field above a student or teacher list: what is typed filters the list.
 */
public class SearchView extends EditText {
    public SearchView(Context context) {
        super(context);
    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
