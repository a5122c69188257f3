/*
 * Binds the event list screen of an EventAddListActivity from a root view: title bar, list, input
 * bar, attachment icons and the right-hand panels. Eleven widgets plus the root itself forward
 * taps; the widgets call onViewClicked(View) while the root calls the no-argument onViewClicked(),
 * so the activity has to provide both. Every view that gets a listener is also kept in a private
 * field, so unbind can detach it after the activity's fields are cleared. Construct once the
 * content view exists; unbind once.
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
import com.lanvelix.maopai.ui.MyEditText;

public class EventAddListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private EventAddListActivity target;

  private View viewLlBack;
  private View viewTvRight;
  private View viewIvVoice;
  private View viewEtInput;
  private View viewIvSend;
  private View viewIvVoiceLayout;
  private View viewIvPhotoLayout;
  private View viewIvShootLayout;
  private View viewIvModuleLayout;
  private View viewIvEntryLayout;
  private View viewTvRightTwo;
  /**
   * The root passed to the constructor, kept only so its listener can be removed in unbind.
   */
  private View viewSource;

  public EventAddListActivity_ViewBinding(final EventAddListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one call; a missing id or a view of another
    // type throws IllegalStateException naming the quoted field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBackName = Utils.findRequiredViewAsType(source, R.id.tv_back_name, "field 'tvBackName'", TextView.class);
    // Fetched as a plain View first because the same reference goes into the field, the listener
    // and viewLlBack.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", MyAutoLinearLayout.class);
    viewLlBack = view;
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
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewIvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text field also gets a click listener, so a tap on it reaches onViewClicked(View) as
    // well as placing the cursor.
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput' and method 'onViewClicked'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", MyEditText.class);
    viewEtInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onViewClicked'");
    target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
    viewIvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_layout, "field 'ivVoiceLayout' and method 'onViewClicked'");
    target.ivVoiceLayout = Utils.castView(view, R.id.iv_voice_layout, "field 'ivVoiceLayout'", ImageView.class);
    viewIvVoiceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_layout, "field 'ivPhotoLayout' and method 'onViewClicked'");
    target.ivPhotoLayout = Utils.castView(view, R.id.iv_photo_layout, "field 'ivPhotoLayout'", ImageView.class);
    viewIvPhotoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shoot_layout, "field 'ivShootLayout' and method 'onViewClicked'");
    target.ivShootLayout = Utils.castView(view, R.id.iv_shoot_layout, "field 'ivShootLayout'", ImageView.class);
    viewIvShootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name ivMoudleLayout is spelled differently from the id iv_module_layout and the
    // holder viewIvModuleLayout; field and id are matched by this line, not by name, so a rename
    // must change both.
    view = Utils.findRequiredView(source, R.id.iv_module_layout, "field 'ivMoudleLayout' and method 'onViewClicked'");
    target.ivMoudleLayout = Utils.castView(view, R.id.iv_module_layout, "field 'ivMoudleLayout'", ImageView.class);
    viewIvModuleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_entry_layout, "field 'ivEntryLayout' and method 'onViewClicked'");
    target.ivEntryLayout = Utils.castView(view, R.id.iv_entry_layout, "field 'ivEntryLayout'", ImageView.class);
    viewIvEntryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These containers and the second right-side icon are bound without listeners.
    target.llEmotion = Utils.findRequiredViewAsType(source, R.id.ll_emotion, "field 'llEmotion'", MyAutoLinearLayout.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", MyAutoRelativeLayout.class);
    target.ivRightTwo = Utils.findRequiredViewAsType(source, R.id.iv_right_two, "field 'ivRightTwo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_two, "field 'tvRightTwo' and method 'onViewClicked'");
    target.tvRightTwo = Utils.castView(view, R.id.tv_right_two, "field 'tvRightTwo'", TextView.class);
    viewTvRightTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlRightTwo = Utils.findRequiredViewAsType(source, R.id.rl_right_two, "field 'rlRightTwo'", MyAutoRelativeLayout.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", MyAutoLinearLayout.class);
    // the bound root view itself also forwards clicks
    viewSource = source;
    // Clickable children consume their own taps, so only taps on parts of the root not covered by
    // a clickable child reach this listener.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument overload, so the activity cannot tell from this call which spot
        // was tapped.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EventAddListActivity target = this.target;
    // Throws if unbind runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, activity code that runs after unbind reads null for every bound
    // widget.
    target.ivBack = null;
    target.tvBackName = null;
    target.llBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.recycleView = null;
    target.ivVoice = null;
    target.etInput = null;
    target.ivSend = null;
    target.ivVoiceLayout = null;
    target.ivPhotoLayout = null;
    target.ivShootLayout = null;
    target.ivMoudleLayout = null;
    target.ivEntryLayout = null;
    target.llEmotion = null;
    target.rlRight = null;
    target.ivRightTwo = null;
    target.tvRightTwo = null;
    target.rlRightTwo = null;
    target.llRight = null;

    // Every listener captures target; removing each one stops a surviving view from keeping the
    // activity reachable.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewIvVoice.setOnClickListener(null);
    viewIvVoice = null;
    viewEtInput.setOnClickListener(null);
    viewEtInput = null;
    viewIvSend.setOnClickListener(null);
    viewIvSend = null;
    viewIvVoiceLayout.setOnClickListener(null);
    viewIvVoiceLayout = null;
    viewIvPhotoLayout.setOnClickListener(null);
    viewIvPhotoLayout = null;
    viewIvShootLayout.setOnClickListener(null);
    viewIvShootLayout = null;
    viewIvModuleLayout.setOnClickListener(null);
    viewIvModuleLayout = null;
    viewIvEntryLayout.setOnClickListener(null);
    viewIvEntryLayout = null;
    viewTvRightTwo.setOnClickListener(null);
    viewTvRightTwo = null;
    // The root's listener is removed too, since it captures the same target as the widget
    // listeners.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
