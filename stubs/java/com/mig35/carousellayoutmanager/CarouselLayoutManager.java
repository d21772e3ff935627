/*
 * Stand-in for the carousel layout manager library (com.mig35:carousellayoutmanager), which no
 * registry here serves. Written from the app's callers: a RecyclerView layout manager that lines
 * the items up around a centre item and lets a post-layout listener scale and shift each one.
 */
package com.mig35.carousellayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lays out every adapter item along one axis, half an item apart, around the item in the centre.
 * The centre item is drawn on top and the others behind it by their distance from the centre;
 * the post-layout listener sets each item's scale and shift. In a circle layout, scrolling past
 * the last item goes on with the first one.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;
    private final boolean circleLayout;
    private PostLayoutListener postLayoutListener;

    /** Adapter position in the centre, fractional while between two items. */
    private float centerPosition;
    /** Distance between neighbouring item centres along the scroll axis, in pixels. */
    private int itemPitch;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        itemPitch = 0;
        centerPosition = normalize(centerPosition);
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || itemPitch == 0 || delta == 0) {
            return 0;
        }
        float target = centerPosition + (float) delta / itemPitch;
        int consumed = delta;
        if (!circleLayout) {
            target = Math.max(0, Math.min(getItemCount() - 1, target));
            consumed = Math.round((target - centerPosition) * itemPitch);
        }
        centerPosition = normalize(target);
        fill(recycler);
        return consumed;
    }

    /** Pixels to scroll so that the item nearest the centre sits exactly in the centre. */
    int offsetToCenter() {
        return Math.round((Math.round(centerPosition) - centerPosition) * itemPitch);
    }

    /** Keeps a circle layout's position within [0, itemCount) and a plain one within the items. */
    private float normalize(float position) {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        if (circleLayout) {
            return ((position % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, position));
    }

    /** Signed distance, in items, from the centre to an adapter position (the shorter way round in a circle). */
    private float distanceToCenter(int position) {
        float diff = position - centerPosition;
        if (circleLayout) {
            int count = getItemCount();
            diff = ((diff + count / 2f) % count + count) % count - count / 2f;
        }
        return diff;
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (itemPitch == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            int size = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            itemPitch = Math.max(1, size / 2);
            detachAndScrapView(first, recycler);
        }
        // Farthest items first, so the centre item is added last and drawn over its neighbours.
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            positions.add(i);
        }
        Collections.sort(positions, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(Math.abs(distanceToCenter(b)), Math.abs(distanceToCenter(a)));
            }
        });
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        for (int position : positions) {
            float diff = distanceToCenter(position);
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int x = centerX;
            int y = centerY;
            if (orientation == HORIZONTAL) {
                x += Math.round(diff * itemPitch);
            } else {
                y += Math.round(diff * itemPitch);
            }
            layoutDecoratedWithMargins(child, x - width / 2, y - height / 2, x - width / 2 + width, y - height / 2 + height);
            ItemTransformation transformation = postLayoutListener == null ? null
                    : postLayoutListener.transformChild(child, diff, orientation);
            child.setScaleX(transformation == null ? 1 : transformation.scaleX);
            child.setScaleY(transformation == null ? 1 : transformation.scaleY);
            child.setTranslationX(transformation == null ? 0 : transformation.translationX);
            child.setTranslationY(transformation == null ? 0 : transformation.translationY);
        }
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    /**
     * Gives each item its scale and shift from its distance to the centre (0 = centre item,
     * negative = before it, fractional while scrolling).
     */
    public abstract static class PostLayoutListener {
        public abstract ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }
}
