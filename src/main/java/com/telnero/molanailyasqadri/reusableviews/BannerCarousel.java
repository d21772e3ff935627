/*
 * Fills the activity's imageCarousel RecyclerView with a looping horizontal carousel of three
 * fixed banner drawables, zoomed by CarouselZoomPostLayoutListener and snapped to centre by
 * CenterScrollListener. Taps reach the listener through BannerImageCarouselAdapter; call
 * initializeView only once the activity's content view is set, since findViewById would otherwise
 * return null.
 */
package com.telnero.molanailyasqadri.reusableviews;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.carousel.BannerImageCarouselAdapter;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;

import java.util.ArrayList;
import java.util.List;

public class BannerCarousel {
    private Activity context;
    private RecyclerViewClickListener listener;

    public BannerCarousel(Activity context, RecyclerViewClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void initializeView() {
        RecyclerView recyclerView = context.findViewById(R.id.imageCarousel);
        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
        // ActivityViewCarousel uses CarouselLargeZoomPostLayoutListener instead; this one uses the
        // library's stock zoom listener.
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new CenterScrollListener());
        recyclerView.setHasFixedSize(true);
        // The list is rebuilt on each call, and its order is the adapter's position order:
        // top_img_4 at position 0, then top_img_2, then top_img_3.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.top_img_4);
        list.add(R.drawable.top_img_2);
        list.add(R.drawable.top_img_3);
        BannerImageCarouselAdapter bannerImageCarouselAdapter = new BannerImageCarouselAdapter(list, listener);
        recyclerView.setAdapter(bannerImageCarouselAdapter);
    }

}
