/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code
 * through VerifyCodePresenter, and types the received code. Requesting a code starts timerHandler,
 * which disables the resend button and relabels it each second until the countdown ends or the
 * request fails. The presenter reports back through onVerifiCodeSuccess, which keeps the returned
 * codeToken, or onVerifiCodeFailed, which resets the timer. Pressing next validates both fields
 * and hands token, phone and code to SetPwdActivity as intent extras.
 */
package com.lanvelix.maopai.view.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.VerifiCodeBean;
import com.lanvelix.maopai.model.VerifyCodeRepositoryImpl;
import com.lanvelix.maopai.presenter.VerifyCodePresenter;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.view.other.contract.VerifiCodeView;

public class ForgetPwdActivity extends BaseActivity implements VerifiCodeView {

    /**
     * Set to the current screen in initData and overwritten each time one is created.
     */
    public static ForgetPwdActivity instance;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back_name)
    TextView tvBackName;
    @BindView(R.id.ll_back)
    MyAutoLinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone_sms)
    EditText etPhoneSms;
    @BindView(R.id.tv_phone_sms)
    TextView tvPhoneSms;
    @BindView(R.id.tv_next)
    TextView tvNext;

    private VerifyCodePresenter presenter;

    /**
     * Token from the last successful code request; stays null until onVerifiCodeSuccess runs, and
     * is then forwarded to SetPwdActivity.
     */
    private String codeToken;

    /**
     * The message "what" of timerHandler's countdown tick.
     */
    private final int countdownMessage = 0;

    /**
     * Seconds left before the resend button re-enables; a tick with this at zero or below resets
     * it to 60, so 60 is also the idle value.
     */
    private int countdown = 60;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("找回密码");
        // Passes this activity as the VerifiCodeView, so presenter results come back through
        // onVerifiCodeSuccess and onVerifiCodeFailed.
        presenter = new VerifyCodePresenter(this, new VerifyCodeRepositoryImpl());
        instance = this;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @OnClick({R.id.ll_back, R.id.tv_next, R.id.tv_phone_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Skips finish when the activity is already closing, such as after a repeated back
                // tap.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.tv_next:
                goToSetPwd();
                break;
            case R.id.tv_phone_sms:
                sendVerifyCode();
                break;
        }
    }

    /**
     * Checks phone first, then code, and shows only the first failing rule; e.g. "13800000000"
     * with "12345" fails on the code length, while "23800000000" fails the phone format before the
     * code is looked at.
     */
    private void goToSetPwd() {
        String phone = etPhone.getText().toString().trim();
        String verifiCode = etPhoneSms.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (phone.length() != 11 || !phone.startsWith("1")) {
            showToast("手机号格式不正确");
        } else if (TextUtils.isEmpty(verifiCode)) {
            showToast("验证码不能为空");
        } else if (verifiCode.length() != 6) {
            showToast("验证码格式有误,请重新输入");
        } else {
            // codeToken is passed as it stands, so it is null when no code was sent successfully
            // on this screen.
            startActivity(new Intent(this, SetPwdActivity.class).putExtra("token", codeToken).putExtra("phone", phone).putExtra("verifiCode", verifiCode));
        }
    }

    /**
     * Uses the same phone rules as goToSetPwd; only a number that passes them sends the request.
     */
    private void sendVerifyCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (phone.length() != 11 || !phone.startsWith("1")) {
            showToast("手机号格式不正确");
        } else {
            showProgressDialog();
            presenter.requestVerifyCode(phone);
            // The first tick runs immediately, so the button reads 59s right away; disabling it
            // blocks new requests until the countdown resets.
            timerHandler.sendEmptyMessage(countdownMessage);
            tvPhoneSms.setEnabled(false);
        }
    }

    @Override
    public void onVerifiCodeSuccess(VerifiCodeBean verifiCodeBean) {
        if (!isFinishing()) {
            // Keeps the button disabled; the running countdown is what re-enables it.
            tvPhoneSms.setEnabled(false);
            dismissProgressDialog();
            codeToken = verifiCodeBean.codeToken;
            showToast("验证码发送成功,请注意查收");
        }
    }

    @Override
    public void onVerifiCodeFailed(String code) {
        if (!isFinishing()) {
            dismissProgressDialog();
            tvPhoneSms.setEnabled(true);
            // Dropping pending ticks and forcing countdown to 0 makes the next, immediate tick
            // take the reset branch, restoring the label and enabled state at once.
            timerHandler.removeCallbacksAndMessages(null);
            countdown = 0;
            timerHandler.sendEmptyMessage(countdownMessage);
            showToast("验证码发送失败,请重新获取");
        }
    }

    // Counts the resend button down once per second
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // countdownMessage is a final int with a constant value, which lets it serve as a
                // case label.
                case countdownMessage:
                    // Trace from 60: each tick decrements and reschedules in 1000 ms, the tick
                    // that reaches 0 still shows "0s", and the following tick resets, about 60
                    // seconds after the first.
                    if (countdown <= 0) {
                        //当倒计时小于等于0时
                        countdown = 60;
                        tvPhoneSms.setText("获取验证码");
                        tvPhoneSms.setEnabled(true);
                    } else {
                        countdown--;
                        // If the view or handler is gone, the loop stops instead of rescheduling.
                        if (tvPhoneSms != null && timerHandler != null) {
                            tvPhoneSms.setText(countdown + "s后获取");
                            timerHandler.sendEmptyMessageDelayed(countdownMessage, 1000);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            // Removing queued ticks keeps the handler from touching views after the activity is
            // destroyed.
            timerHandler.removeCallbacksAndMessages(null);
            countdown = 0;
        }
    }
}
