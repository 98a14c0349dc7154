/*
 * Stand-in for recyclerview-swipe's SwipeMenuBridge: not the real library. Describes a tapped
 * menu item: the menu's side (SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION), the
 * item's index in that menu, and the row's position in the app's adapter (headers not counted).
 */
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final SwipeMenuRecyclerView recyclerView;
    private final int direction;
    private final int position;
    private final int adapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int direction, int position, int adapterPosition) {
        this.recyclerView = recyclerView;
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
    }

    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        recyclerView.smoothCloseMenu();
    }
}
