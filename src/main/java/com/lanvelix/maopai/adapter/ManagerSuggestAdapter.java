/*
 * Lists manager suggestions in a RecyclerView, showing the author name, the creation time to the
 * minute, and the text of each suggestion.
 */
package com.lanvelix.maopai.adapter;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseRecycleViewAdapter;
import com.lanvelix.maopai.bean.EventDetailBean;
import com.lanvelix.maopai.utils.DateFormatter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

public class ManagerSuggestAdapter extends BaseRecycleViewAdapter<EventDetailBean.MpEventSuggestionListBean> {


    public ManagerSuggestAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventDetailBean.MpEventSuggestionListBean item) {
        bindSuggestion(helper, item);
    }

    protected void bindSuggestion(BaseViewHolder helper, EventDetailBean.MpEventSuggestionListBean item) {

        // Prefixing with "" turns a null field into the text "null" rather than failing;
        // createTime is read as epoch milliseconds and shown with minute precision.
        helper.setText(R.id.name, "" + item.createUsername)
                .setText(R.id.date, "" + DateFormatter.format(new Date(item.createTime), "yyyy-MM-dd HH:mm"))
                .setText(R.id.content, "" + item.content);


    }

}
