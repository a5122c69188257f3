/*
 * Finds the RecyclerView in the given root and stores it in EventTypeActivity.recycleView; unbind
 * nulls that field and throws if called a second time.
 */
package com.lanvelix.maopai.view.event;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelix.maopai.R;

public class EventTypeActivity_ViewBinding implements Unbinder {
  private EventTypeActivity target;

  public EventTypeActivity_ViewBinding(EventTypeActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view is not a RecyclerView.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EventTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
