/*
 * Stand-in for the swipeable card stack library (com.wenchao.cardstack), which no registry here
 * serves. Written from the app's callers: a view that shows an ArrayAdapter's items as a stack of
 * cards; dragging the top card away discards it and the next card comes up.
 */
package com.wenchao.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's items as a stack, top card first, with the next cards peeking out below it.
 * The top card follows a drag; on release the listener's swipeEnd decides whether it is
 * discarded (then the next card is on top, and after the last card the first comes back) or
 * snaps back. A touch that does not move is a tap on the top card.
 */
public class CardStack extends FrameLayout {
    private static final int VISIBLE_CARDS = 3;
    private static final int CARD_OFFSET_DP = 8;

    private ArrayAdapter<?> adapter;
    private CardEventListener listener;
    /** Adapter position of the top card. */
    private int topIndex;
    /** Card views, top card first. */
    private View[] cards = new View[0];

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean following;

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        this.adapter = adapter;
        topIndex = 0;
        showCards();
    }

    public void setListener(CardEventListener listener) {
        this.listener = listener;
    }

    /** Binds the top cards to their adapter items and stacks them, the top card added last. */
    private void showCards() {
        int count = adapter == null ? 0 : adapter.getCount();
        View[] views = new View[Math.min(VISIBLE_CARDS, count)];
        float offset = CARD_OFFSET_DP * getResources().getDisplayMetrics().density;
        for (int k = 0; k < views.length; k++) {
            views[k] = adapter.getView((topIndex + k) % count, k < cards.length ? cards[k] : null, this);
            views[k].setTranslationX(0);
            views[k].setTranslationY(k * offset);
        }
        removeAllViews();
        for (int k = views.length - 1; k >= 0; k--) {
            addView(views[k]);
        }
        cards = views;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes a mostly sideways drag from the card's own views; other moves stay with them.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                startDrag(dx, dy);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cards.length == 0) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    startDrag(dx, dy);
                }
                if (dragging && following) {
                    following = listener == null || listener.swipeContinue(section(dx, dy), dx, dy);
                    cards[0].setTranslationX(dx);
                    cards[0].setTranslationY(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (listener != null) {
                        listener.topCardTapped();
                    }
                } else {
                    float distance = (float) Math.hypot(dx, dy);
                    boolean discard = listener == null ? distance > getWidth() / 3f
                            : listener.swipeEnd(section(dx, dy), distance);
                    if (discard) {
                        discardTop(section(dx, dy));
                    } else {
                        cards[0].setTranslationX(0);
                        cards[0].setTranslationY(0);
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                cards[0].setTranslationX(0);
                cards[0].setTranslationY(0);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        dragging = false;
    }

    private void startDrag(float dx, float dy) {
        dragging = true;
        following = listener == null || listener.swipeStart(section(dx, dy), (float) Math.hypot(dx, dy));
    }

    /** Moves the top card to the back of the stack and tells the listener the new top position. */
    private void discardTop(int direction) {
        topIndex = (topIndex + 1) % adapter.getCount();
        showCards();
        if (listener != null) {
            listener.discarded(topIndex, direction);
        }
    }

    /** Quadrant a drag points into: 0 up-left, 1 up-right, 2 down-left, 3 down-right. */
    private static int section(float dx, float dy) {
        return (dy > 0 ? 2 : 0) + (dx > 0 ? 1 : 0);
    }

    /**
     * Hears about drags of the top card. section and direction are the quadrant the drag points
     * into (0 up-left, 1 up-right, 2 down-left, 3 down-right); distances are in pixels.
     */
    public interface CardEventListener {
        /** A drag has begun; false leaves the card where it is for this drag. */
        boolean swipeStart(int section, float distance);

        /** The finger moved; false stops the card following it. */
        boolean swipeContinue(int section, float distanceX, float distanceY);

        /** The finger was lifted; true discards the top card, false puts it back. */
        boolean swipeEnd(int section, float distance);

        /** The top card was discarded; mIndex is the adapter position of the new top card. */
        void discarded(int mIndex, int direction);

        void topCardTapped();
    }
}
