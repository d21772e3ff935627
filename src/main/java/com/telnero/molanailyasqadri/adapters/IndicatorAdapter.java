/*
 * Draws a row of page-indicator dots, size in all. The dot at index pos uses the highlight
 * drawable and the rest use the disabled one; pos is fixed when the adapter is built.
 */
package com.telnero.molanailyasqadri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;

public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.ViewHolder> {

    /**
     * Number of dots, which is also the item count.
     */
    private int size;
    private int pos;
    private Context context;

    private static final String LOG_TAG = com.telnero.molanailyasqadri.adapters.BookListAdapter.class.getSimpleName();

    public IndicatorAdapter(Context context, int pos, int size) {
        this.context = context;
        this.pos = pos;
        this.size = size;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_indicator, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // With size 4 and pos 1, only the second dot is highlighted; a pos outside 0 to size - 1
        // highlights none.
        if (pos == i) {
            viewHolder.indicator.setImageResource(R.drawable.navigation_highlight);
        } else {
            // Binding sets the drawable in both branches, so a reused holder never keeps an old
            // highlight.
            viewHolder.indicator.setImageResource(R.drawable.navigation_disable);
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView indicator;
        public ViewHolder(View v) {
            super(v);
            this.indicator = v.findViewById(R.id.indicator);
        }

    }
}
