/*
 * A thin subclass of AutoFrameLayout that adds no behavior. Each of its four constructors passes
 * its arguments straight to the matching superclass constructor, so it can be used wherever
 * AutoFrameLayout is used.
 */
package com.lanvelix.maopai.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoFrameLayout;

public class MyAutoFrameLayout extends AutoFrameLayout{
    public MyAutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyAutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyAutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAutoFrameLayout(Context context) {
        super(context);
    }
}
