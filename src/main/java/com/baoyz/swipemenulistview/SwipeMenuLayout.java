/*
 * Hosts one list row as a content view plus a swipe menu laid beside it, and slides both
 * horizontally as a unit. The owning list forwards touch events to handleTouch, which drags the
 * row on move and, on release, starts either the open or the close scroller. computeScroll then
 * advances the scroller chosen by state, and each frame goes through swipe, which clamps the
 * offset. The swipe direction must be set to 1 or -1 before touches arrive, because swipe compares
 * it with a sign.
 */
package com.baoyz.swipemenulistview;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class SwipeMenuLayout extends FrameLayout {

    /**
     * Only the open/closed state is tracked; a drag in progress stays in whichever state it
     * started from.
     */
    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;
    // menu sits right of the content and is revealed by swiping left
    private static final int DIRECTION_LEFT = 1;
    /**
     * Set once in the constructor from dp, so the thresholds scale with screen density.
     */
    private int MIN_SWIPE_DISTANCE;
    /**
     * Negative because leftward flings have negative velocityX, so only a leftward fling faster
     * than 500 dp/s can qualify.
     */
    private int MIN_VELOCITY;

    private View contentView;
    private SwipeMenuView menuView;
    private int state = STATE_CLOSE;
    private GestureDetectorCompat gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;
    private boolean isFling;
    /**
     * Offset magnitude at the moment a close starts; the close scroller counts down from it.
     */
    private int baseX;
    /**
     * X of the last ACTION_DOWN; each move and release is measured against it.
     */
    private int downX;
    private int position;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;
    private ScrollerCompat openScroller;
    private ScrollerCompat closeScroller;
    /**
     * With the default 0, swipe pins every offset to 0, so the row does not move until this is set
     * to 1 or -1.
     */
    private int swipeDirection;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView,
                           Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());

        // dp2px truncates, so with a density of 2 this gives 30 px and the velocity limit gives
        // -1000 px/s.
        MIN_SWIPE_DISTANCE = dp2px(15);
        MIN_VELOCITY = -dp2px(500);

        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;

        this.contentView = contentView;
        this.menuView = menuView;
        // Passes this layout to the menu view before any children are added.
        menuView.setLayout(this);
        init();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // Keeps the menu view's position in step with the row's.
        menuView.setPosition(position);
    }

    public void setSwipeDirection(int swipeDirection) {
        this.swipeDirection = swipeDirection;
    }

    private void init() {
        // AbsListView params are used because the row is placed directly in a list.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Resets the flag at the start of every gesture, so a fling only counts for the
                // gesture it happened in.
                isFling = false;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // The horizontal travel must exceed the minimum distance and the velocity must be
                // past the negative limit. A slow or rightward fling therefore never sets the
                // flag.
                if (Math.abs(e1.getX() - e2.getX()) > MIN_SWIPE_DISTANCE
                        && velocityX < MIN_VELOCITY) {
                    isFling = true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

        };
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        // Each scroller uses its own interpolator when one was given and the default curve
        // otherwise.
        if (closeInterpolator != null) {
            closeScroller = ScrollerCompat.create(getContext(), closeInterpolator);
        } else {
            closeScroller = ScrollerCompat.create(getContext());
        }
        if (openInterpolator != null) {
            openScroller = ScrollerCompat.create(getContext(), openInterpolator);
        } else {
            openScroller = ScrollerCompat.create(getContext());
        }

        LayoutParams contentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentParams);
        // A content view that already has a positive id keeps it; otherwise it gets 1, and the
        // menu always gets 2.
        if (contentView.getId() < 1) {
            contentView.setId(0x1);
        }

        menuView.setId(0x2);
        LayoutParams menuParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        menuView.setLayoutParams(menuParams);

        addView(contentView);
        addView(menuView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The gesture detector sees each event first, so isFling is current by the time ACTION_UP is
     * checked. Returns false only when a release closes the menu.
     */
    public boolean handleTouch(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                isFling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved left. While open, one menu width is added so the
                // drag continues from the open position: with a 200 px menu and direction 1, a 50
                // px drag right gives -50 + 200 = 150.
                int dis = (int) (downX - ev.getX());
                if (state == STATE_OPEN) {
                    dis += menuView.getWidth() * swipeDirection;
                }
                swipe(dis);
                break;
            case MotionEvent.ACTION_UP:
                // Opens on a fling or on travel past half the menu width, if the travel matches
                // the direction. With a 200 px menu, 120 px to the left at direction 1 gives 120 >
                // 100 and sign 1, so the menu opens.
                if (isFling
                        || (Math.abs(downX - ev.getX()) > (menuView.getWidth() / 2))) {
                    if (Math.signum(downX - ev.getX()) != swipeDirection) {
                        smoothCloseMenu();
                        return false;
                    } else {
                        smoothOpenMenu();
                    }
                } else {
                    smoothCloseMenu();
                    return false;
                }
                break;
        }
        return true;
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Clamps the offset to the range between 0 and one menu width on the swipe side. At direction
     * 1 with a 200 px menu, 250 becomes 200 and -30 becomes 0. The content shifts by -dis and the
     * menu stays against its edge.
     */
    private void swipe(int dis) {
        if (Math.signum(dis) != swipeDirection) {
            dis = 0;
        } else if (Math.abs(dis) > menuView.getWidth()) {
            dis = menuView.getWidth() * swipeDirection;
        }
        contentView.layout(-dis, contentView.getTop(), contentView.getWidth() - dis,
                getMeasuredHeight());
        if (swipeDirection == DIRECTION_LEFT) {
            menuView.layout(contentView.getWidth() - dis, menuView.getTop(),
                    contentView.getWidth() + menuView.getWidth() - dis, menuView.getBottom());
        } else {
            menuView.layout(-menuView.getWidth() - dis, menuView.getTop(),
                    -dis, menuView.getBottom());
        }
    }

    @Override
    public void computeScroll() {
        // State picks which scroller drives the frame. postInvalidate keeps computeScroll being
        // called while computeScrollOffset() is true.
        if (state == STATE_OPEN) {
            if (openScroller.computeScrollOffset()) {
                // The open scroller runs from the current offset for one full menu width. Its end
                // can overshoot, but the clamp in swipe stops the content at exactly one menu
                // width.
                swipe(openScroller.getCurrX() * swipeDirection);
                postInvalidate();
            }
        } else {
            if (closeScroller.computeScrollOffset()) {
                // The close scroller counts from 0 up to one menu width; subtracting that from
                // baseX shrinks the offset, and swipe clamps the negative tail to 0.
                swipe((baseX - closeScroller.getCurrX()) * swipeDirection);
                postInvalidate();
            }
        }
    }

    public void smoothCloseMenu() {
        state = STATE_CLOSE;
        if (swipeDirection == DIRECTION_LEFT) {
            // Both branches store the current offset as a positive magnitude: the negated content
            // left for direction 1, and the menu's right edge otherwise.
            baseX = -contentView.getLeft();
            closeScroller.startScroll(0, 0,
                    menuView.getWidth(), 0, 350);
        } else {
            baseX = menuView.getRight();
            closeScroller.startScroll(0, 0,
                    menuView.getWidth(), 0, 350);
        }
        postInvalidate();
    }

    public void smoothOpenMenu() {
        state = STATE_OPEN;
        if (swipeDirection == DIRECTION_LEFT) {
            openScroller.startScroll(
                    -contentView.getLeft(), 0,
                    menuView.getWidth(), 0, 350);
        } else {
            openScroller.startScroll(
                    contentView.getLeft(), 0,
                    menuView.getWidth(), 0, 350);
        }
        postInvalidate();
    }

    /**
     * Stops a running close and, if the row was open, snaps it shut with no animation.
     */
    public void cancelAnimation() {
        if (closeScroller.computeScrollOffset()) {
            closeScroller.abortAnimation();
        }
        if (state == STATE_OPEN) {
            state = STATE_CLOSE;
            swipe(0);
        }
    }


    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    private int dp2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is unspecified so the menu takes its natural width; the height is exact so the
        // menu matches the row height measured just above.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // At rest the content fills the row and the menu sits just outside it, to the right for
        // direction 1 and to the left otherwise.
        contentView.layout(0, 0, getMeasuredWidth(), contentView.getMeasuredHeight());
        if (swipeDirection == DIRECTION_LEFT) {
            menuView.layout(getMeasuredWidth(), 0,
                    getMeasuredWidth() + menuView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            menuView.layout(-menuView.getMeasuredWidth(), 0,
                    0, contentView.getMeasuredHeight());
        }
    }

    public void setMenuHeight(int measuredHeight) {
        Log.i("SwipeMenuLayout", "pos = "  + position + ", height = " + measuredHeight);
        LayoutParams params = (LayoutParams) menuView.getLayoutParams();
        // Applies the height only when it differs, so an unchanged height does not trigger another
        // layout pass.
        if (params.height != measuredHeight) {
            params.height = measuredHeight;
            menuView.setLayoutParams(menuView.getLayoutParams());
        }
    }
}
