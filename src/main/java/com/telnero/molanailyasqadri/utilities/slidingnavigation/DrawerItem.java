package com.telnero.molanailyasqadri.utilities.slidingnavigation;

import android.view.View;

/**
 * One entry of the side menu; DrawerAdapter shows it in a drawer_item_row and marks the tapped
 * one as selected.
 */
public abstract class DrawerItem {

    /**
     * Fills a drawer_item_row with this entry; selected is true for the last entry tapped.
     */
    abstract void bindView(View row, boolean selected);
}
