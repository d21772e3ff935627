/*
 * Shows a carousel of labelled image tiles from ViewCarouselBean entries, each giving a drawable
 * resource id and a text label. onCreateViewHolder inflates one tile layout, and its holder caches
 * the root, image and label views. onBindViewHolder fills these by position and wires the root to
 * report taps to the listener with the root view and the tapped adapter position.
 */
package com.telnero.molanailyasqadri.carousel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;

import java.util.List;

public class ViewCarouselAdapter extends RecyclerView.Adapter<ViewCarouselAdapter.ViewHolder> {

    private List<ViewCarouselBean> list;
    private RecyclerViewClickListener listener;

    public ViewCarouselAdapter(List<ViewCarouselBean> list, RecyclerViewClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_carousel_layout, parent, false);
        return new ViewCarouselAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes the list directly, since there are no header or filler rows.
        ViewCarouselBean viewCarouselBean = list.get(position);
        holder.getImg().setImageResource(viewCarouselBean.getImgId());
        holder.getLabel().setText(viewCarouselBean.getLabel());
        // Each bind replaces the earlier listener, and a null listener leaves taps without effect.
        holder.getParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the holder's root view, which is the clicked view, along with its adapter
                // position at tap time.
                if (listener != null)
                    listener.onClick(holder.getParent(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the child views once per holder, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View parent;
        private ImageView img;
        private TextView label;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView;
            img = itemView.findViewById(R.id.imageView);
            label = itemView.findViewById(R.id.textView);
        }

        public ImageView getImg() {
            return img;
        }

        public TextView getLabel() {
            return label;
        }

        public View getParent() {
            return parent;
        }
    }
}
