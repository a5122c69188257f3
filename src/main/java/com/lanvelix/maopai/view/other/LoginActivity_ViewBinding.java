/*
 * Attaches LoginActivity's fields to the views of its layout and routes clicks on the eye icon,
 * the login button and the forgot-password link to onViewClicked through debouncing listeners. The
 * constructor fills all fields, and unbind nulls them and detaches the listeners, throwing if
 * called a second time.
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

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Stored views let unbind remove each listener it added.
     */
    private View ivEyeView;
    private View tvLoginView;
    private View tvFotgetPwdView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // These two fields have no click handler, so they are only looked up and cast.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onViewClicked'");
        target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        ivEyeView = view;
        // Each listener forwards to the same onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fotget_pwd, "field 'tvFotgetPwd' and method 'onViewClicked'");
        target.tvFotgetPwd = Utils.castView(view, R.id.tv_fotget_pwd, "field 'tvFotgetPwd'", TextView.class);
        tvFotgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUserName = null;
        target.etPwd = null;
        target.ivEye = null;
        target.tvLogin = null;
        target.tvFotgetPwd = null;

        // Listeners are removed through the stored views, because the activity's fields were
        // already nulled above.
        ivEyeView.setOnClickListener(null);
        ivEyeView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        tvFotgetPwdView.setOnClickListener(null);
        tvFotgetPwdView = null;
    }
}
