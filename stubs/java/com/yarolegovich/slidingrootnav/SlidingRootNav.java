/*
 * Stand-in for the sliding root navigation library (com.yarolegovich:sliding-root-nav), which no
 * registry here serves. Written from the app's callers: the handle on a side menu that the app's
 * SlidingRootNavBuilderCustom puts around an activity's content.
 */
package com.yarolegovich.slidingrootnav;

/**
 * Opens, closes and reports the side menu that slides the activity's content aside.
 */
public interface SlidingRootNav {

    boolean isMenuOpened();

    void openMenu();

    void closeMenu();
}
