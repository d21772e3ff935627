/*
 * Binds a list of Media items to the RecyclerView with id dataList in the given activity.
 * initializeView uses MediaListAdapter and initializeViewQuestion uses QuestionAns_Adpter; each
 * sets up a vertical LinearLayoutManager and a scroll listener that asks listEndListener for more
 * data as the user nears the bottom. Each update method swaps the data on the adapter that its
 * matching initializer created, so it must be called after that initializer.
 */
package com.telnero.molanailyasqadri.reusableviews;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.adapters.MediaListAdapter;
import com.telnero.molanailyasqadri.adapters.QuestionAns_Adpter;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.callback.RecyclerViewEndListener;
import com.telnero.molanailyasqadri.serverbeans.Media;

import java.util.List;

public class MediaListView {

    private View lastView;
    private RecyclerViewClickListener listener;
    private List<Media> list;
    private Activity context;
    private RecyclerViewEndListener listEndListener;
    private MediaListAdapter listAdapter;
    QuestionAns_Adpter adapter;
    private String type;

    public MediaListView(Activity context, List<Media> list, RecyclerViewClickListener listener, RecyclerViewEndListener listEndListener, View lastView) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.listEndListener = listEndListener;
        this.lastView = lastView;
    }

    public MediaListView(Activity context, List<Media> list, RecyclerViewClickListener listener, RecyclerViewEndListener listEndListener, View lastView, String type) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.listEndListener = listEndListener;
        this.lastView = lastView;
        this.type = type;
    }

    public void initializeViewQuestion() {
        // The list is looked up in the activity, so the activity's content view must already
        // contain dataList when this runs.
        RecyclerView rc = context.findViewById(R.id.dataList);
        adapter = new QuestionAns_Adpter(list, listener, context, lastView, false, null);
        rc.setLayoutManager(new LinearLayoutManager(context));
        rc.setHasFixedSize(false);
        rc.setNestedScrollingEnabled(false);
        rc.setAdapter(adapter);
        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled runs on every scroll step, so onEndReached can fire many times while
                // the user stays near the end, and the listener has to cope with repeated calls.
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                // The end counts as reached five items early. With 20 items, last visible position
                // 15 gives 15 + 5 = 20 >= 20 and fires; position 14 gives 19 and does not.
                boolean endHasBeenReached = lastVisible + 5 >= totalItemCount;
                // The count check stops an empty list from firing. With 0 items,
                // findLastVisibleItemPosition returns NO_POSITION (-1), and -1 + 5 >= 0 would
                // otherwise be true.
                if (totalItemCount > 0 && endHasBeenReached) {
                    listEndListener.onEndReached();
                }
            }
        });
    }

    public void initializeView() {
        RecyclerView rc = context.findViewById(R.id.dataList);
        listAdapter = new MediaListAdapter(list, listener, context, lastView, false, null);
        rc.setLayoutManager(new LinearLayoutManager(context));
        rc.setHasFixedSize(false);
        rc.setNestedScrollingEnabled(false);
        rc.setAdapter(listAdapter);
        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This is the same rule as in initializeViewQuestion: it fires once the last
                // visible position plus five reaches a non-zero item count.
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                boolean endHasBeenReached = lastVisible + 5 >= totalItemCount;
                if (totalItemCount > 0 && endHasBeenReached) {
                    listEndListener.onEndReached();
                }
            }
        });
    }

    /**
     * Call this only after initializeView, because listAdapter is null until then.
     */
    public void updateList(List<Media> list) {
        this.list = list;
        listAdapter.changeDataset(list);

    }

    /**
     * Call this only after initializeViewQuestion, which is the only place adapter is assigned.
     */
    public void updateListquestion(List<Media> list) {
        this.list = list;
        adapter.changeDataset(list);
    }
}
