/*
 * Connects ForgetPwdActivity to its layout: the constructor looks up each annotated view in the
 * source view, casts it to the field's type and stores it on the activity, and routes clicks on
 * the back row, the send-code text and the next text to onViewClicked. unbind reverses this by
 * nulling the activity's fields and detaching the three listeners; it may be called only once per
 * binding.
 */
package com.lanvelix.maopai.view.other;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    /**
     * Kept so unbind can remove the click listeners from exactly the views they were set on.
     */
    private View llBackView;
    private View tvPhoneSmsView;
    private View tvNextView;

    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description when the id is missing
        // from the layout or the view has the wrong type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvBackName = Utils.findRequiredViewAsType(source, R.id.tv_back_name, "field 'tvBackName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", MyAutoLinearLayout.class);
        llBackView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
        // with the previous one, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etPhoneSms = Utils.findRequiredViewAsType(source, R.id.et_phone_sms, "field 'etPhoneSms'", EditText.class);
        // The same view serves both the tvPhoneSms field and a click route, so it is fetched once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.tv_phone_sms, "field 'tvPhoneSms' and method 'onViewClicked'");
        target.tvPhoneSms = Utils.castView(view, R.id.tv_phone_sms, "field 'tvPhoneSms'", TextView.class);
        tvPhoneSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvBackName = null;
        target.llBack = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;
        target.etPhone = null;
        target.tvPhone = null;
        target.etPhoneSms = null;
        target.tvPhoneSms = null;
        target.tvNext = null;

        // Removing the listeners drops the views' hold on the anonymous classes, which reference
        // the activity.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvPhoneSmsView.setOnClickListener(null);
        tvPhoneSmsView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
