package com.telnero.molanailyasqadri.utilities.slidingnavigation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

/**
 * Puts a side menu, inflated from a layout, behind an activity's content. The toolbar's navigation
 * button opens and closes it; opening slides the content aside. Sizes are given in dp.
 */
public class SlidingRootNavBuilderCustom {

    private static final String EXTRA_IS_OPENED = "extra_is_opened";

    private Activity activity;
    private int menuLayoutRes;
    private Toolbar toolbar;
    private SlideGravity gravity = SlideGravity.LEFT;
    private boolean contentClickableWhenMenuOpened = true;
    private Bundle savedState;
    private boolean menuOpened;
    private int dragDistance = 180;
    private float rootViewScale = 1f;
    private int rootViewElevation;
    private int rootViewYTranslation;
    private SlidingRootNavLayout layout;

    public SlidingRootNavBuilderCustom(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilderCustom withMenuLayout(int menuLayoutRes) {
        this.menuLayoutRes = menuLayoutRes;
        return this;
    }

    public SlidingRootNavBuilderCustom withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilderCustom withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public SlidingRootNavBuilderCustom withContentClickableWhenMenuOpened(boolean contentClickable) {
        this.contentClickableWhenMenuOpened = contentClickable;
        return this;
    }

    /**
     * The activity's saved state: a menu that was open when the activity was destroyed opens
     * again.
     */
    public SlidingRootNavBuilderCustom withSavedState(Bundle savedState) {
        this.savedState = savedState;
        return this;
    }

    public SlidingRootNavBuilderCustom withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilderCustom withDragDistance(int dp) {
        this.dragDistance = dp;
        return this;
    }

    public SlidingRootNavBuilderCustom withRootViewScale(float scale) {
        this.rootViewScale = scale;
        return this;
    }

    public SlidingRootNavBuilderCustom withRootViewElevation(int dp) {
        this.rootViewElevation = dp;
        return this;
    }

    public SlidingRootNavBuilderCustom withRootViewYTranslation(int dp) {
        this.rootViewYTranslation = dp;
        return this;
    }

    /**
     * Moves the activity's content into a new layout with the menu behind it, so the menu's views
     * can then be found through the activity.
     */
    public SlidingRootNav inject() {
        ViewGroup contentFrame = activity.findViewById(android.R.id.content);
        View rootView = contentFrame.getChildAt(0);
        contentFrame.removeAllViews();
        View menuView = LayoutInflater.from(activity).inflate(menuLayoutRes, contentFrame, false);

        float density = activity.getResources().getDisplayMetrics().density;
        // The menu is on the gravity side, so the content moves toward the other one.
        float distance = dragDistance * density * (gravity == SlideGravity.LEFT ? 1 : -1);
        layout = new SlidingRootNavLayout(activity, menuView, rootView, distance, rootViewScale,
                rootViewElevation * density, rootViewYTranslation * density, contentClickableWhenMenuOpened);
        contentFrame.addView(layout);

        if (toolbar != null) {
            layout.setToolbarToggle(toolbar, new DrawerArrowDrawable(activity));
        }
        layout.setMenuOpenedNow(savedState != null ? savedState.getBoolean(EXTRA_IS_OPENED, menuOpened) : menuOpened);
        saveStateWithActivity();
        return layout;
    }

    /**
     * Swaps the toolbar toggle's drawable (e.g. for one of another colour).
     */
    public void changeDrawableMenuArrow(DrawerArrowDrawable drawable) {
        layout.setArrowDrawable(toolbar, drawable);
    }

    /**
     * Writes the open state into the activity's saved state, where withSavedState reads it when
     * the activity is created again.
     */
    private void saveStateWithActivity() {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                if (a == activity) outState.putBoolean(EXTRA_IS_OPENED, layout.isMenuOpened());
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }
        });
    }
}
