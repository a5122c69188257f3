/*
 * Connects the views of ModuleActivity's layout to the activity's fields and forwards clicks on
 * three of them to its onViewClicked. The constructor looks up each view in the given source by
 * id, checks its type and stores it on the target. The three clickable views are also kept here so
 * their listeners can be removed later. unbind clears every target field and listener and may run
 * once per binding; a second call throws.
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
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;

public class ModuleActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ModuleActivity target;
  
  /**
   * Kept only so unbind can remove the click listener; the same view is also stored in
   * target.llBack.
   */
  private View llBackView;
  
  /**
   * Same role as llBackView, for the tvTime view.
   */
  private View tvTimeView;
  
  /**
   * Same role as llBackView, for the tvRight view.
   */
  private View tvRightView;
  
  /**
   * Every lookup is required: a missing id or a view of the wrong type makes the constructor fail,
   * and the quoted text names the field in the error.
   */
  public ModuleActivity_ViewBinding(final ModuleActivity target, View source) {
    this.target = target;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBackName = Utils.findRequiredViewAsType(source, R.id.tv_back_name, "field 'tvBackName'", TextView.class);
    // Views that carry a listener are found first as a plain View and then cast, so one lookup
    // serves both the field and the listener.
    View llBack = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(llBack, R.id.ll_back, "field 'llBack'", MyAutoLinearLayout.class);
    this.llBackView = llBack;
    // The debouncing listener drops a click that follows another before the main thread has moved
    // on, so a quick double tap reaches onViewClicked once; the clicked view is passed along.
    llBack.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onViewClicked(clicked);
          }
        });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRightTwo = Utils.findRequiredViewAsType(source, R.id.iv_right_two, "field 'ivRightTwo'", ImageView.class);
    target.tvRightTwo = Utils.findRequiredViewAsType(source, R.id.tv_right_two, "field 'tvRightTwo'", TextView.class);
    target.rlRightTwo = Utils.findRequiredViewAsType(source, R.id.rl_right_two, "field 'rlRightTwo'", MyAutoRelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    View tvRight = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(tvRight, R.id.tv_right, "field 'tvRight'", TextView.class);
    this.tvRightView = tvRight;
    tvRight.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onViewClicked(clicked);
          }
        });
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", MyAutoRelativeLayout.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", MyAutoLinearLayout.class);
    View tvTime = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(tvTime, R.id.tv_time, "field 'tvTime'", TextView.class);
    this.tvTimeView = tvTime;
    tvTime.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onViewClicked(clicked);
          }
        });
    // The seven EditText fields are bound last and get no listeners.
    target.etPersonConflict = Utils.findRequiredViewAsType(source, R.id.et_person_conflict, "field 'etPersonConflict'", EditText.class);
    target.etConflict = Utils.findRequiredViewAsType(source, R.id.et_conflict, "field 'etConflict'", EditText.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    target.etPerson = Utils.findRequiredViewAsType(source, R.id.et_person, "field 'etPerson'", EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.etAdvice = Utils.findRequiredViewAsType(source, R.id.et_advice, "field 'etAdvice'", EditText.class);
    target.etResult = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'etResult'", EditText.class);
  }
  
  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before the activity's fields are
    // nulled.
    ModuleActivity moduleActivity = this.target;
    if (moduleActivity != null) {
      this.target = null;
      moduleActivity.ivBack = null;
      moduleActivity.tvBackName = null;
      moduleActivity.llBack = null;
      moduleActivity.tvTitle = null;
      moduleActivity.ivRightTwo = null;
      moduleActivity.tvRightTwo = null;
      moduleActivity.rlRightTwo = null;
      moduleActivity.ivRight = null;
      moduleActivity.tvRight = null;
      moduleActivity.rlRight = null;
      moduleActivity.llRight = null;
      moduleActivity.tvTime = null;
      moduleActivity.etPersonConflict = null;
      moduleActivity.etConflict = null;
      moduleActivity.etReason = null;
      moduleActivity.etPerson = null;
      moduleActivity.etDesc = null;
      moduleActivity.etAdvice = null;
      moduleActivity.etResult = null;
      // The listeners capture the target, so removing them stops the kept views from holding the
      // activity.
      this.llBackView.setOnClickListener(null);
      this.llBackView = null;
      this.tvRightView.setOnClickListener(null);
      this.tvRightView = null;
      this.tvTimeView.setOnClickListener(null);
      this.tvTimeView = null;
      return;
    } 
    // Reached only when target is already null, which means unbind ran before.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
