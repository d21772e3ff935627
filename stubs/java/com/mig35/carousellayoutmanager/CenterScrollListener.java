/*
 * Stand-in for the carousel layout manager library (com.mig35:carousellayoutmanager), which no
 * registry here serves. Written from the app's callers: snaps a carousel to its nearest item.
 */
package com.mig35.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * When a carousel's scroll comes to rest, smooth-scrolls the item nearest the centre into the
 * centre.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof CarouselLayoutManager)) {
            return;
        }
        CarouselLayoutManager carousel = (CarouselLayoutManager) layoutManager;
        int offset = carousel.offsetToCenter();
        if (offset == 0) {
            return;
        }
        if (carousel.orientation == CarouselLayoutManager.HORIZONTAL) {
            recyclerView.smoothScrollBy(offset, 0);
        } else {
            recyclerView.smoothScrollBy(0, offset);
        }
    }
}
