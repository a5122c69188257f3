/*
 * A thin subclass of AutoRelativeLayout that adds no behavior. Each of its four constructors
 * passes its arguments straight to the matching superclass constructor, so it can be used wherever
 * AutoRelativeLayout is used.
 */
package com.lanvelix.maopai.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoRelativeLayout;

public class MyAutoRelativeLayout extends AutoRelativeLayout {

    public MyAutoRelativeLayout(Context context) {
        super(context);
    }

    public MyAutoRelativeLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public MyAutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
    }

    public MyAutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
