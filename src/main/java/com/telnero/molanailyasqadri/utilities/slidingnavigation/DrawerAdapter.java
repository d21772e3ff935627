/*
 * Binds the side-menu rows, where each DrawerItem fills its own row and is told whether its
 * position equals selectedPosition. A tap, handled in the ViewHolder, moves the selection, asks
 * RecyclerView to rebind the old and new rows, and then tells the listener.
 */
package com.telnero.molanailyasqadri.utilities.slidingnavigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;

import java.util.List;

/**
 * Rows of the side menu, one per DrawerItem in list order. A tap selects the row and reports its
 * position to the listener.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private List<DrawerItem> items;
    private OnItemSelectedListener listener;
    // No row is selected until the first tap.
    private int selectedPosition = -1;

    public DrawerAdapter(List<DrawerItem> items) {
        this.items = items;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.drawer_item_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The selected state is worked out again at every bind, so a recycled row never keeps an
        // old highlight.
        items.get(position).bindView(viewHolder.itemView, position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(view -> {
                // The position is read at tap time because a holder is rebound to other rows.
                // NO_POSITION means the holder is not bound to any row.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                int previous = selectedPosition;
                selectedPosition = position;
                // Tapping row 3 after row 1 rebinds 1 and then 3. Tapping the same row again
                // rebinds it twice and reports it to the listener again.
                if (previous != -1) notifyItemChanged(previous);
                notifyItemChanged(position);
                if (listener != null) listener.onItemSelected(position);
            });
        }
    }

    /**
     * Told the adapter position of the row tapped.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
