package com.eldelia.jiaxiaohulian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A signing pad: the finger's strokes are drawn in black. The signature is handed out as a bitmap of
 * the view's size holding only the strokes on a transparent ground, so an unsigned pad gives an all
 * transparent picture.
 */
public class DoodleView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasDrawn;

    public DoodleView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                // A tap alone leaves a dot.
                path.lineTo(event.getX() + 1, event.getY() + 1);
                hasDrawn = true;
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /** The strokes on a transparent bitmap of the view's size; null before the view has a size. */
    public Bitmap getSignatureBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    public boolean isHasDrawn() {
        return hasDrawn;
    }

    public void clear() {
        path.reset();
        hasDrawn = false;
        invalidate();
    }
}
