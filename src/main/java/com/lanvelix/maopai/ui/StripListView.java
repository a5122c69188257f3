package com.lanvelix.maopai.ui;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Narrow list laid over the map that shows the floors of an indoor map.
 */
public class StripListView extends ListView {

    public StripListView(Context context) {
        super(context);
        setBackgroundColor(StripItem.NORMAL_COLOR);
    }

    public void setStripAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }
}
