// Stand-in for the BaseRecyclerViewAdapterHelper library (not served by any registry).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows in order: the header views (one row), the data rows (or the empty view when there is no
 * data and one is set), the footer views (one row). Positions given to the child listeners are
 * data positions: the header row is not counted.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x10000111;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    /** Set from the RecyclerView's context before rows are created. */
    protected LayoutInflater mLayoutInflater;
    private final int layoutResId;
    private final List<T> data;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private View emptyView;
    private OnItemChildClickListener childClickListener;
    private OnItemChildLongClickListener childLongClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Keeps the given list itself as the data. */
    BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    /** The view type of a data row. */
    int itemType(int dataPosition) {
        return 0;
    }

    /** The layout of a data row's view type. */
    int layoutFor(int viewType) {
        return layoutResId;
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    public List<T> getData() {
        return data;
    }

    public void addData(T item) {
        data.add(item);
        // Every row is redrawn here; the library notifies only the inserted row, so its insertion
        // animation plays.
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) headerLayout = container(header);
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer, int index) {
        if (footerLayout == null) footerLayout = container(footer);
        footerLayout.addView(footer, index);
        notifyDataSetChanged();
    }

    private static LinearLayout container(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /** Rows appear without an animation in this stand-in. */
    public void openLoadAnimation() {
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        childLongClickListener = listener;
    }

    void childClick(View view, int layoutPosition) {
        if (childClickListener != null) {
            childClickListener.onItemChildClick(this, view, layoutPosition - headerCount());
        }
    }

    boolean childLongClick(View view, int layoutPosition) {
        return childLongClickListener != null
                && childLongClickListener.onItemChildLongClick(this, view, layoutPosition - headerCount());
    }

    private int headerCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int bodyCount() {
        // Headers and footers stay beside the empty view here; by default the library shows the
        // empty view alone unless setHeaderAndEmpty or setHeaderFooterEmpty is turned on.
        return emptyView != null && data.isEmpty() ? 1 : data.size();
    }

    @Override
    public int getItemCount() {
        int footers = footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
        return headerCount() + bodyCount() + footers;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return HEADER_VIEW;
        if (position >= headerCount() + bodyCount()) return FOOTER_VIEW;
        if (emptyView != null && data.isEmpty()) return EMPTY_VIEW;
        return itemType(position - headerCount());
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == HEADER_VIEW) {
            view = headerLayout;
        } else if (viewType == FOOTER_VIEW) {
            view = footerLayout;
        } else if (viewType == EMPTY_VIEW) {
            view = emptyView;
        } else {
            view = getItemView(layoutFor(viewType), parent);
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type != HEADER_VIEW && type != FOOTER_VIEW && type != EMPTY_VIEW) {
            convert(holder, data.get(position - headerCount()));
        }
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
