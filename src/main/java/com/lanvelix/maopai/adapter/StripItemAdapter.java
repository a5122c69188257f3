/*
 * Feeds a list of strings to an AdapterView, drawing each one in a StripItem view. One position is
 * highlighted with the selected color, and all others use the normal color. Callers set the data
 * with setItems and the highlight with setSelectedPosition. Neither method redraws, so the host
 * must trigger the refresh itself.
 */
package com.lanvelix.maopai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvelix.maopai.ui.StripItem;

import java.util.ArrayList;
import java.util.List;

public class StripItemAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setItems is called.
     */
    private List<String> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Defaults to 0, so the first item is highlighted until another position is set.
     */
    private int selectedPosition;

    public StripItemAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public void setItems(List<String> items) {
        // Does not notify the AdapterView; the caller has to request a redraw.
        this.items = items;
    }

    /**
     * Linear search that returns 0 when the key is absent, which cannot be told apart from a match
     * on the first item; key must be non-null.
     */
    public int indexOf(String key) {
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            if (key.equals(item))
                return i;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StripItemHolder holder;
        if (convertView == null) {
            // New rows are StripItem views whose own text view is stored in the holder, so
            // recycled rows skip the lookup.
            convertView = new StripItem(context);
            holder = new StripItemHolder();
            holder.textView = ((StripItem) convertView).getmText();
            convertView.setTag(holder);
        } else {
            holder = (StripItemHolder) convertView.getTag();
        }

        String item = items.get(position);
        if (item != null) {
            holder.textView.setText(item);
        }

        // Both branches are needed because a recycled view may still carry the previous row's
        // highlight.
        if (selectedPosition == position) {
            highlight(holder.textView, true);
        } else {
            highlight(holder.textView, false);
        }
        return convertView;
    }

    private void highlight(TextView textView, boolean value) {
        if (value) {
            textView.setBackgroundColor(StripItem.SELECTED_COLOR);
        } else {
            textView.setBackgroundColor(StripItem.NORMAL_COLOR);
        }
        // Sets the selected state as well as the color, so any state-based drawables on the text
        // view follow the highlight.
        textView.setSelected(value);
    }

    private class StripItemHolder {
        private TextView textView;
    }
}
