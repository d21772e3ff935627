/*
 * Reports taps on list rows by position, optionally with an audio path.
 */
package com.telnero.molanailyasqadri.callback;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View v, int position);

    void onClickwithParam(View v, int position, String audioPath);
}
