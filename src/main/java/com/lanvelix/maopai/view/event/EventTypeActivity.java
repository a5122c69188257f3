/*
 * Shows event types loaded through EventTypePresenter and hands the tapped one back to the screen
 * that opened it. initData reads the optional "flag" extra, creates the presenter and sets up the
 * adapter; initListeners then shows a progress dialog and starts the load, so it relies on
 * initData having run first. The presenter answers through onEventTypeSuccess or onEventTypeError,
 * and a row tap puts that row's value and id into the result and finishes.
 */
package com.lanvelix.maopai.view.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.common.util.Toaster;
import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.adapter.EventTypeAdapter;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.EventTypeBean;
import com.lanvelix.maopai.model.EventTypeRepositoryImpl;
import com.lanvelix.maopai.presenter.EventTypePresenter;
import com.lanvelix.maopai.ui.DividerItemDecoration;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.event.callback.EventTypeCallback;
import com.lanvelix.maopai.view.other.LoginActivity;

import java.util.List;

public class EventTypeActivity extends BaseActivity implements EventTypeCallback {
    EventTypePresenter presenter;
    EventTypeAdapter adapter;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    /**
     * 事件标识
     */
    String eventFlag;
    //item 监听
    private EventTypeAdapter.EventTypeClickListener itemClickListener = new EventTypeAdapter.EventTypeClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Indexes the adapter's current list, so position counts the prepended entry whenever
            // a flag was passed.
            List<EventTypeBean.MpEventTypeListBean> types = adapter.getTypes();
            //回传数据
            Intent intent = new Intent();
            // The caller receives these two extras with RESULT_OK; with a flag, a tap on the first
            // row yields id 10000.
            intent.putExtra("eventType", types.get(position).value);
            intent.putExtra("id", types.get(position).id);
            setResult(RESULT_OK, intent);
            finish();
            Toaster.show("事件类型:" + types.get(position).value + "id:" + types.get(position).id);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_type;
    }

    @Override
    public void initData(Bundle args) {
        // A non-empty flag makes onEventTypeSuccess add an extra first row; null or empty adds
        // none.
        eventFlag = getIntent().getStringExtra("flag");
        presenter = new EventTypePresenter(this, new EventTypeRepositoryImpl());
        // The null check keeps a repeated initData call from adding a second divider decoration or
        // replacing the adapter.
        if (adapter == null) {
            adapter = new EventTypeAdapter();
            adapter.setOnItemClickListener(itemClickListener);
            recycleView.setBackgroundColor(0xfff0f0f0);
            recycleView.setLayoutManager(new LinearLayoutManager(this));
            recycleView.setHasFixedSize(true);
            recycleView.setItemAnimator(new DefaultItemAnimator());
            //分割线
            recycleView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
            recycleView.setAdapter(adapter);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        showProgressDialog();
        presenter.loadEventTypes(UserInfoUtils.getToken());
    }

    @Override
    public void onEventTypeSuccess(EventTypeBean typeBean) {
        // A response arriving while the screen is closing is dropped without touching the dialog
        // or the adapter.
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        if (!typeBean.success) {
            // Only E100 acts: it opens the login screen in a new task and clears the existing one;
            // E200, E500 and other codes just leave the list unchanged once the dialog is
            // dismissed.
            switch (typeBean.code) {
                case "E100":
                    showToast(getString(R.string.str_try_login));
                    MyApplication.getAppContext().startActivity(new Intent(MyApplication.getAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    break;
                case "E200":
                    break;
                case "E500":
                    break;
            }
        } else {
            if (!TextUtils.isEmpty(eventFlag)) {
                EventTypeBean.MpEventTypeListBean listBean=new EventTypeBean.MpEventTypeListBean();
                listBean.id=10000;
                listBean.value="全部";
                // Inserting at index 0 shifts each server row down one, so the server's first type
                // moves to position 1 and position 0 returns the entry with id 10000.
                typeBean.mpEventTypeList.add(0,listBean);
            }
            adapter.setTypes(typeBean.mpEventTypeList);
        }
        Log.e("ContentValues", "showGetEventListSuccess: " + typeBean.mpEventTypeList);
    }

    @Override
    public void onEventTypeError(String msg) {
        // On error the dialog is closed, the message shown and the screen finished without setting
        // a result.
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        showToast(msg);
        if (!isFinishing()) {
            finish();
        }
    }
}
