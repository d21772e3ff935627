/*
 * Stand-in for the sliding root navigation library (com.yarolegovich:sliding-root-nav), which no
 * registry here serves. Written from the app's callers: the side a menu slides in from.
 */
package com.yarolegovich.slidingrootnav;

/**
 * Side of the screen the menu is on; the content slides away toward the other side.
 */
public enum SlideGravity {
    LEFT
}
