/*
 * Builds a horizontal, looping carousel in the activity's activityObjectCarousel RecyclerView from
 * a list of ViewCarouselBean items, passing item taps to the given listener through
 * ViewCarouselAdapter. The constructor only stores its arguments; nothing is built until
 * initializeView is called, which must happen after the activity's content view containing that
 * RecyclerView has been set, or findViewById returns null.
 */
package com.telnero.molanailyasqadri.reusableviews;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.carousel.ViewCarouselAdapter;
import com.telnero.molanailyasqadri.carousel.ViewCarouselBean;
import com.telnero.molanailyasqadri.carousel.layout.CarouselLargeZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CenterScrollListener;

import java.util.List;

public class ActivityViewCarousel {
    private Activity context;
    private List<ViewCarouselBean> list;
    private RecyclerViewClickListener listener;

    public ActivityViewCarousel(Activity context, List<ViewCarouselBean> list, RecyclerViewClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void initializeView() {
        RecyclerView recyclerView = context.findViewById(R.id.activityObjectCarousel);
        // The true argument turns on circular layout, so scrolling past the last item wraps around
        // to the first.
        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
        layoutManager.setPostLayoutListener(new CarouselLargeZoomPostLayoutListener());
        ViewCarouselAdapter adapter = new ViewCarouselAdapter(list, listener);
        recyclerView.setLayoutManager(layoutManager);
        // CenterScrollListener snaps the item nearest the centre into place when a scroll stops.
        recyclerView.addOnScrollListener(new CenterScrollListener());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
}
