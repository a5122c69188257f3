/*
 * Hosts the side menu and two tab pages in one screen. initViews adds the menu to the drawer
 * container and both pages to the same content container in one transaction, with the list page
 * hidden. The tab buttons then swap which page is visible. Both pages stay added, so each keeps
 * its state while hidden. Fragments call openDrawer to show the menu.
 */
package com.lanvelix.maopai.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.view.center.MenuFragment;
import com.lanvelix.maopai.view.event.EventAddFragment;
import com.lanvelix.maopai.view.list.EventListFragment;

/**
 * The main screen: the report form and the event list under two tabs, with the side menu in a
 * drawer.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set after an event is saved; the report form then resets itself on resume.
     */
    public static boolean eventSaved;

    private DrawerLayout drawerLayout;
    /**
     * These fields are kept so the tab handlers hide and show the exact instances added in
     * initViews.
     */
    private Fragment eventAddFragment;
    private Fragment eventListFragment;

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
        eventAddFragment = new EventAddFragment();
        eventListFragment = new EventListFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_menu, new MenuFragment())
                .add(R.id.fl_content, eventAddFragment)
                .add(R.id.fl_content, eventListFragment)
                .hide(eventListFragment)
                .commit();
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_tab_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(eventAddFragment, eventListFragment);
            }
        });
        findViewById(R.id.tv_tab_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(eventListFragment, eventAddFragment);
            }
        });
    }

    private void showTab(Fragment shown, Fragment hidden) {
        // Hiding rather than replacing keeps the hidden page alive. commit() applies the change
        // later on the main thread, not at once.
        getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commit();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }
}
