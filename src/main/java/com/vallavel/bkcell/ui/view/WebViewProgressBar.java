package com.vallavel.bkcell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.vallavel.bkcell.R;

/**
 * Thin loading line across the top of a web view. setProgress takes 0 to 100, and the line is
 * drawn over that share of the width.
 */
public class WebViewProgressBar extends View {

    private int progress = 1;
    private int lineHeight;
    private Paint paint;

    public WebViewProgressBar(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // 3dp, whatever height the layout params ask for.
        lineHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), lineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), paint);
    }
}
