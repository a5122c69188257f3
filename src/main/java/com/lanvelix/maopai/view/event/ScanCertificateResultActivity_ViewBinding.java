/*
 * Wires ScanCertificateResultActivity's layout to its fields and its click handler. The
 * constructor looks up each view by id into the activity's fields and fails with an exception
 * naming the field when a view is missing. It gives the back row, camera area and save button
 * debouncing listeners, and all three call onViewClicked. unbind works only once: it drops the
 * activity reference, nulls every field and detaches the three listeners.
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

public class ScanCertificateResultActivity_ViewBinding implements Unbinder {
  private ScanCertificateResultActivity target;

  /**
   * References to the three clickable views, held so unbind can clear their listeners.
   */
  private View llBackView;
  private View rlCameraView;
  private View tvSaveView;

  public ScanCertificateResultActivity_ViewBinding(final ScanCertificateResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBackName = Utils.findRequiredViewAsType(source, R.id.tv_back_name, "field 'tvBackName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", MyAutoLinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The right icon is bound as a field only. Unlike on the list screen, it gets no click
    // listener here.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_camera, "field 'rlCamera' and method 'onViewClicked'");
    target.rlCamera = Utils.castView(view, R.id.rl_camera, "field 'rlCamera'", MyAutoRelativeLayout.class);
    rlCameraView = view;
    // Camera taps go through the same onViewClicked switch, which starts the permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etCertificate = Utils.findRequiredViewAsType(source, R.id.et_certificate, "field 'etCertificate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // Debouncing matters most here: one save tap can start an image upload, and a second quick tap
    // would otherwise start another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCertificate = Utils.findRequiredViewAsType(source, R.id.iv_certificate, "field 'ivCertificate'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScanCertificateResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields means a repeated unbind fails at the check above.
    this.target = null;

    target.ivBack = null;
    target.tvBackName = null;
    target.llBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.rlCamera = null;
    target.etUserName = null;
    target.etCertificate = null;
    target.tvSave = null;
    target.ivCertificate = null;
    target.ivCamera = null;

    // Detaching the listeners drops their anonymous-class references to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlCameraView.setOnClickListener(null);
    rlCameraView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
