/*
 * Shows a list of person entries (name, ID number, picture) that the caller passed in under the
 * "data" extra, and lets the user edit it before sending it back. A child click on a row removes
 * that entry. The right icon opens ScanCertificateResultActivity, and a confirmed result from it
 * becomes a new entry unless an equal one is already listed. Tapping the footer returns the
 * adapter's current list under the same "data" key with RESULT_OK, while back closes the screen
 * without a result.
 */
package com.lanvelix.maopai.view.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.util.Toaster;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.adapter.ScanCertificateAdapter;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.ui.DividerItemDecoration;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * 描述   :扫描实名认证列表
 */
public class ScanCertificateListActivity extends BaseActivity {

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
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    /**
     * Holds the person entries; the remove handler edits its data list in place, and the footer
     * sends that same list back as the result.
     */
    ScanCertificateAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_certificate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("非必填信息");
        ivRight.setVisibility(View.VISIBLE);
        recycleView.setBackgroundColor(0xfff0f0f0);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setHasFixedSize(true);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        initAdapter();
        // The header click only shows a toast and changes no data.
        View headView = createHeaderView(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toaster.show("点击Header");
            }
        });
        adapter.addHeaderView(headView);
        View footerView = createFooterView(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toaster.show("点击foot");
                // The entry type must be Parcelable for putParcelableArrayListExtra to compile.
                // The list goes back under the same "data" key initAdapter read it from, so the
                // caller receives its own list after any adds and removals.
                ArrayList<AddEventBean.MpEventPersonEntityListBean> data = (ArrayList<AddEventBean.MpEventPersonEntityListBean>) adapter.getData();
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("data", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Index 0 puts this view first among the adapter's footers.
        adapter.addFooterView(footerView, 0);
        recycleView.setAdapter(adapter);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @OnClick({R.id.ll_back, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Back finishes without calling setResult, so the caller sees a cancelled result
                // and none of the edits made here.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.iv_right:
                Intent intent = new Intent(this, ScanCertificateResultActivity.class);
                // Request code 100 is the value onActivityResult checks before it accepts a
                // scanned person.
                startActivityForResult(intent, 100);
                break;
        }
    }

    private View createHeaderView(int index, View.OnClickListener listener) {
        // Inflating against the RecyclerView's parent with attachToRoot false gives the view
        // layout params without adding it there; the adapter adds it instead.
        View view = getLayoutInflater()
                .inflate(R.layout.item_certificate_header, (ViewGroup) recycleView.getParent(), false);
        view.setOnClickListener(listener);
        return view;
    }

    private View createFooterView(int index, View.OnClickListener listener) {
        View view = getLayoutInflater()
                .inflate(R.layout.item_certificate_footer, (ViewGroup) recycleView.getParent(), false);
        view.setOnClickListener(listener);
        return view;
    }

    private void initAdapter() {
        adapter = new ScanCertificateAdapter(R.layout.item_certificate);
        adapter.openLoadAnimation();
        Intent intent = getIntent();
        // Seeds the list from the caller's "data" extra before any user action.
        adapter.addData(intent.getParcelableArrayListExtra("data"));
        recycleView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Toaster.show("点击x :" + position);
                // The size check keeps remove from running on an empty list. notifyDataSetChanged
                // then rebinds every row.
                if (ScanCertificateListActivity.this.adapter.getData().size() != 0) {
                    ScanCertificateListActivity.this.adapter.getData().remove(position);
                    ScanCertificateListActivity.this.adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the scan screen is accepted. Its extras name, id and imgUrl
        // are the keys ScanCertificateResultActivity.returnResult writes, and imgUrl is an empty
        // string when no photo was uploaded.
        if (data != null && requestCode == 100 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            String imgUrl = data.getStringExtra("imgUrl");
            AddEventBean.MpEventPersonEntityListBean mpEventPersonEntityListBean = new AddEventBean.MpEventPersonEntityListBean();
            mpEventPersonEntityListBean.name = name;
            mpEventPersonEntityListBean.idCard = id;
            mpEventPersonEntityListBean.picOne = imgUrl;
            // contains compares entries with the entry type's equals, so whether a rescanned
            // person counts as a duplicate depends on how that type defines equality. A duplicate
            // only triggers a toast and leaves the list unchanged.
            if (adapter.getData().contains(mpEventPersonEntityListBean)) {
                showToast(mpEventPersonEntityListBean.name+mpEventPersonEntityListBean.idCard+"早已在此列表中");
            } else {
                adapter.addData(mpEventPersonEntityListBean);
            }
        }
    }
}
