/*
 * Fragment counterpart of the base activity. onAttach keeps the context, and onCreateView inflates
 * getLayoutId, binds ButterKnife to the new view, then calls initViews(view), initData and
 * initListeners. Here views are set up before data, the reverse of the activity order. EventBus
 * registration in onStart and unregistration in onDestroy apply only to classes annotated with
 * AutoRegister. A lazily built loading dialog is tied to the host activity.
 */
package com.lanvelix.maopai.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.eventbus.EventBusUtils;
import com.lanvelix.maopai.utils.LoadingDialog;
import com.lanvelix.maopai.utils.ToastUtils;

/**
 * 抽取Fragment公共方法
 */
public abstract class BaseFragment extends Fragment {


    public Context context;
    public abstract int getLayoutId();
    public abstract void initViews(View view);
    public abstract void initData();
    public abstract void initListeners();
    private LoadingDialog progressDialog;
    public Unbinder unbinder;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout root's XML layout params are not resolved
        // against the container.
        View view = View.inflate(getActivity(), getLayoutId(), null);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        initData();
        initListeners();
        return view;
    }

    public void showToast(String content) {
        ToastUtils.show(context,content);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.registerIfAnnotated(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // getActivity() is dereferenced without a null check, so this and showProgressDialog must
        // only run while the fragment is attached.
        if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterIfAnnotated(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    /**
     * The dialog is created once with the host activity as its context and is skipped while that
     * activity is finishing.
     */
    public void showProgressDialog(){
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity(), R.style.CustomProgressDialog);
        }
        if (!progressDialog.isShowing()&& !getActivity().isFinishing()) {
            progressDialog.show();
        }
    }
    public void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
