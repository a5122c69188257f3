/*
 * Binds the follow-up event screen's views into FollowUpEventActivity fields, wires their clicks,
 * and undoes both in unbind. The constructor looks up each required id in source and casts it to
 * the field's type. For each clickable view it keeps the raw View in a private field and attaches
 * a debouncing listener that forwards to the activity's onViewClicked(View). The source view
 * itself forwards to the no-argument onViewClicked(). unbind may run only once, and afterwards the
 * binding and the activity's view fields are empty.
 */
package com.lanvelix.maopai.view.list;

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

public class FollowUpEventActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is what makes a second unbind fail
     * fast.
     */
    private FollowUpEventActivity target;

    /**
     * Raw references to each view that received a click listener, kept only so unbind can detach
     * the listener again; two of them back no activity field at all.
     */
    private View llBackView;
    private View tvRightView;
    private View ivVoiceView;
    private View etInputView;
    private View ivSendView;
    private View ivVoiceLayoutView;
    private View ivPhotoLayoutView;
    private View ivShootLayoutView;
    private View tvRightTwoView;
    private View ivModuleLayoutView;
    private View ivEntryLayoutView;
    private View rootView;

    /**
     * Every id below must exist in source. findRequiredView throws IllegalStateException quoting
     * the description string when one is missing, and castView throws when the view is not of the
     * field's type. A failure stops the constructor part-way and leaves the fields of target set
     * so far in place.
     */
    public FollowUpEventActivity_ViewBinding(FollowUpEventActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvBackName = Utils.findRequiredViewAsType(source, R.id.tv_back_name, "field 'tvBackName'", TextView.class);
        // Clickable views are looked up once as plain View, cast for the activity field, and the
        // uncast reference is stored for unbind.
        View llBackView = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(llBackView, R.id.ll_back, "field 'llBack'", MyAutoLinearLayout.class);
        this.llBackView = llBackView;
        // Butter Knife's debouncing listener drops any further click on such listeners that
        // arrives before the previous click's posted re-enable has run, so a fast double tap
        // reaches the handler once.
        llBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Captures the constructor's target parameter rather than the field, so the
                // activity stays reachable from this view until unbind removes the listener.
                target.onViewClicked(view);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        View tvRightView = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(tvRightView, R.id.tv_right, "field 'tvRight'", TextView.class);
        this.tvRightView = tvRightView;
        tvRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
        View ivVoiceView = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
        target.ivVoice = Utils.castView(ivVoiceView, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        this.ivVoiceView = ivVoiceView;
        ivVoiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The input field also gets a click listener, so taps on it reach the same
        // onViewClicked(View) handler, which has to tell the views apart by id.
        View etInputView = Utils.findRequiredView(source, R.id.et_input, "field 'etInput' and method 'onViewClicked'");
        target.etInput = Utils.castView(etInputView, R.id.et_input, "field 'etInput'", MyEditText.class);
        this.etInputView = etInputView;
        etInputView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View ivSendView = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onViewClicked'");
        target.ivSend = Utils.castView(ivSendView, R.id.iv_send, "field 'ivSend'", ImageView.class);
        this.ivSendView = ivSendView;
        ivSendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View ivVoiceLayoutView = Utils.findRequiredView(source, R.id.iv_voice_layout, "field 'ivVoiceLayout' and method 'onViewClicked'");
        target.ivVoiceLayout = Utils.castView(ivVoiceLayoutView, R.id.iv_voice_layout, "field 'ivVoiceLayout'", ImageView.class);
        this.ivVoiceLayoutView = ivVoiceLayoutView;
        ivVoiceLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View ivPhotoLayoutView = Utils.findRequiredView(source, R.id.iv_photo_layout, "field 'ivPhotoLayout' and method 'onViewClicked'");
        target.ivPhotoLayout = Utils.castView(ivPhotoLayoutView, R.id.iv_photo_layout, "field 'ivPhotoLayout'", ImageView.class);
        this.ivPhotoLayoutView = ivPhotoLayoutView;
        ivPhotoLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View ivShootLayoutView = Utils.findRequiredView(source, R.id.iv_shoot_layout, "field 'ivShootLayout' and method 'onViewClicked'");
        target.ivShootLayout = Utils.castView(ivShootLayoutView, R.id.iv_shoot_layout, "field 'ivShootLayout'", ImageView.class);
        this.ivShootLayoutView = ivShootLayoutView;
        ivShootLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // llEmotion and rlRight are only looked up and assigned; nothing listens on them.
        target.llEmotion = Utils.findRequiredViewAsType(source, R.id.ll_emotion, "field 'llEmotion'", MyAutoLinearLayout.class);
        target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", MyAutoRelativeLayout.class);
        target.ivRightTwo = Utils.findRequiredViewAsType(source, R.id.iv_right_two, "field 'ivRightTwo'", ImageView.class);
        View tvRightTwoView = Utils.findRequiredView(source, R.id.tv_right_two, "field 'tvRightTwo' and method 'onViewClicked'");
        target.tvRightTwo = Utils.castView(tvRightTwoView, R.id.tv_right_two, "field 'tvRightTwo'", TextView.class);
        this.tvRightTwoView = tvRightTwoView;
        tvRightTwoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.rlRightTwo = Utils.findRequiredViewAsType(source, R.id.rl_right_two, "field 'rlRightTwo'", MyAutoRelativeLayout.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", MyAutoLinearLayout.class);
        // Bound for clicks only: the activity has no field for this view, so unbind clears just
        // the listener and the stored reference.
        View ivModuleLayoutView = Utils.findRequiredView(source, R.id.iv_module_layout, "method 'onViewClicked'");
        this.ivModuleLayoutView = ivModuleLayoutView;
        ivModuleLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View ivEntryLayoutView = Utils.findRequiredView(source, R.id.iv_entry_layout, "method 'onViewClicked'");
        this.ivEntryLayoutView = ivEntryLayoutView;
        ivEntryLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The bound root view itself triggers the no-argument handler
        this.rootView = source;
        // Setting a listener makes source clickable. A tap taken by a child that has its own
        // listener does not reach it, so only clicks on otherwise unclaimed parts of the layout
        // arrive here.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the field into a local and clears it before anything else, so a repeated unbind
        // throws here instead of failing with a NullPointerException on the views already cleared
        // below.
        FollowUpEventActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its bound views; the two click-only views have no
        // activity field to clear.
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
        target.llEmotion = null;
        target.rlRight = null;
        target.ivRightTwo = null;
        target.tvRightTwo = null;
        target.rlRightTwo = null;
        target.llRight = null;

        // Each listener holds the activity, so detaching it before discarding the stored view is
        // what breaks the view-to-activity link.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        ivVoiceView.setOnClickListener(null);
        ivVoiceView = null;
        etInputView.setOnClickListener(null);
        etInputView = null;
        ivSendView.setOnClickListener(null);
        ivSendView = null;
        ivVoiceLayoutView.setOnClickListener(null);
        ivVoiceLayoutView = null;
        ivPhotoLayoutView.setOnClickListener(null);
        ivPhotoLayoutView = null;
        ivShootLayoutView.setOnClickListener(null);
        ivShootLayoutView = null;
        tvRightTwoView.setOnClickListener(null);
        tvRightTwoView = null;
        ivModuleLayoutView.setOnClickListener(null);
        ivModuleLayoutView = null;
        ivEntryLayoutView.setOnClickListener(null);
        ivEntryLayoutView = null;
        // The source view's listener goes last; after this every reference the constructor created
        // has been released.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
