/*
 * Feeds a list of events to a ListView, showing party, type, a status label and the creation date.
 * Rows are recycled through a view holder kept in each view's tag. The date text turns red unless
 * subStatus is 1.
 */
package com.lanvelix.maopai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.bean.Event;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventListAdapter extends BaseAdapter {
    /**
     * Replaced through setEvents, which also asks the list to redraw.
     */
    public List<Event.MpEventEntityListBean> events;
    public LayoutInflater inflater;

    public EventListAdapter(List<Event.MpEventEntityListBean> events, Context context) {
        this.events = events;
        this.inflater = LayoutInflater.from(context);
    }

    public void setEvents(List<Event.MpEventEntityListBean> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return events == null ? 0 : events.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the event bean; callers that need the bean must index
        // events themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventListViewHolder viewHolder;
        // Read before the view is prepared, so position must be within the current list.
        Event.MpEventEntityListBean bean = events.get(position);
        if (convertView == null) {
            viewHolder = new EventListViewHolder();
            // Inflating with a null parent means the item root's own layout params are not
            // applied; autoSize then scales the new view once, and recycled views keep that
            // scaling.
            convertView = inflater.inflate(R.layout.event_list_item, null);
            viewHolder.nameView = convertView.findViewById(R.id.tv_name);
            viewHolder.typeView = convertView.findViewById(R.id.tv_contradiction_type);
            viewHolder.statusView = convertView.findViewById(R.id.tv_handling_state);
            viewHolder.timeView = convertView.findViewById(R.id.tv_submission_time);

            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (EventListViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(bean.party);
        viewHolder.typeView.setText(bean.typeName);
        // Status 0 and 1 get their own labels; every other value, including negatives, falls
        // through to the third label.
        if (bean.status == 0) {
            viewHolder.statusView.setText("未调解");
        } else if (bean.status == 1) {
            viewHolder.statusView.setText("调解中");
        } else {
            viewHolder.statusView.setText("已调解");
        }
        // createTime is read as milliseconds since the epoch and formatted in the device's default
        // time zone, for example 0 gives 1970-01-01 in UTC; a new formatter is built on each bind.
        Date d = new Date(bean.createTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        viewHolder.timeView.setText(sdf.format(d));

        // Both branches set a color because a recycled row would otherwise keep the previous
        // event's color.
        if (bean.subStatus == 1) {

        viewHolder.timeView.setTextColor(Color.parseColor("#666666"));
        }else {
            viewHolder.timeView.setTextColor(Color.RED);
        }

        return convertView;
    }

    static class EventListViewHolder {
        TextView nameView;
        TextView typeView;
        TextView statusView;
        TextView timeView;
    }
}
