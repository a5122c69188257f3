package com.lanvelix.maopai.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves an empty gap of 8dp after each item. orientation is that of the LinearLayoutManager
 * (1 = vertical: gaps under the rows).
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACE_DP = 8;

    private int space;
    private int orientation;

    public ItemSpaceDecoration(Context context, int orientation) {
        space = (int) (SPACE_DP * context.getResources().getDisplayMetrics().density);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, 0);
        }
    }
}
