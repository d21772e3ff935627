/*
 * Builds the side sliding menu for an activity and handles taps on its entries. The constructor
 * fills two parallel lists of icons and titles whose indexes match the POS_ constants 0 to 3.
 * initializeView injects the menu layout around the toolbar, fills the menu's RecyclerView with
 * three of those entries, and returns the SlidingRootNav so the caller can control it. Taps come
 * back through onItemSelected, which maps the adapter position onto a POS_ constant. Depending on
 * the entry, it then starts an activity or intent, shows a dialog, or passes a language change on
 * to languageChangeListener.
 */
package com.telnero.molanailyasqadri.reusableviews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.ActivityMadaniRadio;
import com.telnero.molanailyasqadri.activities.ActivityWeb;
import com.telnero.molanailyasqadri.reusableviews.callbacks.OnTaskComplete;
import com.telnero.molanailyasqadri.utilities.Connectivity;
import com.telnero.molanailyasqadri.utilities.slidingnavigation.DrawerAdapter;
import com.telnero.molanailyasqadri.utilities.slidingnavigation.DrawerItem;
import com.telnero.molanailyasqadri.utilities.slidingnavigation.SimpleItem;
import com.telnero.molanailyasqadri.utilities.slidingnavigation.SlidingRootNavBuilderCustom;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationSidebar implements DrawerAdapter.OnItemSelectedListener {
    private static final int POS_RADIO = 0;
    private static final int POS_MORE = 1;
    private static final int POS_SHARE = 2;
    private static final int POS_DONATE = 3;

    private static final int POS_LANGUAGE = 5;

    private Activity context;
    private Bundle savedInstanceState;
    private Toolbar toolbar;
    private SlidingRootNav slidingRootNav;
    private OnTaskComplete languageChangeListener;
    private List<Drawable> screenIcons;
    private List<String> screenTitles;

    public NavigationSidebar(Activity context, Bundle savedInstanceState, Toolbar toolbar, OnTaskComplete languageChangeListener) {
        this.context = context;
        this.savedInstanceState = savedInstanceState;
        this.toolbar = toolbar;
        this.languageChangeListener = languageChangeListener;
        screenIcons = new ArrayList<>();
        screenTitles = new ArrayList<>();
        // Icons and titles are added in POS_ order, so index i in each list belongs to the same
        // entry. A new entry has to be appended to both lists at the same index.
        screenIcons.add(context.getResources().getDrawable(R.drawable.home));
        screenIcons.add(context.getResources().getDrawable(R.drawable.more_apps));
        screenIcons.add(context.getResources().getDrawable(R.drawable.share_mobile_app));
        screenIcons.add(context.getResources().getDrawable(R.drawable.donation));
        screenTitles.add("Madani Channel Radio");
        screenTitles.add("More Apps");
        screenTitles.add("Share App");
        screenTitles.add("Donation");
    }

    public SlidingRootNav initializeView() {
        SlidingRootNavBuilderCustom sidebar = new SlidingRootNavBuilderCustom(context);
        // The menu starts closed. savedInstanceState is passed to the builder so it can restore
        // the menu's state after the activity is recreated.
        slidingRootNav = sidebar.withToolbarMenuToggle(toolbar)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(true)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.sliding_navigation_menu_left_drawer)
                .withGravity(SlideGravity.LEFT)
                .withDragDistance(140)
                .withRootViewScale(0.7f)
                .withRootViewElevation(10)
                .withRootViewYTranslation(4)
                .inject();

        // A white DrawerArrowDrawable is given to the builder for the toolbar toggle set up by
        // withToolbarMenuToggle.
        DrawerArrowDrawable dr = new DrawerArrowDrawable(context);
        dr.setColor(Color.parseColor("#FFFFFF"));
        sidebar.changeDrawableMenuArrow(dr);

        // Only three rows are listed, at adapter positions 0 to 2. onItemSelected turns them back
        // into POS_MORE, POS_SHARE and POS_DONATE by adding one.
        DrawerAdapter adapter = new DrawerAdapter(Arrays.asList(
                createItemFor(POS_MORE),
                createItemFor(POS_SHARE),
                createItemFor(POS_DONATE)
        ));
        adapter.setListener(this);
        RecyclerView list = context.findViewById(R.id.list);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return slidingRootNav;
    }

    /**
     * This reads the same index from both parallel lists, so position must be between 0 and 3.
     * Normal and selected text share one brown tint, so a selected row looks like the others.
     */
    private DrawerItem createItemFor(int position) {
        return new SimpleItem(screenIcons.get(position), screenTitles.get(position))
                .withTextTint(color(R.color.brownTextColor))
                .withSelectedTextTint(color(R.color.brownTextColor));
    }

    private int color(@ColorRes int res) {
        return ContextCompat.getColor(context, res);
    }

    @Override
    public void onItemSelected(int position) {
        // The radio entry is not shown, so adapter positions are shifted by one
        position = position + 1;
        // intent stays null for branches that launch nothing, and the single startActivity call at
        // the end then skips them.
        Intent intent = null;
        // For example, a tap on the third row arrives as 2, becomes 3 and matches POS_DONATE.
        if (position == POS_RADIO) {
            intent = new Intent(context, ActivityMadaniRadio.class);
        } else if (position == POS_MORE) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
            // setFlags replaces every flag on the intent with FLAG_ACTIVITY_SINGLE_TOP alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (position == POS_SHARE) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // The Android store link is built from the running package name, so it always points
            // at the installed application ID.
            i.putExtra(Intent.EXTRA_TEXT, "Maulana Ilyas Qadri Application (Android)\n\nhttp" +
                    "s://play.google.com/store/apps/details?id=" + context.getPackageName() +
                    "\n\nMaulana Ilyas Qadri Application (iOS)\n\nhttps://apps.apple.com/in/app/" +
                    "maulana-muhammad-ilyas-qadri/idYOUR_APP_ID");
            i.putExtra(Intent.EXTRA_SUBJECT, "Maulana Ilyas Qadri Application");
            // Wrapping the intent in a chooser makes the system list the apps that can share text
            // rather than launching one directly.
            intent = Intent.createChooser(i, "Share Maulana Ilyas Qadri Application");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (position == POS_DONATE) {
            // With no connection, this shows a message dialog and returns before any activity is
            // started.
            if (!Connectivity.isInternetOn(context,
                    true)) {
                Dialogs.showMessageDialog(context, "Error!",
                        "No Internet Connection!");
                return;
            }
            intent = new Intent(context, ActivityWeb.class);
            intent.putExtra("key", "donation");
        } else if (position == POS_LANGUAGE) {
            // This branch shows a dialog instead of building an intent. The dialog's completion is
            // passed on to languageChangeListener, and since intent stays null nothing is started
            // here.
            Dialogs.languageSelectionDialog(context, new OnTaskComplete() {
                @Override
                public void onComplete() {
                    languageChangeListener.onComplete();
                }
            });
        }
        // This is the one launch point for every branch that built an intent.
        if (intent != null) context.startActivity(intent);
    }
}
