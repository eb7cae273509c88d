/*
 * Draws 27 labels, A to Z then "#", in equal horizontal bands and maps a finger's height on the
 * bar to one of them. The field choose links drawing and touch: the touch handler sets it and
 * calls invalidate, and onDraw paints that label blue and the rest grey.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of a sorted list: touching a letter shows it in the given text view
 * and tells the listener, which scrolls the list to that letter's first row.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no label is highlighted; any other value is an index into LETTERS.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 540 gives bands of 20 px and a text size of 16, and label
        // i is drawn with its baseline at the bottom of its band, 20 * (i + 1).
        int singleHeight = height / LETTERS.length;
        paint.setAntiAlias(true);
        // A bar shorter than 27 px gets bands of 0, and the floor of 1 keeps the text size
        // positive.
        paint.setTextSize(Math.max(singleHeight * 0.8f, 1f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2;
            canvas.drawText(LETTERS[i], xPos, singleHeight * i + singleHeight, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = Math.max(getHeight(), 1);
        // Uses the same 27-way split as onDraw: y = 100 on a 540 px bar gives 100 / 540 * 27 = 5,
        // which is "F"; the height floor of 1 keeps a zero-height bar from producing an infinite
        // index.
        int letter = (int) (event.getY() / height * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (letter != choose && letter >= 0 && letter < LETTERS.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[letter]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[letter]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = letter;
        }
        invalidate();
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming here; because dispatchTouchEvent is overridden, onTouchEvent and click listeners
        // on this view are never reached.
        return true;
    }
}
