package com.telnero.molanailyasqadri.reusableviews;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paging on scroll: next page once the last visible row is within the threshold, once per growth, restart on an emptied list. */
@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RecyclerView list = new RecyclerView(context);
    private final List<String> loads = new ArrayList<>();
    private int count;
    private EndlessRecyclerViewScrollListener listener;

    /** Rows 100 px high in a 1000 px list, so ten rows show. */
    private void showList(RecyclerView.LayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(context);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
    }

    private void scroll(int items, int lastShown) {
        count = items;
        list.getAdapter().notifyDataSetChanged();
        list.scrollToPosition(lastShown);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 1000);
        listener.onScrolled(list, 0, 10);
    }

    private void linear() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        showList(manager);
        listener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loads.add(page + "@" + totalItemsCount);
            }
        };
    }

    @Test
    public void nextPageIsAskedOnceAtTheThresholdAndAgainOnlyAfterGrowth() {
        linear();
        scroll(20, 0);          // rows 0..9 shown, 9 + 5 is not past 20
        assertEquals("[]", loads.toString());
        scroll(20, 16);         // row 16 shown: within 5 of the end
        scroll(20, 19);         // still loading: no second request
        assertEquals("[1@20]", loads.toString());
        scroll(40, 19);         // page arrived, far from the end again
        assertEquals("[1@20]", loads.toString());
        scroll(40, 39);
        assertEquals("[1@20, 2@40]", loads.toString());
    }

    @Test
    public void emptiedListStartsAgainFromTheFirstPage() {
        linear();
        scroll(12, 11);
        scroll(0, 0);           // new search: list cleared
        scroll(12, 11);
        assertEquals("[1@12, 1@12]", loads.toString());
    }

    @Test
    public void gridThresholdCountsEveryColumn() {
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        showList(manager);
        listener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loads.add(page + "@" + totalItemsCount);
            }
        };
        scroll(60, 0);          // items 0..29 shown, 29 + 15 is not past 60
        scroll(60, 47);         // item 47 shown: 47 + 15 > 60
        assertEquals("[1@60]", loads.toString());
    }
}
