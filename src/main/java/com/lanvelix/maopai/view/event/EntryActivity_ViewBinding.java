/*
 * Binds an EntryActivity's title bar and list views to its fields and sends clicks on the back
 * area and the right-hand text to its onViewClicked method. The constructor does the lookups and
 * keeps the two clickable views. unbind nulls the fields, removes both listeners and can be called
 * only once.
 */
package com.lanvelix.maopai.view.event;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;

public class EntryActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a second call.
   */
  private EntryActivity target;

  private View viewLlBack;

  private View viewTvRight;

  /**
   * Every lookup is required, so the layout must contain all twelve ids with matching types, or
   * construction throws with the field name in the message.
   */
  public EntryActivity_ViewBinding(final EntryActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBackName = Utils.findRequiredViewAsType(source, R.id.tv_back_name, "field 'tvBackName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", MyAutoLinearLayout.class);
    viewLlBack = view;
    // The debouncing listener drops a quick repeat click. Both listeners call the same handler,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRightTwo = Utils.findRequiredViewAsType(source, R.id.iv_right_two, "field 'ivRightTwo'", ImageView.class);
    target.tvRightTwo = Utils.findRequiredViewAsType(source, R.id.tv_right_two, "field 'tvRightTwo'", TextView.class);
    // The second right-hand button and the rlRight and llRight containers are bound without
    // listeners.
    target.rlRightTwo = Utils.findRequiredViewAsType(source, R.id.rl_right_two, "field 'rlRightTwo'", MyAutoRelativeLayout.class);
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
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", MyAutoRelativeLayout.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", MyAutoLinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBackName = null;
    target.llBack = null;
    target.tvTitle = null;
    target.ivRightTwo = null;
    target.tvRightTwo = null;
    target.rlRightTwo = null;
    target.ivRight = null;
    target.tvRight = null;
    target.rlRight = null;
    target.llRight = null;
    target.recyclerView = null;

    // Listeners are detached through the saved views, because the activity's fields were already
    // nulled above and each listener still holds the activity.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
  }
}
