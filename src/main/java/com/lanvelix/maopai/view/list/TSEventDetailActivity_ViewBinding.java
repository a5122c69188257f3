/*
 * Binds the event detail form's views into TSEventDetailActivity fields, wires clicks, and
 * reverses both in unbind. The constructor resolves each required id in source and casts it to the
 * field's type. Eleven of the views, from the back area through the field rows to the second right
 * action, get a debouncing listener forwarding to onViewClicked(View), and their raw Views are
 * kept privately. unbind may be called once; it empties the activity's view fields and detaches
 * every listener.
 */
package com.lanvelix.maopai.view.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;

public class TSEventDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; once it is null, further unbind calls
     * throw.
     */
    private TSEventDetailActivity target;

    /**
     * Uncast references to the eleven clickable views, held only so unbind can remove their
     * listeners; the activity keeps its own cast copies.
     */
    private View llBackView;
    private View tvRightView;
    private View tvIdInteringView;
    private View rlEventTypeView;
    private View rlEmergencyView;
    private View tvAddressValuesView;
    private View ivAddressView;
    private View tvFinishView;
    private View rlDataView;
    private View rlTransactionStateView;
    private View tvRightTwoView;

    /**
     * Each lookup throws IllegalStateException carrying its description string if source lacks the
     * id or the view has another type, so the layout and the activity fields must stay in step. A
     * throw leaves the fields assigned so far in place.
     */
    public TSEventDetailActivity_ViewBinding(TSEventDetailActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvBackName = Utils.findRequiredViewAsType(source, R.id.tv_back_name, "field 'tvBackName'", TextView.class);
        // Clickable view pattern: find it as View, cast it into the activity field, remember the
        // raw view, then attach the listener.
        View llBackView = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(llBackView, R.id.ll_back, "field 'llBack'", MyAutoLinearLayout.class);
        this.llBackView = llBackView;
        // Debounced: while one click from any such listener is being handled, further clicks on
        // these listeners are dropped until a re-enable posted to the view's message queue runs. A
        // quick double tap on Finish therefore arrives once.
        llBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All listeners share this one handler, which must branch on the clicked view's
                // id. The anonymous class holds the activity through the captured parameter.
                target.onViewClicked(view);
            }
        });
        // tvTitle and ivRight are only assigned; clicks for the right action land on tvRight.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        View tvRightView = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(tvRightView, R.id.tv_right, "field 'tvRight'", TextView.class);
        this.tvRightView = tvRightView;
        tvRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Label and value views with no listener are assigned directly and only need nulling in
        // unbind.
        target.tvParties = Utils.findRequiredViewAsType(source, R.id.tv_parties, "field 'tvParties'", TextView.class);
        target.etPartiesValues = Utils.findRequiredViewAsType(source, R.id.et_parties_values, "field 'etPartiesValues'", EditText.class);
        // Inside the parties row only tvIdIntering reacts to clicks; the editable etPartiesValues
        // gets no listener.
        View tvIdInteringView = Utils.findRequiredView(source, R.id.tv_id_intering, "field 'tvIdIntering' and method 'onViewClicked'");
        target.tvIdIntering = Utils.castView(tvIdInteringView, R.id.tv_id_intering, "field 'tvIdIntering'", TextView.class);
        this.tvIdInteringView = tvIdInteringView;
        tvIdInteringView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // rlParties has no listener, unlike the four selector rows below.
        target.rlParties = Utils.findRequiredViewAsType(source, R.id.rl_parties, "field 'rlParties'", MyAutoRelativeLayout.class);
        target.tvEventType = Utils.findRequiredViewAsType(source, R.id.tv_event_type, "field 'tvEventType'", TextView.class);
        target.tvEventTypeValues = Utils.findRequiredViewAsType(source, R.id.tv_event_type_values, "field 'tvEventTypeValues'", TextView.class);
        target.ivEventTypeArrows = Utils.findRequiredViewAsType(source, R.id.iv_event_type_arrows, "field 'ivEventTypeArrows'", ImageView.class);
        // For the event type, emergency, data and transaction state rows, the listener sits on the
        // row layout rather than on its label, value or arrow views, so the handler receives the
        // row view.
        View rlEventTypeView = Utils.findRequiredView(source, R.id.rl_event_type, "field 'rlEventType' and method 'onViewClicked'");
        target.rlEventType = Utils.castView(rlEventTypeView, R.id.rl_event_type, "field 'rlEventType'", MyAutoRelativeLayout.class);
        this.rlEventTypeView = rlEventTypeView;
        rlEventTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvEmergencyDegree = Utils.findRequiredViewAsType(source, R.id.tv_emergency_degree, "field 'tvEmergencyDegree'", TextView.class);
        target.tvEmergencyDegreeValues = Utils.findRequiredViewAsType(source, R.id.tv_emergency_degree_values, "field 'tvEmergencyDegreeValues'", TextView.class);
        target.ivEmergencyDegreeArrows = Utils.findRequiredViewAsType(source, R.id.iv_emergency_degree_arrows, "field 'ivEmergencyDegreeArrows'", ImageView.class);
        View rlEmergencyView = Utils.findRequiredView(source, R.id.rl_emergency, "field 'rlEmergency' and method 'onViewClicked'");
        target.rlEmergency = Utils.castView(rlEmergencyView, R.id.rl_emergency, "field 'rlEmergency'", MyAutoRelativeLayout.class);
        this.rlEmergencyView = rlEmergencyView;
        rlEmergencyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        // The address row differs: the value text and the icon are separately clickable, so the
        // handler may see either of two ids for an address tap, while rlAddress has no listener.
        View tvAddressValuesView = Utils.findRequiredView(source, R.id.tv_address_values, "field 'tvAddressValues' and method 'onViewClicked'");
        target.tvAddressValues = Utils.castView(tvAddressValuesView, R.id.tv_address_values, "field 'tvAddressValues'", TextView.class);
        this.tvAddressValuesView = tvAddressValuesView;
        tvAddressValuesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // ivAddress repeats the address value's binding steps; keep both ids handled when changing
        // the address click behaviour.
        View ivAddressView = Utils.findRequiredView(source, R.id.iv_address, "field 'ivAddress' and method 'onViewClicked'");
        target.ivAddress = Utils.castView(ivAddressView, R.id.iv_address, "field 'ivAddress'", ImageView.class);
        this.ivAddressView = ivAddressView;
        ivAddressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Looked up without a cast, so the field is a plain View.
        target.viewAddressLine = Utils.findRequiredView(source, R.id.view_address_line, "field 'viewAddressLine'");
        target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", MyAutoRelativeLayout.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
        // tvFinish is clickable; the recycler above it is only assigned.
        View tvFinishView = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
        target.tvFinish = Utils.castView(tvFinishView, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        this.tvFinishView = tvFinishView;
        tvFinishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Data row: label, value and arrow are assigned before the row layout that receives the
        // click.
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
        target.tvDataValues = Utils.findRequiredViewAsType(source, R.id.tv_data_values, "field 'tvDataValues'", TextView.class);
        target.ivDataArrows = Utils.findRequiredViewAsType(source, R.id.iv_data_arrows, "field 'ivDataArrows'", ImageView.class);
        View rlDataView = Utils.findRequiredView(source, R.id.rl_data, "field 'rlData' and method 'onViewClicked'");
        target.rlData = Utils.castView(rlDataView, R.id.rl_data, "field 'rlData'", MyAutoRelativeLayout.class);
        this.rlDataView = rlDataView;
        rlDataView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The transaction state row follows the same four-view order as the data, emergency and
        // event type rows.
        target.tvTransactionState = Utils.findRequiredViewAsType(source, R.id.tv_transaction_state, "field 'tvTransactionState'", TextView.class);
        target.tvTransactionStateValues = Utils.findRequiredViewAsType(source, R.id.tv_transaction_state_values, "field 'tvTransactionStateValues'", TextView.class);
        target.ivTransactionStateArrows = Utils.findRequiredViewAsType(source, R.id.iv_transaction_state_arrows, "field 'ivTransactionStateArrows'", ImageView.class);
        View rlTransactionStateView = Utils.findRequiredView(source, R.id.rl_transaction_state, "field 'rlTransactionState' and method 'onViewClicked'");
        target.rlTransactionState = Utils.castView(rlTransactionStateView, R.id.rl_transaction_state, "field 'rlTransactionState'", MyAutoRelativeLayout.class);
        this.rlTransactionStateView = rlTransactionStateView;
        rlTransactionStateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The second right-side action is the last view wired. Unlike the first right action, no
        // image or container is bound for it.
        View tvRightTwoView = Utils.findRequiredView(source, R.id.tv_right_two, "field 'tvRightTwo' and method 'onViewClicked'");
        target.tvRightTwo = Utils.castView(tvRightTwoView, R.id.tv_right_two, "field 'tvRightTwo'", TextView.class);
        this.tvRightTwoView = tvRightTwoView;
        tvRightTwoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Local copy, then clear, so a second unbind throws instead of dereferencing the nulled
        // view fields below.
        TSEventDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all thirty-four view fields the constructor assigned, including the plain-View
        // viewAddressLine.
        target.ivBack = null;
        target.tvBackName = null;
        target.llBack = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;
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
        target.recycleView = null;
        target.tvFinish = null;
        target.tvData = null;
        target.tvDataValues = null;
        target.ivDataArrows = null;
        target.rlData = null;
        target.tvTransactionState = null;
        target.tvTransactionStateValues = null;
        target.ivTransactionStateArrows = null;
        target.rlTransactionState = null;
        target.tvRightTwo = null;

        // Detaching each listener releases the activity it captured; merely nulling the stored
        // view would leave the view still pointing at the activity.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        tvIdInteringView.setOnClickListener(null);
        tvIdInteringView = null;
        rlEventTypeView.setOnClickListener(null);
        rlEventTypeView = null;
        rlEmergencyView.setOnClickListener(null);
        rlEmergencyView = null;
        tvAddressValuesView.setOnClickListener(null);
        tvAddressValuesView = null;
        ivAddressView.setOnClickListener(null);
        ivAddressView = null;
        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
        rlDataView.setOnClickListener(null);
        rlDataView = null;
        rlTransactionStateView.setOnClickListener(null);
        rlTransactionStateView = null;
        // Last of the eleven; this binding sets no listener on source, so nothing else remains to
        // release.
        tvRightTwoView.setOnClickListener(null);
        tvRightTwoView = null;
    }
}
