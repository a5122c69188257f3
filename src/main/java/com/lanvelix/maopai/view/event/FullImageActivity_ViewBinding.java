/*
 * Binds FullImageActivity's image and layout views from a source view and sends debounced clicks
 * on the image to target.onClick(). unbind() undoes this and may run only once.
 */
package com.lanvelix.maopai.view.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelix.maopai.R;

public class FullImageActivity_ViewBinding implements Unbinder {
  private FullImageActivity target;

  private View fullImageView;

  public FullImageActivity_ViewBinding(final FullImageActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups are required, so a layout without the id fails here with an exception that
    // names the field.
    target.fullImage = Utils.castView(view = Utils.findRequiredView(source, R.id.full_image, "field 'fullImage' and method 'onClick'"), R.id.full_image, "field 'fullImage'", ImageView.class);
    // The view is kept so that unbind() can detach its click listener after the target's fields
    // are cleared.
    fullImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.fullLay = Utils.findRequiredViewAsType(source, R.id.full_lay, "field 'fullLay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FullImageActivity target = this.target;
    // A second call to unbind() throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullImage = null;
    target.fullLay = null;

    fullImageView.setOnClickListener(null);
    fullImageView = null;
  }
}
