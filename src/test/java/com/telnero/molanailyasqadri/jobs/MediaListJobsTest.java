/*
 * Drives the media list screen and the media search screen under Robolectric by building each
 * activity from an explicit intent, then reading the titles of the rows it binds. Before each
 * test, setUp calls AppHost.startServer and AppHost.startProcess. Each test waits through
 * AppHost.waitFor until the adapter holds the expected count, because the lists fill only after
 * the screens' requests are answered. It then compares titles through rowTexts, which first drains
 * the main looper so pending adapter changes are laid out.
 */
package com.telnero.molanailyasqadri.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.AppHost;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.ActivityMediaList;
import com.telnero.molanailyasqadri.activities.SearchMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The media list and media search screens, which nothing in the app starts, started by
 * intent against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaListJobsTest {

    @Before
    public void setUp() throws Exception {
        // Both calls run before every test, ahead of building any activity, so the screens below
        // start with the server already up.
        AppHost.startServer();
        AppHost.startProcess();
    }

    /** A category's media, its subcategory's included. */
    @Test
    public void mediaListShowsMediaOfCategory() throws Exception {
        // The screen takes its selection from these three extras; id 51 is the category whose five
        // media are expected below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMediaList.class)
                .putExtra("type", "category").putExtra("id", 51).putExtra("position", 0);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist for findViewById.
        ActivityMediaList screen = Robolectric.buildActivity(ActivityMediaList.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.dataList);
        // rowTexts reads only attached children, so all five rows must fit on the 640dp-tall
        // screen set in @Config for the assertion to see them.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("وقت کی اہمیت", "والدین کا احترام", "صبر", "رمضان کی برکتیں", "شب قدر"),
                rowTexts(list));

        // The search button, tapped with no view focused.
        ((TextView) screen.findViewById(R.id.etSearch)).setText("Patience");
        // Waiting for exactly one item ensures the search reply has replaced the five rows before
        // they are read.
        screen.findViewById(R.id.ibSearch).performClick();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("صبر"), rowTexts(list));
    }

    /** Search text narrowed to the category chosen in the filter. */
    @Test
    public void searchMenuShowsResultsForTextAndChosenCategory() throws Exception {
        // Only the type extra is given, so no single category is fixed until one is chosen in the
        // filter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMenu.class).putExtra("type", "category");
        SearchMenu screen = Robolectric.buildActivity(SearchMenu.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.dataList);
        // The filter lists the categories from the server; give their request time to answer.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of draining the looper and sleeping 50 ms give about one second for
            // the categories to arrive before the filter is opened.
            idle();
            Thread.sleep(50);
        }
        ((TextView) screen.findViewById(R.id.etSearch)).setText("a");
        shadowOf(screen).clickMenuItem(R.id.filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Checking position 1 first ensures the click below picks this category and not whatever
        // happens to sit there.
        assertEquals("نعت", choices.getAdapter().getItem(1).toString());
        // A null view with position 1 and id 1 selects the second choice as a tap would; the
        // positive button then applies it.
        choices.performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter can still be null until the first results arrive, so it is checked before
        // its count.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("نعت شریف", "سلام"), rowTexts(list));

        // A second search sent before the first one's answer shows only its own results.
        TextView etSearch = screen.findViewById(R.id.etSearch);
        etSearch.setText("Naat");
        screen.findViewById(R.id.ibSearch).performClick();
        // The second search is sent before the first can answer; waiting for one row and seeing
        // "سلام" shows a late "Naat" reply did not overwrite it.
        etSearch.setText("Salam");
        screen.findViewById(R.id.ibSearch).performClick();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("سلام"), rowTexts(list));
    }

    /**
     * Titles come from attached child views, not adapter data, so rows scrolled off screen are
     * left out; every row must contain a tvTitle TextView or the cast fails.
     */
    private static List<String> rowTexts(RecyclerView list) {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return texts;
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as pending layout and adapter
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
