// Stand-in for the SwipeMenuListView library (not served by any registry).
package com.baoyz.swipemenulistview;

/** Fills the menu of each row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
