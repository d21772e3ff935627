package com.telnero.molanailyasqadri.pagetransform;

import android.view.View;

public class AccordionTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Pages on the left shrink toward their left edge, pages on the right toward their right edge
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        // Scale falls off linearly with distance from centre, so at position -0.5 or 0.5 the page
        // is drawn at half its width.
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
