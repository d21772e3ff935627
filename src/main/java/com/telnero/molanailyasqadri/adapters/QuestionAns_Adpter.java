/*
 * Feeds a RecyclerView a list of Media titles as item rows alternating with thin divider rows,
 * followed by one footer view supplied by the caller. getItemViewType maps each adapter position
 * to a row kind, and onCreateViewHolder builds the matching view. onBindViewHolder fills only item
 * rows and reports taps as indices into the Media list rather than adapter positions.
 * changeDataset swaps the list and refreshes every row.
 */
package com.telnero.molanailyasqadri.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.serverbeans.Media;

import java.util.List;

public class QuestionAns_Adpter extends RecyclerView.Adapter<QuestionAns_Adpter.ViewHolder> {


    private List<Media> list;
    private RecyclerViewClickListener listener ;
    private Context context;
    /**
     * Footer shown at the last position; this same instance is returned for every footer holder.
     */
    private View lastItemView;
    /**
     * When true, each bound item row shows its delete control and routes taps on it to
     * deleteListener.
     */
    private boolean deleteOption;

    private RecyclerViewClickListener deleteListener;

    public QuestionAns_Adpter(List<Media> list, RecyclerViewClickListener listener, Context context, View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener) {
        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout is inflated for every view type, then discarded for footer and divider
        // types.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_ans_custom_list, parent, false);
        if (1 == viewType)
            view = lastItemView;
        else if (2 == viewType) {
            // A divider row is a full-width LinearLayout 1 pixel high with 10-pixel margins.
            view = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
            params.gravity = Gravity.CENTER;
            params.setMargins(10, 10,
                    10, 10);
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.parseColor("#a0ffffff"));
        }

        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions interleave items and dividers, so halving gives the list index: position 4 is
        // Media index 2. The check below skips odd divider positions and the footer at
        // list.size()*2.
        int pos = position/2;
        if (pos < list.size() && (position%2) == 0) {
            String title = list.get(pos).getTitle();

            // Titles longer than 100 characters keep their first 100 and gain "...", so a
            // 150-character title shows as 103 characters.
            if (title.length() > 100) {
                char[] des = new char[100];
                title.getChars(0, 100, des, 0);

                title = new String(des).concat("...");
            }

            holder.getTitle().setText(title);

            /**click listener**/
            holder.getParent().setOnClickListener(v -> {
                if (listener != null) {
                    // Reads the holder's adapter position at tap time and halves it, so the
                    // listener gets the current Media index.
                    listener.onClick(v, holder.getAdapterPosition()/2);
                }
            });

            if (deleteOption) {
                // Visibility is only ever set to VISIBLE here, never hidden again.
                holder.getDelete().setVisibility(View.VISIBLE);

                holder.getDelete().setOnClickListener(v -> {
                    if (deleteListener != null) {
                        deleteListener.onClick(v, holder.getAdapterPosition()/2);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each Media entry gives one item row and one divider, plus the footer: 3 entries give 7
        // rows, and an empty list gives only the footer.
        return list.size()*2 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (type 1), even positions are items (type 0) and odd
        // positions are dividers (type 2). With 3 entries, position 6 is the footer.
        if (position == list.size()*2)
            return 1;
        else if ((position%2) == 0)
            return 0;
        else
            return 2;
    }

    public void changeDataset(List<Media> list) {
        this.list = list;
        // Needs a full refresh because the row count and every position-to-index mapping depend on
        // the list size.
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private View parent;
        private TextView title;

        private TextView delete;

        public ViewHolder(@NonNull View parent, int viewType) {
            super(parent);

            // Only item rows have these children. For footer and divider holders these fields stay
            // null, and onBindViewHolder depends on that by binding even positions only.
            if (viewType == 0) {
                this.parent = parent;
                title = parent.findViewById(R.id.tvTitle);
                delete = parent.findViewById(R.id.tvDelete);
            }
        }

        public View getParent() {
            return parent;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getDelete() {
            return delete;
        }

        public void setDelete(TextView delete) {
            this.delete = delete;
        }
    }
}
