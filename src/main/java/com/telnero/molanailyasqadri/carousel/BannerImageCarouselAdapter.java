/*
 * Shows a carousel of drawable resource ids as image pages in a RecyclerView and forwards taps to
 * a RecyclerViewClickListener with the tapped adapter position. An abstract nested ViewHolder
 * keeps the root view for click handling, and the private ImageViewHolder subclass adds the
 * ImageView. onCreateViewHolder always creates that subclass, which is why onBindViewHolder can
 * cast to it.
 */
package com.telnero.molanailyasqadri.carousel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;

import java.util.List;

public class BannerImageCarouselAdapter extends RecyclerView.Adapter<BannerImageCarouselAdapter.ViewHolder> {

    /**
     * Each element is a drawable resource id passed straight to setImageResource.
     */
    private List<Integer> list;
    private RecyclerViewClickListener listener;

    public BannerImageCarouselAdapter(List<Integer> list, RecyclerViewClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BannerImageCarouselAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_carousel, parent, false);

        return new BannerImageCarouselAdapter.ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((ImageViewHolder) holder).getImage().setImageResource(list.get(position));

        // Each bind sets a new listener, replacing the one from any earlier position this holder
        // showed.
        holder.getParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it reflects moves made since binding; a
                // null listener makes taps do nothing.
                if (listener != null)
                    listener.onClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ImageViewHolder extends BannerImageCarouselAdapter.ViewHolder {

        private ImageView image;

        ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageView);
        }
        ImageView getImage() {
            return image;
        }

    }

    abstract static class ViewHolder extends RecyclerView.ViewHolder {

        private View parent;

        /**
         * The private constructor limits subclasses to classes nested in this adapter, such as
         * ImageViewHolder.
         */
        private ViewHolder(View view) {
            super(view);
            parent = view;
        }

        public View getParent() {
            return parent;
        }
    }
}
