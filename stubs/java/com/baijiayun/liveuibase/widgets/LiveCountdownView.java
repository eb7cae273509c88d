package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Stand-in of the live SDK's class-start countdown (the SDK is not served): a text view. */
public class LiveCountdownView extends AppCompatTextView {

    public LiveCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
