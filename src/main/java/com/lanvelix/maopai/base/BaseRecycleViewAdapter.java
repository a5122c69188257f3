/*
 * Adapter base for BaseQuickAdapter lists. It passes every inflated item view and empty view
 * through AutoUtils.autoSize, so their sizes are scaled by the AutoLayout library before use.
 * Subclasses only supply the item layout and bind data.
 */
package com.lanvelix.maopai.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 基类RecyclerViewAdapter抽取封装
 */
public abstract class BaseRecycleViewAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseRecycleViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // attachToRoot is false, so parent only provides layout params and the RecyclerView
        // attaches the view itself.
        View view = mLayoutInflater.inflate(layoutResId, parent, false);
        com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        return view;
    }
    @Override
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        // The inflater comes from the parent's context, because this overload can be called
        // independently of item inflation.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        setEmptyView(view);
    }
}
