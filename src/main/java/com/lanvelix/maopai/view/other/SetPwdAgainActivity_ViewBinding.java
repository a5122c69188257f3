/*
 * Connects SetPwdAgainActivity's annotated fields to views found under a source view and sends
 * clicks on the back and next views to its onViewClicked. The constructor fills the fields and
 * keeps both clickable views, so unbind can remove their listeners later. unbind clears everything
 * once and throws if it is called again.
 */
package com.lanvelix.maopai.view.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelix.maopai.R;
import com.kenny.separatededittext.SeparatedEditText;

public class SetPwdAgainActivity_ViewBinding implements Unbinder {
  private SetPwdAgainActivity target;

  private View mLlBackView;

  private View mTvNextView;

  /**
   * Each lookup requires the view to exist and to have the field's type; otherwise it fails with
   * the quoted field description.
   */
  public SetPwdAgainActivity_ViewBinding(final SetPwdAgainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onViewClicked'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    mLlBackView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding a click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'mEtAuthCode'", SeparatedEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    mTvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetPwdAgainActivity target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBack = null;
    target.mTvTitle = null;
    target.mEtAuthCode = null;
    target.mTvNext = null;

    // The listeners are removed so the views stop holding references to the activity through them.
    mLlBackView.setOnClickListener(null);
    mLlBackView = null;
    mTvNextView.setOnClickListener(null);
    mTvNextView = null;
  }
}
