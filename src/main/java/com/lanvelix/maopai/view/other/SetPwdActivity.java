/*
 * Collects the new password as the second recovery step: it reads the token, code and phone extras
 * passed by ForgetPwdActivity and watches a SeparatedEditText. Once the entry holds six characters
 * it opens SetPwdAgainActivity with those extras plus the entry as "pwd". The back row just closes
 * the screen.
 */
package com.lanvelix.maopai.view.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.kenny.separatededittext.SeparatedEditText;

public class SetPwdActivity extends BaseActivity {

    /**
     * Reassigned in every initData, so it points at the most recently created screen.
     */
    public static SetPwdActivity instance;

    private String token;
    private String verifiCode;
    private String phone;

    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_auth_code)
    SeparatedEditText mEtAuthCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTvTitle.setText("设置密码");
        instance = this;
    }

    @Override
    public void initViews() {
        mEtAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so deleting one character and typing it again starts the
                // next screen a second time; any other length does nothing.
                if (s.toString().length() == 6) {
                    // The extras are read from the fields at this moment, so initListeners must
                    // have filled them before the entry is complete.
                    Intent intent = new Intent(SetPwdActivity.this, SetPwdAgainActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("pwd", s.toString());
                    intent.putExtra("token", token);
                    intent.putExtra("verifiCode", verifiCode);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // Missing extras give null values, which are forwarded unchanged.
        token = getIntent().getStringExtra("token");
        verifiCode = getIntent().getStringExtra("verifiCode");
        phone = getIntent().getStringExtra("phone");
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }
}
