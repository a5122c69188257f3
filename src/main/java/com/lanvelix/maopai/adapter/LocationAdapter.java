/*
 * Shows map search results (name and address of each PoiInfo) in a RecyclerView and reports taps
 * through a callback interface. setLocations swaps the whole list and redraws every row. Holder
 * creation and binding go through createHolder and bindHolder. Each bind attaches a click handler
 * that looks up the listener and the row position only when tapped.
 */
package com.lanvelix.maopai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lanvelix.maopai.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May stay null; getItemCount then returns 0, so bindHolder is never reached.
     */
    private List<PoiInfo> locations;
    private LocationClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast, since createHolder is the only source of holders for this adapter.
        bindHolder((LocationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setLocations(List<PoiInfo> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }

    public List<PoiInfo> getLocations() {
        return locations;
    }

    public LocationViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_location, parent, false);
        return new LocationViewHolder(itemView);
    }

    public void bindHolder(final LocationViewHolder holder, final int position) {
        PoiInfo location = locations.get(position);
        holder.bind(location.name, location.address);
        // Setting a new handler on each bind drops the one left by the view's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps.
                if (listener != null) {
                    // Uses the row's position at tap time, which differs from the bound position
                    // if items have shifted since.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return locations == null ? 0 : locations.size();
    }

    public void setOnItemClickListener(LocationClickListener listener) {
        this.listener = listener;
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView addressView;


        public LocationViewHolder(View itemView) {
            super(itemView);
            // Runs autoSize once per holder, before looking up the two text views.
            AutoUtils.autoSize(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            addressView = itemView.findViewById(R.id.tv_address);

        }

        public void bind(String name, String address) {
            nameView.setText(name);
            addressView.setText(address);
        }
    }

    public interface LocationClickListener {
        void onItemClick(View view, int position);
    }
}
