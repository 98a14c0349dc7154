/*
 * Stand-in for recyclerview-swipe's SwipeMenuCreator (com.yanzhenjie.recyclerview.swipe): not the
 * real library. Fills a row's left and right menus; called when a row's menu is about to open.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
