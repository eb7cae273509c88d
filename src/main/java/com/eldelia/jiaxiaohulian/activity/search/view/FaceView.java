/*
 * Draws a 4 px green outline for each rectangle last passed to setFaces, in the view's own pixel
 * coordinates, on top of whatever lies beneath the view.
 */
package com.eldelia.jiaxiaohulian.activity.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Drawn over the camera preview: a frame round each face the camera found. */
public class FaceView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The view's own copy of the rectangles, replaced in full by each setFaces call.
     */
    private final List<RectF> faces = new ArrayList<>();

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    /**
     * Copies the given list, so later changes to the caller's list do not show; null clears every
     * frame, and invalidate asks for a redraw.
     */
    public void setFaces(List<RectF> faces) {
        this.faces.clear();
        if (faces != null) {
            this.faces.addAll(faces);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (RectF face : faces) {
            canvas.drawRect(face, paint);
        }
    }
}
