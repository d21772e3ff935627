/*
 * Stand-in for the carousel layout manager library (com.mig35:carousellayoutmanager), which no
 * registry here serves. Written from the app's callers: the plain zoom listener of the banner
 * carousel.
 */
package com.mig35.carousellayoutmanager;

import android.view.View;

/**
 * Scales every item down by its distance from the centre, so the centred item is the largest;
 * the item one place away is drawn at 1 / 1.4 of its size.
 */
public class CarouselZoomPostLayoutListener extends CarouselLayoutManager.PostLayoutListener {

    @Override
    public ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = 1f / (1f + 0.4f * Math.abs(itemPositionToCenterDiff));
        return new ItemTransformation(scale, scale, 0, 0);
    }
}
