/*
 * Shows a full-screen splash screen for one second. It then opens LoginActivity when no token is
 * saved, or MainActivity otherwise, and finishes itself in both cases so back cannot return to it.
 */
package com.lanvelix.maopai.view.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.utils.SpUtils;
import com.lanvelix.maopai.view.MainActivity;

public class SplashActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set, so the theme and window setup come
        // before super.onCreate.
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stored token defaults to an empty string when absent, and an empty value
                // sends the user to LoginActivity.
                if (TextUtils.isEmpty((String) SpUtils.get("SP_TOKEN", ""))) {
                    startActivity(new Intent(context, LoginActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                }
            }
        }, 1000);

    }


}
