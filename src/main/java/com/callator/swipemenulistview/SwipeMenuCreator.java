/*
 * Callback interface whose one method receives a SwipeMenu to fill.
 */
package com.callator.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
