// Stand-in for the TextBannerView library (com.superluo.textbannerlibrary, not served): a platform ViewFlipper that
// shows one line of the given texts at a time, moves to the next every few seconds and reports taps on the shown line.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's view is a RelativeLayout holding a ViewFlipper and styles its lines from XML
 * attributes; this stub is the flipper itself, with a fixed interval and plain TextViews.
 */
public class TextBannerView extends ViewFlipper {

    private static final int INTERVAL_MILLIS = 3000;
    private final List<String> datas = new ArrayList<>();
    private ITextBannerItemClickListener itemClickListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MILLIS);
    }

    public void setDatas(List<String> newDatas) {
        datas.clear();
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            TextView line = new TextView(getContext());
            line.setText(datas.get(i));
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.END);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            });
            addView(line);
        }
    }

    public void startViewAnimator() {
        if (datas.size() > 1) {
            startFlipping();
        }
    }

    public void stopViewAnimator() {
        stopFlipping();
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        itemClickListener = listener;
    }
}
