package com.telnero.molanailyasqadri.callback;

/**
 * Tells that a category's box in the search filter was checked or unchecked.
 */
public interface onClick {
    void onCategoryChecked(int categoryId, boolean isChecked);
}
