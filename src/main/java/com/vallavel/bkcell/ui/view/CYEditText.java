/*
 * A plain View with the three standard constructors, adding no drawing or input handling of its
 * own.
 */
package com.vallavel.bkcell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CYEditText extends View {
    public CYEditText(Context context) {
		super(context);
	}

	public CYEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CYEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
