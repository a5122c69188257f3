/*
 * Shows each word-bar entry's content text in a list row and reports taps on the row's root view
 * as child clicks.
 */
package com.lanvelix.maopai.adapter;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseRecycleViewAdapter;
import com.lanvelix.maopai.bean.EntryBean;
import com.chad.library.adapter.base.BaseViewHolder;

public class EntryAdapter extends BaseRecycleViewAdapter<EntryBean.WordBarListBean> {

    public EntryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntryBean.WordBarListBean item) {
        bindEntry(helper, item);
    }

    protected void bindEntry(BaseViewHolder helper, EntryBean.WordBarListBean item) {

        // setText returns the holder, so the click registration chains onto the same call.
        helper.setText(R.id.tv_content, item.content)
                .addOnClickListener(R.id.ll_root);

    }

}
