/*
 * Shows the user's phrase list fetched from the server and returns the phrase the user picks to
 * the calling activity. initData sets the title and creates the list adapter once, and
 * initListeners starts the network load. The load's result is appended to that adapter on the main
 * thread. Clicking an item's child view puts that item's content into a result intent and
 * finishes; the back area simply finishes. Each UI step in the network callbacks is skipped once
 * the activity is finishing.
 */
package com.lanvelix.maopai.view.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.adapter.EntryAdapter;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.EntryBean;
import com.lanvelix.maopai.ui.ListDividerDecoration;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;
import com.lanvelix.maopai.utils.CommonUtils;
import com.lanvelix.maopai.utils.RetrofitClient;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import rx.Subscriber;

/**
 * 词库
 */

public class EntryActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back_name)
    TextView tvBackName;
    @BindView(R.id.ll_back)
    MyAutoLinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right_two)
    ImageView ivRightTwo;
    @BindView(R.id.tv_right_two)
    TextView tvRightTwo;
    @BindView(R.id.rl_right_two)
    MyAutoRelativeLayout rlRightTwo;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_right)
    MyAutoRelativeLayout rlRight;
    @BindView(R.id.ll_right)
    MyAutoLinearLayout llRight;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created in initData. The success path of loadWordBars writes into it, so it must exist
     * before a response arrives.
     */
    EntryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entry;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("请选择短语");
        ivRight.setVisibility(View.INVISIBLE);
        // The null check makes a repeated initData call reuse the existing adapter instead of
        // adding a second adapter and a second divider decoration to the list.
        if (adapter == null) {
            adapter = new EntryAdapter(R.layout.item_entry);
            adapter.setOnItemChildClickListener(createItemChildClickListener());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new ListDividerDecoration(
                    context, LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Fires only for clicks on the child views the adapter registers, not for whole-row clicks.
     * The clicked position indexes the adapter's data to pick the phrase.
     */
    private BaseQuickAdapter.OnItemChildClickListener createItemChildClickListener() {
        return new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(EntryActivity.this, EventAddListActivity.class);
                // The parameter named adapter hides the field, so the field is named explicitly.
                intent.putExtra("content",EntryActivity.this.adapter.getData().get(position).content);
                // RESULT_OK with the content extra is what the caller receives, and finishing
                // right after hands control back to it.
                setResult(RESULT_OK,intent);
                finish();
            }
        };
    }


    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // Each call fetches the full list and appends it to the adapter.
        loadWordBars();
    }

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        // tv_right is also routed here by the binding but matches no case, so its clicks have no
        // effect.
        switch (view.getId()) {
            case R.id.ll_back:
                // Skipped if the activity is already finishing.
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    /**
     * 获取词库列表
     */
    public void loadWordBars() {
        // The progress dialog shown here is dismissed in onError or in handleResult.
        showProgressDialog();
        // The request carries the stored user token and runs on an IO thread. Its callbacks arrive
        // on the main thread, which the UI updates below rely on.
        RetrofitClient.getRetrofit().create(ApiService.class).getWordBarAllList(UserInfoUtils.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntryBean>() {
                    @Override
                    public void onCompleted() {
                        // Completion only logs; it does not touch the dialog.
                        if (!isFinishing()) {
                            Logger.d("completed");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request or parsing failures end here: the dialog closes, the error is
                        // logged and a generic server error toast is shown.
                        if (!isFinishing()) {
                            dismissProgressDialog();
                            Logger.d("onerror");
                            Logger.d(e.toString());
                            Logger.d(e.getLocalizedMessage());
                            Logger.d(e.getMessage());
                            Logger.d(e.getStackTrace().toString());
                            showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        }
                    }

                    @Override
                    public void onNext(EntryBean result) {
                        handleResult(result);
                    }

                    // Three outcomes: a null body shows the generic server error toast, an
                    // unsuccessful result passes its code and content to
                    // CommonUtils.handleServerError, and a successful one appends wordBarList to
                    // the adapter.
                    public void handleResult(EntryBean result) {
                        if (!isFinishing()) {
                            dismissProgressDialog();
                            if (null==result) {
                                showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                            }else {
                                if (!result.success) {
                                    CommonUtils.handleServerError(result.code,result.content);
                                }else{
                                    // addData appends, so items from an earlier load stay in the
                                    // list.
                                    adapter.addData(result.wordBarList);
                                }
                            }
                        }
                    }

                });
    }
}
