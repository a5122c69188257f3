/*
 * Collects a new six-character password and submits it with the old one. initData creates the
 * presenter and reads the old password from the intent. initViews watches the input so the next
 * button is enabled only at exactly six characters. A click sends token, old and new passwords
 * through the presenter, which answers through onResult or onFailed; both close the progress
 * dialog. On success, the earlier old-password screen, reached through its static instance, is
 * finished along with this one.
 */
package com.lanvelix.maopai.view.center;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kenny.separatededittext.SeparatedEditText;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.model.ChangePasswordRepositoryImpl;
import com.lanvelix.maopai.presenter.ChangePasswordPresenter;
import com.lanvelix.maopai.utils.CommonUtils;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.center.callback.ChangePasswordCallback;

/**
 * Second step of changing the password: the new 6-character password is sent together with the
 * old one passed in as extra "pwd".
 */
public class ChangePwdActivity extends BaseActivity implements ChangePasswordCallback {

    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_auth_code)
    SeparatedEditText mEtAuthCode;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    private String mOldPassword;
    private ChangePasswordPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new ChangePasswordPresenter(this, new ChangePasswordRepositoryImpl());
        // getStringExtra returns null when no "pwd" extra was passed.
        mOldPassword = getIntent().getStringExtra("pwd");
        // enabled by the watcher at exactly six characters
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
                // The whole text length counts, so five or seven characters both grey out the
                // button and disable it.
                if (editable.toString().length() == 6) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.main_color));
                    mTvNext.setEnabled(true);
                } else {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.color_c6c6c6));
                    mTvNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initListeners() {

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
                showProgressDialog();
                // The progress dialog opened here is closed in onResult or onFailed.
                mPresenter.changePassword(UserInfoUtils.getToken(), mOldPassword, mEtAuthCode.getText().toString());
                break;
        }
    }

    @Override
    public void onResult(ChangePasswordResultBean bean) {
        // A result that arrives after the screen began finishing is dropped, so no dialog or toast
        // is touched on a closing activity.
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        if (bean.success) {
            showToast("修改成功");
            // Closes the previous step too, so the user returns past both password screens. The
            // checks skip this when that screen is already gone.
            if (ChangePwdOldPwdActivity.instance != null && !ChangePwdOldPwdActivity.instance.isFinishing()) {
                ChangePwdOldPwdActivity.instance.finish();
            }
            finish();
        } else {
            // E100 → login, else the server's message
            CommonUtils.handleServerError(bean.code, bean.content);
        }
    }

    @Override
    public void onFailed(String message) {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        showToast(message);
    }
}
