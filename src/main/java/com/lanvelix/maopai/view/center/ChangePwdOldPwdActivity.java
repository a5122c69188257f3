/*
 * Shows a screen that collects the current password in a separated input field. Once the field
 * holds exactly six characters, it opens ChangePwdActivity with that text in the "pwd" extra.
 * initData sets the title and the static instance, initViews registers the text watcher that does
 * the navigation, and the back row closes the screen. onDestroy clears the static reference only
 * if it still points at this instance, so destroying an older instance does not wipe a newer one.
 */
package com.lanvelix.maopai.view.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.kenny.separatededittext.SeparatedEditText;

public class ChangePwdOldPwdActivity extends BaseActivity {
    /**
     * Assigned to the newest instance in initData and cleared when that instance is destroyed.
     */
    public static  ChangePwdOldPwdActivity instance;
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
    @BindView(R.id.et_old_pwd)
    SeparatedEditText etOldPwd;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd_old_pwd;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("修改密码");
        instance=this;
    }

    @Override
    public void initViews() {
       etOldPwd.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable s) {
                 // Runs after every edit, so each edit that leaves exactly six characters starts
                 // ChangePwdActivity; five or seven characters do nothing.
                 if(s.toString().length()==6){
                     //修改密码
                     Intent intent=new Intent(ChangePwdOldPwdActivity.this,ChangePwdActivity.class);
                     intent.putExtra("pwd",s.toString());
                     startActivity(intent);

                 }

           }
       });
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Skips finish when the screen is already closing, for example on a second tap
                // during the exit.
                if (!this.isFinishing()) {
                    finish();
                }
                break;
        }
    }


}
