// Stand-in for the SwipeMenuListView library (not served by any registry).
package com.baoyz.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A row's menu: one text button per item, side by side; a click on item i is passed to the list. */
public class SwipeMenuView extends LinearLayout {
    private SwipeMenuLayout layout;
    private int position;

    SwipeMenuView(final SwipeMenu menu, final SwipeMenuListView listView) {
        super(menu.getContext());
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            // Buttons show only the title; the library's items can also carry an icon, which this
            // stub lacks.
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(item.getTitleSize());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.menuItemClicked(layout, position, menu, index);
                }
            });
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }

    public void setLayout(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
