/*
 * Full-screen viewer for one image. The image address arrives through a sticky EventBus
 * subscription on the main thread, Glide loads it into the full-screen view, and a tap on the
 * image closes the screen without an exit animation.
 */
package com.lanvelix.maopai.view.event;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.FullImageInfo;
import com.lanvelix.maopai.eventbus.AutoRegister;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one chat image over the whole screen. The image comes as a sticky FullImageInfo posted
 * by the screen that opens this one; a tap closes it.
 */
@AutoRegister
public class FullImageActivity extends BaseActivity {

    @BindView(R.id.full_image)
    ImageView fullImage;
    @BindView(R.id.full_lay)
    LinearLayout fullLay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_image;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    // delivered when BaseActivity registers this screen in onStart
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onImageInfo(FullImageInfo info) {
        // Because the subscription is sticky, the event arrives even if it was posted before this
        // screen existed. It is not removed here, so the last posted image stays on the bus.
        Glide.with(this).load(info.getImageUrl()).into(fullImage);
    }

    @OnClick(R.id.full_image)
    public void onClick() {
        finish();
        // Called right after finish() so the screen closes with no transition animation.
        overridePendingTransition(0, 0);
    }
}
