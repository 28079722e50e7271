// Stand-in for SuperTextView's SuperTextView (com.allen.library), written from the app's callers.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain TextView; its text comes from the layout (android:text).
 */
public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
