/*
 * Finds every widget of the event entry form inside the given root view, stores each one in the
 * matching field of an EventAddFragment, and sends taps on nine of them to that fragment's
 * onViewClicked(View). The constructor does all lookups and listener wiring in one pass, so the
 * fragment's fields can be used as soon as it returns; unbind undoes both steps. Each clickable
 * view is also kept in a private field here, so its listener can still be removed after the
 * fragment's own fields have been nulled. Build this only after the form's layout exists, and call
 * unbind exactly once when those views are discarded.
 */
package com.lanvelix.maopai.view.event;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;

public class EventAddFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here is how a second unbind call is
     * detected.
     */
    private EventAddFragment target;

    /**
     * The nine clickable views, held apart from the fragment's fields because unbind nulls those
     * first and still needs these to remove the listeners.
     */
    private View viewIvCenter;
    private View viewTvIdIntering;
    private View viewRlEventType;
    private View viewRlEmergency;
    private View viewTvAddressValues;
    private View viewIvAddress;
    private View viewTvNext;
    private View viewRlData;
    private View viewRlTransactionState;

    public EventAddFragment_ViewBinding(final EventAddFragment target, View source) {
        this.target = target;

        View view;
        // A missing id throws IllegalStateException at bind time, and the quoted text names the
        // field and method in that error, so a layout edit that drops this view fails at once
        // rather than on first tap.
        view = Utils.findRequiredView(source, R.id.iv_center, "field 'ivCenter' and method 'onViewClicked'");
        // castView throws if the found view is not an ImageView, so the field type and the layout
        // element have to be changed together.
        target.ivCenter = Utils.castView(view, R.id.iv_center, "field 'ivCenter'", ImageView.class);
        viewIvCenter = view;
        // The debouncing listener drops a tap that arrives before the previous tap's handling has
        // been posted back on the main thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the tapped view itself, so one fragment method can serve all nine targets
                // by branching on its id; each id wired here needs a matching branch there.
                target.onViewClicked(v);
            }
        });
        // Labels, value texts and arrow icons from here on are bound without listeners, but a
        // missing id or wrong type still throws.
        target.tvLatelyEvent = Utils.findRequiredViewAsType(source, R.id.tv_lately_event, "field 'tvLatelyEvent'", TextView.class);
        target.tvTotalEvent = Utils.findRequiredViewAsType(source, R.id.tv_total_event, "field 'tvTotalEvent'", TextView.class);
        target.tvParties = Utils.findRequiredViewAsType(source, R.id.tv_parties, "field 'tvParties'", TextView.class);
        target.etPartiesValues = Utils.findRequiredViewAsType(source, R.id.et_parties_values, "field 'etPartiesValues'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_id_intering, "field 'tvIdIntering' and method 'onViewClicked'");
        target.tvIdIntering = Utils.castView(view, R.id.tv_id_intering, "field 'tvIdIntering'", TextView.class);
        viewTvIdIntering = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlParties = Utils.findRequiredViewAsType(source, R.id.rl_parties, "field 'rlParties'", MyAutoRelativeLayout.class);
        target.tvEventType = Utils.findRequiredViewAsType(source, R.id.tv_event_type, "field 'tvEventType'", TextView.class);
        target.tvEventTypeValues = Utils.findRequiredViewAsType(source, R.id.tv_event_type_values, "field 'tvEventTypeValues'", TextView.class);
        target.ivEventTypeArrows = Utils.findRequiredViewAsType(source, R.id.iv_event_type_arrows, "field 'ivEventTypeArrows'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_event_type, "field 'rlEventType' and method 'onViewClicked'");
        target.rlEventType = Utils.castView(view, R.id.rl_event_type, "field 'rlEventType'", MyAutoRelativeLayout.class);
        viewRlEventType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvEmergencyDegree = Utils.findRequiredViewAsType(source, R.id.tv_emergency_degree, "field 'tvEmergencyDegree'", TextView.class);
        target.tvEmergencyDegreeValues = Utils.findRequiredViewAsType(source, R.id.tv_emergency_degree_values, "field 'tvEmergencyDegreeValues'", TextView.class);
        target.ivEmergencyDegreeArrows = Utils.findRequiredViewAsType(source, R.id.iv_emergency_degree_arrows, "field 'ivEmergencyDegreeArrows'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_emergency, "field 'rlEmergency' and method 'onViewClicked'");
        target.rlEmergency = Utils.castView(view, R.id.rl_emergency, "field 'rlEmergency'", MyAutoRelativeLayout.class);
        viewRlEmergency = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_address_values, "field 'tvAddressValues' and method 'onViewClicked'");
        target.tvAddressValues = Utils.castView(view, R.id.tv_address_values, "field 'tvAddressValues'", TextView.class);
        viewTvAddressValues = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_address, "field 'ivAddress' and method 'onViewClicked'");
        target.ivAddress = Utils.castView(view, R.id.iv_address, "field 'ivAddress'", ImageView.class);
        viewIvAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a plain View with no cast, so any element type carrying this id is accepted.
        target.viewAddressLine = Utils.findRequiredView(source, R.id.view_address_line, "field 'viewAddressLine'");
        target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", MyAutoRelativeLayout.class);
        // The form's next control uses the same shared handler as the pickers above it.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        viewTvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
        target.tvDataValues = Utils.findRequiredViewAsType(source, R.id.tv_data_values, "field 'tvDataValues'", TextView.class);
        target.ivDataArrows = Utils.findRequiredViewAsType(source, R.id.iv_data_arrows, "field 'ivDataArrows'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_data, "field 'rlData' and method 'onViewClicked'");
        target.rlData = Utils.castView(view, R.id.rl_data, "field 'rlData'", MyAutoRelativeLayout.class);
        viewRlData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTransactionState = Utils.findRequiredViewAsType(source, R.id.tv_transaction_state, "field 'tvTransactionState'", TextView.class);
        target.tvTransactionStateValues = Utils.findRequiredViewAsType(source, R.id.tv_transaction_state_values, "field 'tvTransactionStateValues'", TextView.class);
        target.ivTransactionStateArrows = Utils.findRequiredViewAsType(source, R.id.iv_transaction_state_arrows, "field 'ivTransactionStateArrows'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_transaction_state, "field 'rlTransactionState' and method 'onViewClicked'");
        target.rlTransactionState = Utils.castView(view, R.id.rl_transaction_state, "field 'rlTransactionState'", MyAutoRelativeLayout.class);
        viewRlTransactionState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying the target into a local before nulling the field lets the rest of the method
        // clear the fragment while this binding already reads as unbound.
        EventAddFragment target = this.target;
        // A second call finds the field null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines, code in the fragment that reads any bound field gets null, so nothing
        // there may touch the views once unbind has run.
        target.ivCenter = null;
        target.tvLatelyEvent = null;
        target.tvTotalEvent = null;
        target.tvParties = null;
        target.etPartiesValues = null;
        target.tvIdIntering = null;
        target.rlParties = null;
        target.tvEventType = null;
        target.tvEventTypeValues = null;
        target.ivEventTypeArrows = null;
        target.rlEventType = null;
        target.tvEmergencyDegree = null;
        target.tvEmergencyDegreeValues = null;
        target.ivEmergencyDegreeArrows = null;
        target.rlEmergency = null;
        target.tvAddress = null;
        target.tvAddressValues = null;
        target.ivAddress = null;
        target.viewAddressLine = null;
        target.rlAddress = null;
        target.tvNext = null;
        target.tvData = null;
        target.tvDataValues = null;
        target.ivDataArrows = null;
        target.rlData = null;
        target.tvTransactionState = null;
        target.tvTransactionStateValues = null;
        target.ivTransactionStateArrows = null;
        target.rlTransactionState = null;

        // Each anonymous listener captures target, so leaving it on a view that outlives the
        // fragment would keep the fragment reachable; removing the listener before dropping the
        // reference breaks that link.
        viewIvCenter.setOnClickListener(null);
        viewIvCenter = null;
        viewTvIdIntering.setOnClickListener(null);
        viewTvIdIntering = null;
        viewRlEventType.setOnClickListener(null);
        viewRlEventType = null;
        viewRlEmergency.setOnClickListener(null);
        viewRlEmergency = null;
        viewTvAddressValues.setOnClickListener(null);
        viewTvAddressValues = null;
        viewIvAddress.setOnClickListener(null);
        viewIvAddress = null;
        viewTvNext.setOnClickListener(null);
        viewTvNext = null;
        viewRlData.setOnClickListener(null);
        viewRlData = null;
        viewRlTransactionState.setOnClickListener(null);
        viewRlTransactionState = null;
    }
}
