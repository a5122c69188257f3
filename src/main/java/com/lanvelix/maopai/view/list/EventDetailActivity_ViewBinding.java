/*
 * Wires EventDetailActivity's fields to views found by resource id in a source view. Clicks on
 * five of them (back, right-hand text, parties row, finish and transaction state) go to the
 * activity's single onViewClicked method, which has to tell them apart by the clicked view. The
 * constructor does every lookup and sets every listener at once. unbind may be called at most once
 * afterwards; it nulls each bound field and detaches those five listeners.
 */
package com.lanvelix.maopai.view.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;

public class EventDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private EventDetailActivity target;

  /**
   * Kept so unbind can detach listeners from the exact views they were set on, since the
   * activity's own fields are nulled first.
   */
  private View llBackView;
  private View tvRightView;
  private View rlPartiesView;
  private View tvFinishView;
  private View rlTransactionStateView;

  public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, cast into the activity's field, remembered
    // here, then given a listener.
    View view;
    // Each required lookup throws if the id is missing from source or the view has the wrong type;
    // the quoted text names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBackName = Utils.findRequiredViewAsType(source, R.id.tv_back_name, "field 'tvBackName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", MyAutoLinearLayout.class);
    llBackView = view;
    // Debouncing drops a click that arrives before the listener is re-enabled, so a double tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // This uses the captured constructor argument, not the field, so the listener keeps
        // referring to the activity even after unbind clears the field; that is why unbind removes
        // it.
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvParties = Utils.findRequiredViewAsType(source, R.id.tv_parties, "field 'tvParties'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Despite the name, it is bound and cast as a TextView, a type an EditText would also satisfy.
    target.etPartiesValues = Utils.findRequiredViewAsType(source, R.id.et_parties_values, "field 'etPartiesValues'", TextView.class);
    target.tvIdIntering = Utils.findRequiredViewAsType(source, R.id.tv_id_intering, "field 'tvIdIntering'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_parties, "field 'rlParties' and method 'onViewClicked'");
    target.rlParties = Utils.castView(view, R.id.rl_parties, "field 'rlParties'", MyAutoRelativeLayout.class);
    rlPartiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvEventType = Utils.findRequiredViewAsType(source, R.id.tv_event_type, "field 'tvEventType'", TextView.class);
    target.tvEventTypeValues = Utils.findRequiredViewAsType(source, R.id.tv_event_type_values, "field 'tvEventTypeValues'", TextView.class);
    target.ivEventTypeArrows = Utils.findRequiredViewAsType(source, R.id.iv_event_type_arrows, "field 'ivEventTypeArrows'", ImageView.class);
    // The event type and emergency rows are bound without listeners, so clicks on them never reach
    // onViewClicked through this binding.
    target.rlEventType = Utils.findRequiredViewAsType(source, R.id.rl_event_type, "field 'rlEventType'", MyAutoRelativeLayout.class);
    target.tvEmergencyDegree = Utils.findRequiredViewAsType(source, R.id.tv_emergency_degree, "field 'tvEmergencyDegree'", TextView.class);
    target.tvEmergencyDegreeValues = Utils.findRequiredViewAsType(source, R.id.tv_emergency_degree_values, "field 'tvEmergencyDegreeValues'", TextView.class);
    target.ivEmergencyDegreeArrows = Utils.findRequiredViewAsType(source, R.id.iv_emergency_degree_arrows, "field 'ivEmergencyDegreeArrows'", ImageView.class);
    target.rlEmergency = Utils.findRequiredViewAsType(source, R.id.rl_emergency, "field 'rlEmergency'", MyAutoRelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvAddressValues = Utils.findRequiredViewAsType(source, R.id.tv_address_values, "field 'tvAddressValues'", TextView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    // Bound as a plain View, so no type cast is checked.
    target.viewAddressLine = Utils.findRequiredView(source, R.id.view_address_line, "field 'viewAddressLine'");
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", MyAutoRelativeLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.recycleViewSug = Utils.findRequiredViewAsType(source, R.id.recycle_view_sug, "field 'recycleViewSug'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvDataValues = Utils.findRequiredViewAsType(source, R.id.tv_data_values, "field 'tvDataValues'", TextView.class);
    target.ivTransactionStateArrows = Utils.findRequiredViewAsType(source, R.id.iv_transaction_state_arrows, "field 'ivTransactionStateArrows'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_transaction_state, "field 'rlTransactionState' and method 'onViewClicked'");
    // Cast to the platform RelativeLayout, unlike the other rows that use MyAutoRelativeLayout, so
    // the activity field must accept that type.
    target.rlTransactionState = Utils.castView(view, R.id.rl_transaction_state, "field 'rlTransactionState'", RelativeLayout.class);
    rlTransactionStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    EventDetailActivity target = this.target;
    // Clearing this.target before anything else makes a second unbind fail here instead of
    // touching already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected with their layout while the activity
    // lives on.
    target.ivBack = null;
    target.tvBackName = null;
    target.llBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tvParties = null;
    target.tvStatus = null;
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
    target.recycleViewSug = null;
    target.tvFinish = null;
    target.tvDataValues = null;
    target.ivTransactionStateArrows = null;
    target.rlTransactionState = null;

    // Listeners are removed through the saved views because the matching activity fields were just
    // set to null.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    rlPartiesView.setOnClickListener(null);
    rlPartiesView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    rlTransactionStateView.setOnClickListener(null);
    rlTransactionStateView = null;
  }
}
