/*
 * Callback asking the receiver to move to the given page position.
 */
package com.telnero.molanailyasqadri.callback;

public interface PdfPageGotoCallback {

    public void changePage(int position);
}
