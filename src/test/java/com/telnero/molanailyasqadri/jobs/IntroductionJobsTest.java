/*
 * Robolectric tests for the introduction screen reached from home tile 3, its topic detail pages,
 * the mureed web page and the spiritual life card deck. Each test opens the introduction through
 * openIntroduction, then takes the intent a tap starts and builds that screen itself. State is
 * read straight from views: pages through their fragment tag, the top card as the stack's last
 * child, and the current dot through the drawable resource its image was created from.
 * HomeJobsTest.idle moves the looper clock forward between steps so animations and delayed work
 * finish.
 */
package com.telnero.molanailyasqadri.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telnero.molanailyasqadri.AppHost;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.ActivityAbout;
import com.telnero.molanailyasqadri.activities.ActivityAboutDetails;
import com.telnero.molanailyasqadri.activities.ActivitySpiritualLife;
import com.telnero.molanailyasqadri.activities.ActivityWeb;
import com.wenchao.cardstack.CardStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The introduction and the spiritual life, started from the home tile.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroductionJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Notification permission is granted after the server and process start, as in the home
        // tests.
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        AppHost.startProcess();
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Topics from the bundled DB; a topic opens its tabbed page; a tab switches the page. */
    @Test
    public void introductionShowsTopicsAndTabbedPages() throws Exception {
        Activity about = openIntroduction();
        ViewGroup topics = about.findViewById(R.id.flowLayout);
        // Each topic is a text view in the flow layout, in the order the bundled database gives.
        assertEquals(4, topics.getChildCount());
        assertEquals("سوانح حیات", ((TextView) topics.getChildAt(0)).getText().toString());
        assertEquals("تعلیم", ((TextView) topics.getChildAt(1)).getText().toString());

        // Tapping the second topic opens the details screen already on page 1, the tapped topic's
        // index.
        topics.getChildAt(1).performClick();
        Intent detailsIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAboutDetails.class.getName(), detailsIntent.getComponent().getClassName());
        FragmentActivity details = Robolectric.buildActivity(ActivityAboutDetails.class, detailsIntent).setup().get();
        // The pager fills in and scrolls asynchronously, so time is advanced before the current
        // item is read.
        HomeJobsTest.idle();
        ViewPager pager = details.findViewById(R.id.viewPagerViewPager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pageText(details, 1).contains("قرآن، حدیث اور فقہ"));

        // The sliding tab layout's first child is the strip that holds one view per tab, four
        // here.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) details.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        // Tapping tab 3 moves the pager to page 3 and marks that tab as selected.
        tabs.getChildAt(3).performClick();
        HomeJobsTest.idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());
        assertTrue(pageText(details, 3).startsWith("کتب"));
    }

    /** Mureed opens the web screen on the mureed page. */
    @Test
    public void mureedOpensItsWebPage() throws Exception {
        Activity about = openIntroduction();
        // The mureed button opens the web screen with key "mureed", and that page must come from
        // the local server.
        about.findViewById(R.id.mureed).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("mureed", web.getStringExtra("key"));
        HomeJobsTest.assertPageServed(Robolectric.buildActivity(ActivityWeb.class, web).setup().get(), "/mureed");
    }

    /** Cards from the bundled JSON with dots; discarding the top card brings up the next. */
    @Test
    public void spiritualLifeShowsCardsAndDiscardShowsNext() throws Exception {
        openIntroduction().findViewById(R.id.spiritualLife).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySpiritualLife.class.getName(), intent.getComponent().getClassName());
        // The deck is filled from bundled JSON, and idling lets the stack and the dots finish
        // laying out.
        Activity life = Robolectric.buildActivity(ActivitySpiritualLife.class, intent).setup().get();
        HomeJobsTest.idle();
        CardStack stack = life.findViewById(R.id.swipe_deck);
        RecyclerView dots = life.findViewById(R.id.indicator);
        assertEquals("نماز", topCardTitle(stack));
        assertEquals(4, dots.getChildCount());
        assertEquals(0, highlightedDot(dots));

        // A 200 px drag is too short to discard the card, so the same card stays on top; 400 px
        // discards it.
        swipe(stack, 200);
        assertEquals("نماز", topCardTitle(stack));
        swipe(stack, 400);
        assertEquals("ذکر", topCardTitle(stack));
        assertEquals(1, highlightedDot(dots));

        // After the last card the first comes back, and the dots with it.
        for (int i = 0; i < 3; i++) swipe(stack, 400);
        // With four cards, four 400 px swipes in all go round the deck and bring the first card
        // and the first dot back.
        assertEquals("نماز", topCardTitle(stack));
        assertEquals(0, highlightedDot(dots));
    }

    /** Drags the top card sideways by the given pixels and lets go. */
    private static void swipe(CardStack stack, int distance) {
        // Every event shares the down time t. A move to half the distance and then the full
        // distance, 10 ms apart, gives the stack a drag to follow before the finger lifts at the
        // end point.
        long t = SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50 + distance / 2f, 50, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50 + distance, 50, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50 + distance, 50, 0));
        HomeJobsTest.idle();
    }

    /**
     * Home tile 3 must start ActivityAbout; the screen is built from that intent.
     */
    private Activity openIntroduction() throws InterruptedException {
        Intent intent = AppHost.tapHomeTile(3);
        assertEquals(ActivityAbout.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityAbout.class, intent).setup().get();
    }

    private static String pageText(FragmentActivity details, int page) {
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>. The fragment must already exist, or the lookup returns null and the call
        // fails.
        return ((TextView) details.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerViewPager + ":" + page)
                .getView().findViewById(R.id.tvAboutText)).getText().toString();
    }

    /** The top card is the one added last. */
    private static String topCardTitle(CardStack stack) {
        // With an empty stack the index would be -1 and the lookup would fail.
        return ((TextView) stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Returns the last dot whose image was created from navigation_highlight, or -1 if none is.
     * The drawable's shadow records which resource it came from.
     */
    private static int highlightedDot(RecyclerView dots) {
        int found = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The lookup assumes every dot is bound; a dot without a view holder would fail here.
            ImageView dot = dots.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.indicator);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.navigation_highlight) found = i;
        }
        return found;
    }
}
