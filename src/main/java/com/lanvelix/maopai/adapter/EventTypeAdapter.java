/*
 * Lists event type names in a RecyclerView and reports row taps through its own listener
 * interface. Data arrives through setTypes, which replaces the list and refreshes every row.
 * onCreateViewHolder and onBindViewHolder simply pass to createHolder and bindHolder. Each bind
 * attaches a fresh click handler that reads the listener and the holder's position only at tap
 * time.
 */
package com.lanvelix.maopai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.bean.EventTypeBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class EventTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setTypes is called; getItemCount reports 0 meanwhile, so bindHolder is never
     * reached.
     */
    private List<EventTypeBean.MpEventTypeListBean> types;
    private EventTypeClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces EventTypeViewHolder.
        bindHolder((EventTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setTypes(List<EventTypeBean.MpEventTypeListBean> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    public List<EventTypeBean.MpEventTypeListBean> getTypes() {
        return types;
    }

    public EventTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_event_type, parent, false);
        return new EventTypeViewHolder(itemView);
    }

    public void bindHolder(final EventTypeViewHolder holder, final int position) {
        EventTypeBean.MpEventTypeListBean type = types.get(position);
        holder.setValue(type.value);
        // Each bind replaces the row's previous click handler, so a recycled view never fires for
        // its old item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the listener here, not at bind time, lets setOnItemClickListener be
                // called after rows are already shown.
                if (listener != null) {
                    // The current layout position is used instead of the bound position, so a row
                    // that moved since binding reports where it is now.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    public void setOnItemClickListener(EventTypeClickListener listener) {
        this.listener = listener;
    }

    public class EventTypeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView label;

        public EventTypeViewHolder(View itemView) {
            super(itemView);
            // Scales the item view once per holder, before its child views are looked up.
            AutoUtils.autoSize(itemView);
            layout = itemView.findViewById(R.id.ll_event_type_item);
            label = itemView.findViewById(R.id.tv_event_type_item);
        }

        public void setValue(String value) {
            label.setText(value);
        }
    }

    public interface EventTypeClickListener {
        void onItemClick(View view, int position);
    }
}
