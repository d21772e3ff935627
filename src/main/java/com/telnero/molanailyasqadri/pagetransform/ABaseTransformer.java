package com.telnero.molanailyasqadri.pagetransform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the ViewPager page transformers: resets each page to its plain state, then lets the
 * subclass apply its own effect in onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * position is the page's offset from the centre: 0 is the current page, -1 one page to the
     * left, 1 one page to the right.
     */
    protected abstract void onTransform(View page, float position);

    /**
     * When paging is enabled the page keeps its place while it slides; otherwise it is held in the
     * centre so only the transform moves it.
     */
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
