/*
 * Shrinks and offsets each carousel child by its distance from the center so the middle item stays
 * full size. The carousel layout manager calls transformChild and applies the returned scale and
 * shift along the scroll axis.
 */
package com.telnero.molanailyasqadri.carousel.layout;

import android.view.View;

import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.ItemTransformation;

public class CarouselLargeZoomPostLayoutListener extends CarouselLayoutManager.PostLayoutListener {

    @Override
    public ItemTransformation transformChild(View child, float itemPositionToCenterRatio, int orientation) {
        // Ratio 0 gives atan(1)=π/4, so (−0.5+1)×2 = 1. Ratio 1 gives about 0.59, and larger
        // ratios approach 0; the shift below grows as the scale falls and is zero at the center.
        float scale = (float) (-StrictMath.atan(Math.abs(itemPositionToCenterRatio) + 1) * 2 / Math.PI + 1) * 2;
        float dx = 0, dy = 0;
        final float dx_dy_factor = 1.3f;
        if (CarouselLayoutManager.VERTICAL == orientation) {
            dy = child.getMeasuredHeight() * (1 - scale) / dx_dy_factor * Math.signum(itemPositionToCenterRatio);
        } else {
            dx = child.getMeasuredWidth() * (1 - scale) / dx_dy_factor * Math.signum(itemPositionToCenterRatio);
        }
        return new ItemTransformation(scale, scale, dx, dy);
    }
}
