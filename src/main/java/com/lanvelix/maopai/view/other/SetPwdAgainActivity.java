/*
 * Takes a password typed a second time, checks it against the first entry and submits the password
 * reset. The values from the previous screen come in as intent extras, read in initListeners. The
 * next button stays disabled until the field holds exactly six characters. submit passes token,
 * phone, password and code to PasswordResetPresenter, which answers through the ChangePasswordView
 * callbacks. Those callbacks dismiss the progress dialog and, on success, close this screen
 * together with ForgetPwdActivity and SetPwdActivity.
 */
package com.lanvelix.maopai.view.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.model.ProfileRepositoryImpl;
import com.lanvelix.maopai.presenter.PasswordResetPresenter;
import com.lanvelix.maopai.view.other.contract.ChangePasswordView;
import com.kenny.separatededittext.SeparatedEditText;

public class SetPwdAgainActivity extends BaseActivity implements ChangePasswordView {

    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_auth_code)
    SeparatedEditText mEtAuthCode;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    /**
     * These four are set from the launching intent in initListeners, and any key missing from the
     * intent leaves its field null.
     */
    private String mToken;
    private String mVerifiCode;
    private String mPhone;
    private String mPassword;
    private PasswordResetPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd_again;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter gets this activity as its ChangePasswordView, so its results come back
        // through onChangePasswordSuccess or onChangePasswordFailed.
        mPresenter = new PasswordResetPresenter(this, new ProfileRepositoryImpl());
        // The button starts disabled because the field starts empty; the text watcher below
        // enables it.
        mTvNext.setEnabled(false);
    }


    @Override
    public void initViews() {
        mEtAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //当输入长度为6时，按钮变为可点击
                if (editable.toString().length() == 6) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.main_color));
                    mTvNext.setEnabled(true);
                } else {//当输入长度不为6时，按钮变为不可点击
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.color_c6c6c6));
                    mTvNext.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void initListeners() {
        // The extras are read here, before any click can reach submit, which hands these fields to
        // the presenter.
        Intent intent = getIntent();
        mToken = intent.getStringExtra("token");
        mVerifiCode = intent.getStringExtra("verifiCode");
        mPhone = intent.getStringExtra("phone");
        mPassword = intent.getStringExtra("pwd");
    }

    @OnClick({R.id.ll_back, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.tv_next:
                submit();
                break;
        }
    }

    private void submit() {
        // validate
        String code = mEtAuthCode.getText().toString().trim();
        // An empty entry, or one that does not equal the password passed in, is rejected; if
        // mPassword is null, equals returns false, so every entry is rejected.
        if (TextUtils.isEmpty(code) || !code.equals(mPassword)) {
            showToast("密码为空或两次密码不一致");
            return;
        }
        // The dialog stays up until one of the two callbacks dismisses it.
        showProgressDialog();
        mPresenter.resetPassword(mToken, mPhone, mPassword, mVerifiCode);
    }

    @Override
    public void onChangePasswordSuccess(ChangePasswordResultBean bean) {
        // If the activity is already finishing when the result arrives, all UI work is skipped.
        if (!isFinishing()) {
            dismissProgressDialog();
            showToast("密码设置成功");
            // The earlier screens of the flow are closed through their static instance fields, so
            // back does not return to them.
            if (!ForgetPwdActivity.instance.isFinishing()) {
                ForgetPwdActivity.instance.finish();
            }
            if (!SetPwdActivity.instance.isFinishing()) {
                SetPwdActivity.instance.finish();
            }
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onChangePasswordFailed(String errorMsg) {
        if (!isFinishing()) {
            dismissProgressDialog();
            // A generic server-error string is shown, and errorMsg itself is not displayed.
            showToast(getString(R.string.toast_server_error));
        }
    }
}
