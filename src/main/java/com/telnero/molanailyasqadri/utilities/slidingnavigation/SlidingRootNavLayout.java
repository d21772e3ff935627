/*
 * Drives both children from one progress value between 0 and 1. The content is moved, shrunk,
 * shifted down and raised, and the menu arrow follows the same value. openMenu and closeMenu set
 * the flag at once and animate progress over 250 ms. setMenuOpenedNow jumps straight to the end
 * state. applyProgress is the only writer of progress, so a cancelled animation leaves a
 * consistent in-between state for the next one to start from. The toolbar toggle reads the flag,
 * not progress, so a tap during a slide reverses it.
 */
package com.telnero.molanailyasqadri.utilities.slidingnavigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import com.yarolegovich.slidingrootnav.SlidingRootNav;

/**
 * Holds the side menu behind the activity's content. Opening slides the content aside (moved,
 * shrunk, raised and lowered as SlidingRootNavBuilderCustom set), closing puts it back; the
 * toolbar's menu arrow follows the slide.
 */
class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    /**
     * Milliseconds for a full slide from 0 to 1.
     */
    private static final long ANIMATION_DURATION = 250;

    private View menuView;
    private View rootView;
    // Signed distance the content moves when open: positive slides it right.
    private float dragDistance;
    /**
     * Content scale at full open; 1 keeps its size.
     */
    private float rootViewScale;
    private float rootViewElevation;
    /**
     * Downward shift of the content at full open.
     */
    private float rootViewYTranslation;
    /**
     * When false, onInterceptTouchEvent turns a touch on the content into a close.
     */
    private boolean contentClickableWhenMenuOpened;
    private DrawerArrowDrawable arrowDrawable;

    /**
     * Flips as soon as openMenu or closeMenu is called, so during an animation it already shows
     * the target while progress is still moving.
     */
    private boolean menuOpened;
    // 0 closed, 1 open.
    private float progress;
    /**
     * Kept so a new slide can cancel the running one.
     */
    private ValueAnimator animator;

    SlidingRootNavLayout(Context context, View menuView, View rootView, float dragDistance, float rootViewScale,
                         float rootViewElevation, float rootViewYTranslation, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.menuView = menuView;
        this.rootView = rootView;
        this.dragDistance = dragDistance;
        this.rootViewScale = rootViewScale;
        this.rootViewElevation = rootViewElevation;
        this.rootViewYTranslation = rootViewYTranslation;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        addView(menuView);
        // Added after the menu, so the content is drawn over it and is offered touches first.
        addView(rootView);
    }

    /**
     * The toolbar's navigation button becomes the toggle, showing the given arrow.
     */
    void setToolbarToggle(Toolbar toolbar, DrawerArrowDrawable drawable) {
        toolbar.setNavigationOnClickListener(v -> {
            if (menuOpened) closeMenu();
            else openMenu();
        });
        setArrowDrawable(toolbar, drawable);
    }

    void setArrowDrawable(Toolbar toolbar, DrawerArrowDrawable drawable) {
        arrowDrawable = drawable;
        toolbar.setNavigationIcon(drawable);
        // Brings a newly set arrow to the current state, for example the fully turned arrow when
        // the menu is already open.
        applyProgress(progress);
    }

    @Override
    public boolean isMenuOpened() {
        return menuOpened;
    }

    @Override
    public void openMenu() {
        menuOpened = true;
        animateTo(1f);
    }

    @Override
    public void closeMenu() {
        menuOpened = false;
        animateTo(0f);
    }

    void setMenuOpenedNow(boolean opened) {
        menuOpened = opened;
        applyProgress(opened ? 1f : 0f);
    }

    private void animateTo(float target) {
        // Without the cancel, two animators would keep writing progress in turn.
        if (animator != null) animator.cancel();
        // Starts from the current progress, not from 0 or 1: closing at 0.6 animates 0.6 to 0 over
        // the full 250 ms.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(a -> applyProgress((float) a.getAnimatedValue()));
        animator.start();
    }

    private void applyProgress(float value) {
        progress = value;
        // The menu is hidden only at exactly 0, so it shows for any partly open state.
        menuView.setVisibility(value > 0f ? VISIBLE : INVISIBLE);
        rootView.setTranslationX(dragDistance * value);
        rootView.setTranslationY(rootViewYTranslation * value);
        // Worked example: rootViewScale 0.8 at value 0.5 gives 1 - 0.2 * 0.5 = 0.9.
        float scale = 1f - (1f - rootViewScale) * value;
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);
        rootView.setElevation(rootViewElevation * value);
        if (arrowDrawable != null) arrowDrawable.setProgress(value);
    }

    /**
     * With the menu open and the content not clickable, a touch on the content closes the menu
     * instead of reaching it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuOpened && !contentClickableWhenMenuOpened && ev.getAction() == MotionEvent.ACTION_DOWN
                && isOnContent(ev)) {
            closeMenu();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOnContent(MotionEvent ev) {
        Rect bounds = new Rect();
        // getHitRect includes the view's translation and scale, so the check uses where the slid,
        // shrunk content is actually drawn.
        rootView.getHitRect(bounds);
        return bounds.contains((int) ev.getX(), (int) ev.getY());
    }
}
