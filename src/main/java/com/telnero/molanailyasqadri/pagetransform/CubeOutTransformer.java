package com.telnero.molanailyasqadri.pagetransform;

import android.view.View;

/**
 * A page transformer that performs a 3D "Cube out" Animation.
 */
public class CubeOutTransformer extends ABaseTransformer {

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View page, float position) {
        // A page leaving to the left hinges on its right edge and one on the right hinges on its
        // left edge, so neighbours meet at a shared cube corner.
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        // Rotation tracks the offset, so a page a full position away is turned 90 degrees and seen
        // edge-on.
        page.setRotationY(position * 90f);
    }
}
