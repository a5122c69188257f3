// Stand-in for the SwipeMenuListView library (not served by any registry).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows are each wrapped in a SwipeMenuLayout with a menu from the creator. A
 * horizontal drag on a row is handed to that row's layout (a leftward one opens the menu); a drag
 * that starts vertical scrolls the list. Touching another row closes the open one.
 */
public class SwipeMenuListView extends ListView {
    private static final int UNDECIDED = 0;
    private static final int SWIPE = 1;
    private static final int SCROLL = 2;

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private SwipeMenuLayout touchLayout;
    private SwipeMenuLayout openLayout;
    private float downX;
    private float downY;
    private int mode;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** The menu closes unless the listener returns true. */
    void menuItemClicked(SwipeMenuLayout layout, int position, SwipeMenu menu, int index) {
        if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
            layout.smoothCloseMenu();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mode = UNDECIDED;
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                if (openLayout != null && openLayout != touchLayout && openLayout.isOpen()) {
                    openLayout.smoothCloseMenu();
                }
                if (touchLayout != null) touchLayout.handleTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (mode == UNDECIDED && touchLayout != null && dx > touchSlop && dx > dy) {
                    mode = SWIPE;
                    // The list drops its pressed row and pending click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                } else if (mode == UNDECIDED && dy > touchSlop) {
                    mode = SCROLL;
                }
                if (mode == SWIPE) {
                    touchLayout.handleTouch(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == SWIPE) {
                    mode = UNDECIDED;
                    touchLayout.handleTouch(ev);
                    if (touchLayout.isOpen()) openLayout = touchLayout;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Wraps each row of the app's adapter in a SwipeMenuLayout; everything else is passed through. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = inner.getView(position, layout == null ? null : layout.getContentView(), parent);
            if (layout == null || content != layout.getContentView()) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) menuCreator.create(menu);
                layout = new SwipeMenuLayout(content, new SwipeMenuView(menu, SwipeMenuListView.this), null, null);
                // The direction is fixed here; the library lets the app set it with
                // setSwipeDirection on the list.
                layout.setSwipeDirection(1);
            } else {
                // A reused row starts closed.
                layout.cancelAnimation();
            }
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }
}
