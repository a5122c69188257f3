/*
 * Signs a user in: the name and password fields are checked for emptiness and then sent to
 * LoginPresenter, which reports back through onLoginSuccess or onLoginFailed. On success the
 * returned token and the collector's profile fields are stored through UserInfoUtils before
 * MainActivity opens and this screen closes. The eye icon toggles whether the password is shown,
 * tracked by passwordHidden, and the forgot-password link opens ForgetPwdActivity.
 */
package com.lanvelix.maopai.view.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.LoginResultBean;
import com.lanvelix.maopai.model.LoginRepositoryImpl;
import com.lanvelix.maopai.presenter.LoginPresenter;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.utils.ToastUtils;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.other.contract.LoginView;

public class LoginActivity extends BaseActivity implements LoginView{

    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_fotget_pwd)
    TextView tvFotgetPwd;

    /**
     * True while the password field masks its text; every tap on the eye icon flips it after
     * swapping the icon and transformation.
     */
    private Boolean passwordHidden = true;

    private LoginPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new LoginPresenter(this,new LoginRepositoryImpl());
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @OnClick({R.id.iv_eye, R.id.tv_login, R.id.tv_fotget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_eye:
                // The icon set here shows the state the field has just entered: open eye when
                // shown, closed eye when masked.
                if (passwordHidden) {
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye));
                    //显示密码
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //将光标放置在情有文字的后面
                    etPwd.setSelection(etPwd.getText().toString().length());
                    passwordHidden = !passwordHidden;

                } else {
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close_eye));
                    //to hide password
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //to capture the cursor in the back of text
                    etPwd.setSelection(etPwd.getText().toString().length());
                    passwordHidden = !passwordHidden;

                }
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_fotget_pwd:
                startActivity(new Intent(context, ForgetPwdActivity.class));
                break;
        }
    }

    /**
     * Both values are trimmed, so input of only spaces counts as empty; the name is checked before
     * the password.
     */
    private void login() {
        String userName = etUserName.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(context,getString(R.string.toast_user_name_not_null));
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(context,getString(R.string.toast_pwd_not_null));
        } else {
            // The progress dialog stays up until one of the presenter callbacks dismisses it.
            showProgressDialog();
            presenter.login(userName,pwd);
        }
    }

    @Override
    public void onLoginSuccess(LoginResultBean loginResultBean) {
        // Results that arrive after the user has left the screen are dropped, leaving stored user
        // data untouched.
        if (!isFinishing()) {
            // Requires mpCollector in the result, since each profile value below is read from it.
            UserInfoUtils.saveToken(loginResultBean.token);
            //用户真实姓名
            UserInfoUtils.saveName(loginResultBean.mpCollector.name);
            //手机号
            UserInfoUtils.savePhone(loginResultBean.mpCollector.phone);
            //用户名
            UserInfoUtils.saveAccountName(loginResultBean.mpCollector.accountName);
            //所属村
            UserInfoUtils.saveVillageName(loginResultBean.mpCollector.villageName);
            //所属社区
            UserInfoUtils.saveCommitteeName(loginResultBean.mpCollector.committeeName);
            //所属镇
            UserInfoUtils.saveTownName(loginResultBean.mpCollector.townName);
            //角色名字
            UserInfoUtils.saveRoleName(loginResultBean.mpCollector.roleName);
            //用户昵称
            UserInfoUtils.saveNickName(loginResultBean.mpCollector.nickName);
            //用户头像
            UserInfoUtils.saveHeadPic(loginResultBean.mpCollector.headPic);

            //用户ID
            UserInfoUtils.saveUserId(loginResultBean.mpCollector.id);
            dismissProgressDialog();
            // Calling finish after starting MainActivity removes the login screen from the back
            // stack, so back from the main screen does not return here.
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        if (!isFinishing()) {
            dismissProgressDialog();
            // Shows the presenter's message unchanged; the form keeps its input for another try.
            showToast(msg);
        }
    }
}
