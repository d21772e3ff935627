/*
 * Stand-in for the carousel layout manager library (com.mig35:carousellayoutmanager), which no
 * registry here serves. Written from the app's callers: the scale and shift a post-layout listener
 * gives one carousel item.
 */
package com.mig35.carousellayoutmanager;

/**
 * Scale and translation that CarouselLayoutManager applies to one item after laying it out.
 */
public class ItemTransformation {
    final float scaleX;
    final float scaleY;
    final float translationX;
    final float translationY;

    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
