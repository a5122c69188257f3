// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Holds one content view (its first child). The header and footer made by the default creators
 * lie over its top and bottom edges and show only while refreshing / loading more. Releasing a
 * drag of 60 dp down while the content is at its top refreshes; up while it is at its bottom loads
 * more.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private View header;
    private View footer;
    private int[] colorIds;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (headerCreater != null) header = (View) headerCreater.createRefreshHeader(context, this);
        if (footerCreater != null) footer = (View) footerCreater.createRefreshFooter(context, this);
        paint(header);
        paint(footer);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the content so that they are drawn over it.
        if (header != null) {
            header.setVisibility(GONE);
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (footer != null) {
            footer.setVisibility(GONE);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /**
     * Nothing moves while the finger drags in this stub: only the distance at release is checked.
     * In the library, the header and content follow the finger during the pull.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && !loading && getChildCount() > 0) {
            View content = getChildAt(0);
            float dy = ev.getY() - downY;
            if (dy > DensityUtil.dp2px(60) && !content.canScrollVertically(-1)) {
                autoRefresh();
            } else if (-dy > DensityUtil.dp2px(60) && !content.canScrollVertically(1) && loadMoreListener != null) {
                loading = true;
                if (footer != null) footer.setVisibility(VISIBLE);
                loadMoreListener.onLoadmore(this);
            }
        }
        return handled;
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        this.colorIds = colorIds;
        paint(header);
        paint(footer);
    }

    private void paint(View view) {
        if (view == null || colorIds == null) return;
        if (colorIds.length > 0) view.setBackgroundColor(ContextCompat.getColor(getContext(), colorIds[0]));
        if (colorIds.length > 1 && view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), colorIds[1]));
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishLoadmore() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
    }

    @Override
    public void autoRefresh() {
        refreshing = true;
        if (header != null) header.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }
}
