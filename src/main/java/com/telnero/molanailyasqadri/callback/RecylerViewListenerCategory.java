/*
 * Reports a tapped category row with its position, id and title.
 */
package com.telnero.molanailyasqadri.callback;

import android.view.View;

public interface RecylerViewListenerCategory {
    void onClick(View v, int position, int id, String title);
}
