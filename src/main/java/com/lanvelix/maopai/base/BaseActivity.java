/*
 * Abstract base activity that every screen builds on. onCreate stores the context, inflates and
 * binds the layout, then calls initData, initViews and initListeners in that order. onStart
 * registers the activity with EventBus and onDestroy unregisters it, but only when the concrete
 * class carries AutoRegister. One lazily created loading dialog is shared by showProgressDialog,
 * dismissProgressDialog, onPause and onDestroy. Touch dispatch hides the soft keyboard when a
 * press lands outside the focused EditText.
 */
package com.lanvelix.maopai.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.eventbus.EventBusUtils;
import com.lanvelix.maopai.ui.MyEditText;
import com.lanvelix.maopai.utils.LoadingDialog;
import com.lanvelix.maopai.utils.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {


    public Context context;
    private LoadingDialog progressDialog;
    public Unbinder unbinder;


    protected abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A layout id of 0 skips both setContentView and ButterKnife binding, so unbinder stays
        // null; onDestroy checks for that before unbinding.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        // initData runs before initViews, so subclass data setup must not depend on anything that
        // initViews prepares.
        initData(savedInstanceState);
        initViews();
        initListeners();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, but EventBusUtils.register checks isRegistered first, so
        // returning to the activity does not register it twice.
        EventBusUtils.registerIfAnnotated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
            progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showToast(String content) {
        ToastUtils.show(context, content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterIfAnnotated(this);
        if (unbinder!=null){
            unbinder.unbind();
        }
        // onPause leaves the dialog up while finishing, so it is closed here with the activity.
        dismissProgressDialog();

    }

    /**
     * The dialog is built once on first use and reused after that. It is not shown while the
     * activity is finishing, so no window is opened on a closing activity.
     */
    public void showProgressDialog(){
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }
    /**
     * Does nothing when no dialog was ever created or it is already hidden, so callers may call it
     * any number of times.
     */
    public void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * On ACTION_DOWN, a MyEditText in focus keeps the keyboard open and the event passes through
     * unchanged. Any other focused view goes through isShouldHideInput first. All other actions
     * skip this logic.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret=false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof MyEditText){
                ret = super.dispatchTouchEvent(ev);
            }else {
                if (isShouldHideInput(view, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                ret = super.dispatchTouchEvent(ev);
            }
        } else {
            // Non-down events go straight to the window's view hierarchy and fall back to
            // onTouchEvent only if no view consumed them.
            ret =getWindow().superDispatchTouchEvent(ev)||
                    onTouchEvent(ev);
        }
        return ret;
    }

    /**
     * Returns true only when v is an EditText and the press lies outside its window bounds; null
     * or any other view gives false. Example: a box at left 100, top 200, 300 wide and 50 high
     * spans x 100 to 400 and y 200 to 250, so (150, 220) returns false and (150, 300) returns
     * true. The comparisons are strict, so a press exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //点击的是输入框区域，保留点击EditText的事件
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }


}
