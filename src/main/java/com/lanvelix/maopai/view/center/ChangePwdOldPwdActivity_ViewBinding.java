/*
 * Binds ChangePwdOldPwdActivity's annotated fields to views found by id in the source view, and
 * sends clicks on the back row to onViewClicked. A lookup whose id is missing or has the wrong
 * view type throws an exception that names the field. unbind undoes this: it nulls every bound
 * field and removes the click listener, and a second call throws IllegalStateException.
 */
package com.lanvelix.maopai.view.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.kenny.separatededittext.SeparatedEditText;

public class ChangePwdOldPwdActivity_ViewBinding implements Unbinder {
  private ChangePwdOldPwdActivity target;

  /**
   * Kept here so unbind can still remove the listener after the target's llBack field has been
   * nulled.
   */
  private View llBackView;

  public ChangePwdOldPwdActivity_ViewBinding(final ChangePwdOldPwdActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBackName = Utils.findRequiredViewAsType(source, R.id.tv_back_name, "field 'tvBackName'", TextView.class);
    // One lookup serves both the llBack field and the click binding, so the error text names both.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", MyAutoLinearLayout.class);
    llBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", SeparatedEditText.class);
  }

  @Override
  public void unbind() {
    ChangePwdOldPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind stops at the check above.
    this.target = null;

    target.ivBack = null;
    target.tvBackName = null;
    target.llBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.etOldPwd = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
