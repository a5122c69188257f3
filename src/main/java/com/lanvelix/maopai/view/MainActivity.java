package com.lanvelix.maopai.view;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;

/**
 * The main screen: the report form and the event list, with the side menu in a drawer.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set after an event is saved; the report form then resets itself on resume.
     */
    public static boolean isInForeground;

    private DrawerLayout drawerLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
    }

    @Override
    public void initListeners() {

    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }
}
