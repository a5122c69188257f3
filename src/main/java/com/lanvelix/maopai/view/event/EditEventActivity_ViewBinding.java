/*
 * Binds an EditEventActivity to the views of its inflated layout and sends clicks from ten of
 * those views to the activity's onViewClicked method. The constructor looks up every view under
 * source by resource id and stores it in the activity's fields. For each clickable view, it also
 * keeps the view in a private field here and attaches a debouncing listener. unbind reverses both
 * steps: it clears the activity's fields and removes the listeners, after which this object cannot
 * be used again. The constructor needs the layout to be inflated already, and unbind may run at
 * most once.
 */
package com.lanvelix.maopai.view.event;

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

public class EditEventActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private EditEventActivity target;

  /**
   * Each view* field keeps a clickable view so that unbind can remove its listener after the
   * activity's own field for that view has been nulled.
   */
  private View viewLlBack;

  private View viewTvRight;

  private View viewTvIdIntering;

  private View viewRlEventType;

  private View viewRlEmergency;

  private View viewTvAddressValues;

  private View viewIvAddress;

  private View viewTvFinish;

  private View viewRlData;

  private View viewRlTransactionState;

  /**
   * Fails fast: each required lookup throws if the id is missing under source or the view has
   * another type, and the message names the field. A layout change that drops or retypes a view
   * therefore breaks here rather than later. The local view variable is reused for each clickable
   * view in turn.
   */
  public EditEventActivity_ViewBinding(final EditEventActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBackName = Utils.findRequiredViewAsType(source, R.id.tv_back_name, "field 'tvBackName'", TextView.class);
    // Clickable views take two steps, an untyped lookup and then a cast, because the plain View is
    // also needed to attach the listener and to remember it for unbind.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", MyAutoLinearLayout.class);
    viewLlBack = view;
    // DebouncingOnClickListener suppresses a rapid repeat click, so onViewClicked does not run
    // twice for one tap. doClick passes the clicked view, and every listener in this constructor
    // calls the same handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    // rlParties is bound but gets no listener, unlike the row containers that follow it.
    target.rlParties = Utils.findRequiredViewAsType(source, R.id.rl_parties, "field 'rlParties'", MyAutoRelativeLayout.class);
    target.tvEventType = Utils.findRequiredViewAsType(source, R.id.tv_event_type, "field 'tvEventType'", TextView.class);
    target.tvEventTypeValues = Utils.findRequiredViewAsType(source, R.id.tv_event_type_values, "field 'tvEventTypeValues'", TextView.class);
    target.ivEventTypeArrows = Utils.findRequiredViewAsType(source, R.id.iv_event_type_arrows, "field 'ivEventTypeArrows'", ImageView.class);
    // The event type, emergency, data and transaction state rows each bind a label, a value text
    // and an arrow image. Each registers its click on the whole row container rather than on the
    // text or the arrow.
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
    // The address row is set up differently: the value text and the address icon are each
    // clickable, and both forward to onViewClicked.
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
    // Bound as a plain View with no cast, so a view of any type under this id is accepted.
    target.viewAddressLine = Utils.findRequiredView(source, R.id.view_address_line, "field 'viewAddressLine'");
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", MyAutoRelativeLayout.class);
    // The RecyclerView is only bound; nothing in this constructor configures it.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    viewTvFinish = view;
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
    EditEventActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so the binding already counts as unbound from this point.
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree, so the views can
    // be collected while the activity object still exists.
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

    // Listeners are removed through the remembered views because each listener holds the activity
    // through the final target captured in the constructor. The remembered views are then nulled
    // as well.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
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
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
    viewRlData.setOnClickListener(null);
    viewRlData = null;
    viewRlTransactionState.setOnClickListener(null);
    viewRlTransactionState = null;
  }
}
