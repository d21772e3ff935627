/*
 * Shows media categories as titled image tiles in one of two modes: a CategoryMedia list, or
 * parallel arrays of names and ids paired with the built-in drawables in img. A non-null
 * categoryList selects list mode for binding, counting and clicks alike, and clearList switches to
 * that mode with an empty list. Each tile tap reports the position, the category id and the
 * adapter's type string.
 */
package com.telnero.molanailyasqadri.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecylerViewListenerCategory;
import com.telnero.molanailyasqadri.utilities.CategoryMedia;
import com.telnero.molanailyasqadri.utilities.ServiceUrl;
import com.telnero.molanailyasqadri.volley.Thumbnail;

import java.util.ArrayList;
import java.util.List;

public class MediaCategoryAdapter extends RecyclerView.Adapter<MediaCategoryAdapter.ViewHolder> {

    Context context;
    List<CategoryMedia> categoryList;
    RecylerViewListenerCategory listener;
    String[] categoryname;
    /**
     * Drawables for array mode, indexed by position, so that mode supports at most six entries;
     * categoryname and id must have matching lengths.
     */
    int[] img = {R.drawable.dua, R.drawable.speech, R.drawable.madanimuzakra, R.drawable.shortclip, R.drawable.naat
            , R.drawable.manqabat};
    int[] id;
    String type;

    public MediaCategoryAdapter(Context context, RecylerViewListenerCategory listener, List<CategoryMedia> list, String type) {
        this.context = context;
        this.listener = listener;
        this.categoryList = list;
        this.type = type;
    }

    public MediaCategoryAdapter(Context context, RecylerViewListenerCategory listener, String[] categoryname, int[] id, String type) {
        this.context = context;
        this.categoryname = categoryname;
        this.listener = listener;
        this.id = id;
        this.type = type;
    }


    @Override
    public MediaCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only "q_ans_sub" uses the question-answer layout; "q_ans" and every other type use the
        // media list layout.
        View view = type.equals("q_ans") ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_category_media_list, parent, false) :
                type.equals("q_ans_sub") ? LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_category_question_ans, parent, false) :
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.custom_category_media_list, parent, false);
        return new MediaCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaCategoryAdapter.ViewHolder holder, int position) {

        if (categoryList != null) {
            holder.title.setText(categoryList.get(position).getValue());
            // A category with its own image URL gets a black background behind the thumbnail.
            // Otherwise the URL is built from a fixed base path plus the category id and ".png",
            // then passed through ServiceUrl.resolve. Any exception is dropped so the tile keeps
            // its title.
            if (categoryList.get(position).getImgUrl() != null) {
                holder.cat_img.setBackgroundColor(Color.parseColor("#000000"));
                Thumbnail.getThumbnail(context, categoryList.get(position).getImgUrl(), holder.cat_img, null);
            } else {
                try {
                    String imageUrl = "https://media.app-content.example/mobile/static/images/apps/61/"
                            + categoryList.get(position).getId() + ".png";
                    Thumbnail.getThumbnail(context, ServiceUrl.resolve(imageUrl), holder.cat_img, null);
                    Log.d(imageUrl, "OpenImage");
                } catch (Exception ignore) {
                }
            }
        } else {
            holder.title.setText(categoryname[position]);
            holder.cat_img.setImageResource(img[position]);
        }
        holder.parent.setOnClickListener(view ->

                listener.onClick(view, position, categoryList != null ? categoryList.get(position).getId() : id[position], type));
    }

    public void clearList() {
        // An empty list rather than null, so an adapter built from arrays also ends up showing
        // zero tiles.
        categoryList = new ArrayList<>();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return categoryList != null ? categoryList.size() : categoryname.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, count;
        ImageView cat_img;
        View parent;

        public ViewHolder(View v) {
            super(v);
            this.title = v.findViewById(R.id.title);
            this.cat_img = v.findViewById(R.id.cat_img);
            this.parent = v;
        }

    }
}
