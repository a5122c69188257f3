/*
 * Connects EventListFragment to its layout: it finds each required view by id, stores it in the
 * fragment's field, and sends clicks on the type label, status label and search icon to
 * onViewClicked through debouncing listeners. unbind clears those fields, detaches the listeners,
 * and throws if it is called a second time.
 */
package com.lanvelix.maopai.view.list;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanvelix.maopai.R;

public class EventListFragment_ViewBinding implements Unbinder {
    private EventListFragment fragment;
    /**
     * The clickable views are kept here so that unbind can remove their listeners after the
     * fragment fields are cleared.
     */
    private View eventTypeView;
    private View statusView;
    private View searchView;

    public EventListFragment_ViewBinding(EventListFragment target, View view) {
        this.fragment = target;
        // The required-view lookups throw if the id is missing from the layout, and the message
        // names the field.
        target.etSearch = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'etSearch'", EditText.class);
        View eventTypeView = Utils.findRequiredView(view, R.id.tv_maodunleixing, "field 'tvMaodunleixin' and method 'onViewClicked'");
        target.tvMaodunleixin = Utils.castView(eventTypeView, R.id.tv_maodunleixing, "field 'tvMaodunleixin'", TextView.class);
        this.eventTypeView = eventTypeView;
        // The debouncing listener drops a click that comes right after another, so a double tap
        // can't open two pickers or popups.
        eventTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View statusView = Utils.findRequiredView(view, R.id.tv_banlizhuangtai, "field 'tvBanlizhuangtai' and method 'onViewClicked'");
        target.tvBanlizhuangtai = Utils.castView(statusView, R.id.tv_banlizhuangtai, "field 'tvBanlizhuangtai'", TextView.class);
        this.statusView = statusView;
        statusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View searchView = Utils.findRequiredView(view, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(searchView, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        this.searchView = searchView;
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list gets no listener here; initViews sets its item and swipe-menu listeners.
        target.lvEventList = Utils.findRequiredViewAsType(view, R.id.lv_event_list, "field 'lvEventList'", SwipeMenuListView.class);
    }

    @Override
    public void unbind() {
        // The fragment reference is cleared first, so a second unbind falls through to the
        // exception.
        EventListFragment target = this.fragment;
        if (target != null) {
            this.fragment = null;
            target.etSearch = null;
            target.tvMaodunleixin = null;
            target.tvBanlizhuangtai = null;
            target.ivSearch = null;
            target.lvEventList = null;
            this.eventTypeView.setOnClickListener(null);
            this.eventTypeView = null;
            this.statusView.setOnClickListener(null);
            this.statusView = null;
            this.searchView.setOnClickListener(null);
            this.searchView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
