/*
 * Lists scanned people in a RecyclerView, showing each name and ID card number. A delete button on
 * each row is reported to the host as a child click.
 */
package com.lanvelix.maopai.adapter;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseRecycleViewAdapter;
import com.lanvelix.maopai.bean.AddEventBean;
import com.chad.library.adapter.base.BaseViewHolder;

public class ScanCertificateAdapter extends BaseRecycleViewAdapter<AddEventBean.MpEventPersonEntityListBean> {


    public ScanCertificateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddEventBean.MpEventPersonEntityListBean item) {
        bindCertificate(helper, item);
    }

    protected void bindCertificate(BaseViewHolder helper, AddEventBean.MpEventPersonEntityListBean item) {

        // The tv_delete tap is reported as a child click; removing the row is left to the host's
        // handler.
        helper.setText(R.id.name, item.name)
                .setText(R.id.id, item.idCard)
                .addOnClickListener(R.id.tv_delete);

    }

}
