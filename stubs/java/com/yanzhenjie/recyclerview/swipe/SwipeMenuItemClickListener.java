/*
 * Stand-in for recyclerview-swipe's SwipeMenuItemClickListener: not the real library. Told when a
 * menu item of an open row menu is tapped.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
