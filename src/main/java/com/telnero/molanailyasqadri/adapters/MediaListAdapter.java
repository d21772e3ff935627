/*
 * Shows media items as rows with a thumbnail, an optional description, a duration and a title. Row
 * and delete taps go to two listeners with the adapter position, which equals the list index here
 * because there are no separator or footer rows. changeDataset swaps the backing list and rebinds
 * every row.
 */
package com.telnero.molanailyasqadri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.serverbeans.Media;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;
import com.telnero.molanailyasqadri.volley.Thumbnail;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.ViewHolder> {

    private List<Media> list;
    private RecyclerViewClickListener listener, deleteListener;
    private Context context;
    private View lastItemView;
    private boolean deleteOption;

    private static final String LOG_TAG = MediaListAdapter.class.getSimpleName();

    public MediaListAdapter(List<Media> list, RecyclerViewClickListener listener, Context context
            , View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener) {
        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same media layout, whatever its view type.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.media_list_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaListAdapter.ViewHolder viewHolder, final int i) {
        if (list.size() != 0) {
            Media item = list.get(i);
            // Thumbnail loading runs only when the item has a URL, and any error in this block is
            // dropped so the rest of the row still binds.
            if (item.getThumbnailUrl() != null) {
                try {
                    Thumbnail.getThumbnail(context, item.getThumbnailUrl(), viewHolder.getImage(), null);
                    clearPicassoCache();
                } catch (Exception ignore) {
                }
            }

            // The literal text "null" is treated like a missing description. In both cases the
            // label is hidden, so a reused row does not keep the previous item's description.
            if (item.getDescription() != null && !item.getDescription().equals("null")) {
                try {
                    viewHolder.getCategory().setVisibility(View.VISIBLE);
                    viewHolder.getCategory().setText(item.getDescription());
                } catch (Exception ignore) {

                }
            } else {
                try {
                    viewHolder.getCategory().setVisibility(View.GONE);
                } catch (Exception ignore) {

                }
            }
            // Duration text is set as given, with no formatting.
            viewHolder.getDuration().setText(item.getDuration());

            String title = item.getTitle();
            SharedPreferencesFunctions.getApplicationLanguage(context);

            // Titles over 100 characters keep the first 100 and gain "...", so a 120-character
            // title is shown as 103 characters.
            if (title.length() > 100) {
                char[] dest = new char[100];
                title.getChars(0, 100, dest, 0);
                title = new String(dest).concat("...");
            }
            viewHolder.getTitle().setText(title);
            viewHolder.getParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        // The position is read at click time, so it matches the row's current
                        // place after inserts or moves; it is used directly as the list index.
                        listener.onClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });
            // When deleteOption is false, the delete label keeps the visibility its layout
            // defines.
            if (deleteOption) {
                viewHolder.getDelete().setVisibility(View.VISIBLE);
                viewHolder.getDelete().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != deleteListener) {
                            deleteListener.onClick(view, viewHolder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per item, with no extra rows.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get type 0 and odd ones type 2. Since onCreateViewHolder ignores the
        // type, it only keeps the two groups in separate recycling pools.
        if (position == 2 * list.size()) return 1;
        if (position % 2 == 0) return 0;
        else return 2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View parent;

        public View getParent() {
            return parent;
        }

        private ImageView image;

        public ImageView getImage() {
            return image;
        }

        private TextView title;

        public TextView getTitle() {
            return title;
        }

        private TextView duration;
        private TextView category;

        public TextView getDuration() {
            return duration;
        }

        public TextView getCategory() {
            return category;
        }

        private TextView delete;

        public TextView getDelete() {
            return delete;
        }

        public ViewHolder(View v) {
            super(v);
            this.parent = v;
            this.image = v.findViewById(R.id.ivImage);
            this.title = v.findViewById(R.id.tvTitle);
            this.duration = v.findViewById(R.id.tvDuration);
            this.category = v.findViewById(R.id.tvCategory);
            this.delete = v.findViewById(R.id.tvDelete);
        }

        /**
         * Replaces the view that later bindings show and wire as the delete label.
         */
        public void setDelete(TextView delete) {
            this.delete = delete;
        }
    }

    public void changeDataset(List<Media> list) {
        // The list is kept by reference, and getItemCount and binding read it directly.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Shuts down the Picasso singleton and resets it.
     * */
    private void clearPicassoCache() {
        Picasso.get().shutdown();
        Picasso.setSingletonInstance(null);
    }

}
