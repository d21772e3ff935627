/*
 * Shows books as rows interleaved with thin separators and closed by a footer view that the caller
 * supplies. getItemViewType maps each position to a row kind, and onCreateViewHolder builds the
 * matching view. onBindViewHolder fills only book rows, halving the position to get the list index
 * that click and delete taps also report. changeDataset swaps the list and redraws everything.
 */
package com.telnero.molanailyasqadri.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.serverbeans.Book;
import com.telnero.molanailyasqadri.utilities.Constants;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {

    private List<Book> list;
    private RecyclerViewClickListener listener, deleteListener;
    private Context context;
    /**
     * Footer view returned for the single type-1 position after the last book.
     */
    private View lastItemView;
    private boolean deleteOption;

    private static final String LOG_TAG = BookListAdapter.class.getSimpleName();

    public BookListAdapter(List<Book> list, RecyclerViewClickListener listener, Context context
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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The book layout is inflated for every type and then replaced for the footer and
        // separator types.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.book_list_item_layout, viewGroup, false);
        if (1 == viewType) {
            view = lastItemView;
        } else if (2 == viewType) {
            // thin separator line between items
            view = new LinearLayout(context);
            // A height of 1 and margins of 10 are in pixels, since LayoutParams takes raw pixel
            // values.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.gravity = Gravity.CENTER;
            params.setMargins(10, 10, 10, 10);
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.parseColor("#a0ffffff"));
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // Book rows sit at even positions below 2 * list.size(). For three books, positions 0, 2
        // and 4 bind list indices 0, 1 and 2, positions 1, 3 and 5 are separators, and 6 is the
        // footer, whose holders have no child views to fill.
        int pos = i / 2;
        if (pos < list.size() && i % 2 == 0) {
            Book book = list.get(pos);
            String url = Constants.getThumbnailUrlForBook(book.getBookId(),
                    book.getLanguage(), book.getCreatedDate());
            Log.e(LOG_TAG, url);
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.placeholder_image)
                    .into(viewHolder.getImage());
            // The language label comes from the stored "BookLang" preference (default "Urdu"), so
            // every row shows the same value, not the book's own language.
            viewHolder.getLanguage().setText(SharedPreferencesFunctions.getBookLang(context, "BookLang", "Urdu"));
            viewHolder.getPages().setText(book.getPages() + " Pages");
            viewHolder.getType().setText("PDF");
            String bookName = book.getTitleInNative();
            SharedPreferencesFunctions.getApplicationLanguage(context);

            // Titles over 100 characters keep the first 100 and gain "...", so a 150-character
            // title is shown as 103 characters.
            if(bookName.length() > 100){
                char[] dest = new char[100];
                bookName.getChars(0, 100, dest, 0);
                bookName = new String(dest).concat("...");
            }

            viewHolder.getTitle().setText(bookName);
            viewHolder.getParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        // The position is read at click time and halved to give the list index, so
                        // it follows the row after inserts or moves.
                        listener.onClick(view, viewHolder.getAdapterPosition() / 2);
                    }
                }
            });
            // When deleteOption is false, the label's visibility is left as the layout defines it.
            if (deleteOption) {
                viewHolder.getDelete().setVisibility(View.VISIBLE);
                viewHolder.getDelete().setOnClickListener(view -> {
                    if (null != deleteListener) {
                        deleteListener.onClick(view, viewHolder.getAdapterPosition() / 2);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row and one separator per book, plus the footer; an empty list still yields one
        // footer row.
        return 2 * list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (1), other even positions are books (0), and odd
        // positions are separators (2).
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

        private TextView language;
        private TextView pages;
        private TextView type;
        private TextView delete;

        public TextView getLanguage() {
            return language;
        }

        public TextView getPages() {
            return pages;
        }

        public TextView getType() {
            return type;
        }

        public TextView getDelete() {
            return delete;
        }

        public ViewHolder(View v, int viewType) {
            super(v);
            // Only book rows look up child views; for footer and separator holders every getter
            // returns null.
            if (viewType == 0) {
                this.parent = v;
                this.image = v.findViewById(R.id.ivImage);
                this.title = v.findViewById(R.id.tvTitle);
                this.language = v.findViewById(R.id.tvLanguage);
                this.pages = v.findViewById(R.id.tvPages);
                this.type = v.findViewById(R.id.tvType);
                this.delete = v.findViewById(R.id.tvDelete);
            }
        }

    }

    public void changeDataset(List<Book> list) {
        // The list is kept by reference, and all rows are rebound.
        this.list = list;
        notifyDataSetChanged();
    }

}
