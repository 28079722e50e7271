/*
 * Paints a divider drawable for each visible RecyclerView child, either as a strip below it
 * (vertical) or as a strip to its right (horizontal). The orientation is fixed in the constructor
 * and read on every onDraw pass. The drawable's intrinsic height sets the strip's thickness. No
 * item offsets are added, so each strip is painted into whatever space the child's margins leave,
 * and onDraw runs before the children are drawn, so the children paint over any overlap.
 */
package com.vallavel.bkcell.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallavel.bkcell.R;

public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_ORENTATION = LinearLayoutManager.VERTICAL;

    private int mOrientation;
    private Drawable mDrawable;

    public ListItemDecoration(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants falls back to vertical
        // instead of being rejected.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL)
            mOrientation = DEFAULT_ORENTATION;
        else
            mOrientation = orientation;
        mDrawable = ContextCompat.getDrawable(context, R.drawable.divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Delegating to the base class leaves outRect at zero, so no extra space is reserved
        // around items for the divider.
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL)
            drawHorizontal(c, parent);
        else
            drawVertical(c, parent);
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's right margin and spans the parent's height
            // minus its top and bottom padding.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + mDrawable.getIntrinsicHeight();
            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(c);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child bottom of 200, a bottom margin of 4 and a drawable height of 2
            // give a strip from y 204 to 206 across the padded width.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + mDrawable.getIntrinsicHeight();
            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(c);
        }

    }
}
