/*
 * Sets up the activity's dataList RecyclerView as a vertical list of Book items through
 * BookListAdapter and reports when the user scrolls near its end, so the caller can load more.
 * initializeView creates the adapter and attaches the scroll listener; updateList then swaps the
 * data inside that same adapter, so it must only be called after initializeView.
 */
package com.telnero.molanailyasqadri.reusableviews;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.adapters.BookListAdapter;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.callback.RecyclerViewEndListener;
import com.telnero.molanailyasqadri.serverbeans.Book;

import java.util.List;

public class BookListView {

    private Activity context;
    private List<Book> list;
    private RecyclerViewClickListener listener;
    private RecyclerViewEndListener listEndListener;
    private BookListAdapter listAdapter;
    private View lastView;

    public BookListView(Activity context, List<Book> list,
                        RecyclerViewClickListener listener,
                        RecyclerViewEndListener listEndListener,
                        View lastView) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.listEndListener = listEndListener;
        this.lastView = lastView;
    }

    public void initializeView() {
        RecyclerView recyclerView = context.findViewById(R.id.dataList);
        listAdapter = new BookListAdapter(list, listener, context, lastView, false, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class
                        .cast(recyclerView.getLayoutManager());
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                int totalItemCount = adapter.getItemCount();
                // Counts as the end once the last visible position is within five of the item
                // count: with 20 items it passes when position 15 is visible (15 + 5 >= 20) and
                // keeps passing on every later scroll event near the end, with no guard in this
                // class against repeated calls.
                boolean endHasBeenReached = (layoutManager.findLastVisibleItemPosition() + 5) >= totalItemCount;
                // Without the count check an empty list would report its end, because with nothing
                // visible findLastVisibleItemPosition returns -1 and -1 + 5 >= 0 holds.
                if (totalItemCount > 0 && endHasBeenReached) {
                    listEndListener.onEndReached();
                }
            }
        });
    }

    /**
     * Keeps the field in step with the adapter's data; calling this before initializeView fails
     * because listAdapter is still null.
     */
    public void updateList(List<Book> list) {
        this.list = list;
        listAdapter.changeDataset(list);
    }

    private void clearGlideCache() {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
