/*
 * A thin subclass of AutoLinearLayout that adds no behavior. Each of its four constructors passes
 * its arguments straight to the matching superclass constructor, so it can be used wherever
 * AutoLinearLayout is used.
 */
package com.lanvelix.maopai.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoLinearLayout;

public class MyAutoLinearLayout extends AutoLinearLayout {
    public MyAutoLinearLayout(Context context) {
        super(context);
    }

    public MyAutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyAutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
