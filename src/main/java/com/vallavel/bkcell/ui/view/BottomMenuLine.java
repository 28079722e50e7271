/*
 * Draws a thin horizontal line along the top edge of the view, in the bottom_menu_line color.
 */
package com.vallavel.bkcell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vallavel.bkcell.R;

public class BottomMenuLine extends View {

    /**
     * Stroke width in pixels used by both constructors.
     */
    private static final int HEIGHT = 2;

    private Paint paint;

    private static final int[] colors = new int[]{};


    /**
     * Both constructors build the same stroked, anti-aliased paint, so the XML and code paths draw
     * alike.
     */
    public BottomMenuLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(HEIGHT);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.bottom_menu_line));
    }

    public BottomMenuLine(Context context) {
        super(context);

        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(HEIGHT);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.bottom_menu_line));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line runs the full width at the top. With a stroke of 2, it paints about one pixel
        // on each side of y=0.
        canvas.drawLine(0, 0, getWidth(), 0.5f, paint);
    }
}
