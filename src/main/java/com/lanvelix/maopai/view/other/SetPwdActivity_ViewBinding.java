/*
 * Binds SetPwdActivity's back row, title and password entry to the layout and routes back-row
 * clicks to onViewClicked; unbind clears the three fields and the one listener and may run only
 * once.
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

public class SetPwdActivity_ViewBinding implements Unbinder {
    private SetPwdActivity target;

    /**
     * Only the back row gets a listener, so it is the only view kept for unbind.
     */
    private View llBackView;

    public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onViewClicked'");
        target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The entry is looked up as a SeparatedEditText, so the layout must use that widget for
        // this id.
        target.mEtAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'mEtAuthCode'", SeparatedEditText.class);
    }

    @Override
    public void unbind() {
        SetPwdActivity target = this.target;
        // Throws on a repeated unbind, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlBack = null;
        target.mTvTitle = null;
        target.mEtAuthCode = null;

        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
