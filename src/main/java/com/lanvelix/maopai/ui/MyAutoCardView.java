/*
 * A CardView whose children take AutoFrameLayout layout parameters, so attributes written for the
 * auto layout library are read from XML. Before each measure pass outside the layout editor,
 * AutoLayoutHelper adjusts the children's layout parameters, and then the normal CardView
 * measuring runs.
 */
package com.lanvelix.maopai.ui;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoLayoutHelper;

public class MyAutoCardView extends CardView {

    private final AutoLayoutHelper autoLayoutHelper = new AutoLayoutHelper(this);

    public MyAutoCardView(Context context) {
        super(context);
    }

    public MyAutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MyAutoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AutoFrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adjustment has to happen before super.onMeasure. Otherwise the children would be
        // measured with unadjusted parameters.
        if(!isInEditMode()) autoLayoutHelper.adjustChildren();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
