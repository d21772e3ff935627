/*
 * Robolectric tests for app start-up, the home screen and its side menu, the related website tile
 * and the social networks screen. Start-up tests build the splash screen and wait for the
 * application's next started intent. They then check what start-up left behind: shared
 * preferences, the notification channel, the cache directory and the firebase-messaging topic
 * queue. Home tests build the main screen, tap tiles or menu rows and check the intents those taps
 * start. Offline cases remove the active network only after setup. assertPageServed and idle are
 * package-visible and are reused by the introduction tests.
 */
package com.telnero.molanailyasqadri.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.AppHost;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.ActivityAbout;
import com.telnero.molanailyasqadri.activities.ActivityBookList;
import com.telnero.molanailyasqadri.activities.ActivityDownloads;
import com.telnero.molanailyasqadri.activities.ActivityMadaniRadio;
import com.telnero.molanailyasqadri.activities.ActivityMain;
import com.telnero.molanailyasqadri.activities.ActivitySplash;
import com.telnero.molanailyasqadri.activities.ActivityWeb;
import com.telnero.molanailyasqadri.activities.Contact_Service;
import com.telnero.molanailyasqadri.activities.QuestionAnswer;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The start, the home screen, the side menu, the related website and the social networks.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Address the Related Website tile must open, whether through a plain view intent or a custom
     * tab.
     */
    private static final String SITE = "https://www.related-site.example/";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        AppHost.startProcess();
        // Notification permission is granted before any screen is built, so start-up runs with
        // notifications allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Start, first run: channel created, topics queued, main screen only after the delay. */
    @Test
    public void firstRunSetsUpTopicsAndChannelThenOpensMainAfterDelay() throws Exception {
        // Wall-clock time is taken before setup, so the check below shows the main screen waited
        // at least 2500 ms.
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(ActivitySplash.class).setup();

        // The channel exists right after setup, before the main screen has started.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("com.telnero.namaz"));
        Intent next = waitForStarted();
        assertTrue(System.currentTimeMillis() - start >= 2500);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // The first-run flag is cleared, so the next start takes the later-run path.
        assertFalse(SharedPreferencesFunctions.getFirstRun(app));
        // Topic operations reach the queue asynchronously, so the test waits for the first before
        // checking the second directly.
        AppHost.waitFor(() -> queuedTopicOperations().contains("ilyasqadrinews"));
        assertTrue(queuedTopicOperations().contains("ilyasqadriupdates_Android"));
    }

    /** Start, later run: version.txt is fetched and stored, a changed version clears the thumbnail cache. */
    @Test
    public void laterRunChecksVersionFileThenOpensMain() throws Exception {
        // With the first-run flag cleared, the splash takes the version-check path.
        SharedPreferencesFunctions.updateFirstRun(app, false);
        File cached = cachedThumbnail();

        Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent next = waitForStarted();

        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // The fetched version is stored. Because it differs from what was stored before, the whole
        // cache directory is deleted, not just the file.
        assertEquals("1", SharedPreferencesFunctions.getLoadFirstTime(app));
        assertFalse(cached.getParentFile().exists());
    }

    /** Start, later run with the same version: the thumbnail cache stays. */
    @Test
    public void laterRunWithUnchangedVersionKeepsCache() throws Exception {
        SharedPreferencesFunctions.updateFirstRun(app, false);
        // Storing "1" beforehand makes the fetched version match, so the cache must survive.
        SharedPreferencesFunctions.setLoadFirstTime(app, "1");
        File cached = cachedThumbnail();

        Robolectric.buildActivity(ActivitySplash.class).setup();
        waitForStarted();

        assertTrue(cached.exists());
    }

    /** Start, later run offline: no version check, the main screen opens after the delay. */
    @Test
    public void laterRunOfflineOpensMainAfterDelayWithoutVersionCheck() throws Exception {
        SharedPreferencesFunctions.updateFirstRun(app, false);
        // A null active network makes the app treat the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        long start = System.currentTimeMillis();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent next = waitForStarted();
        assertTrue(System.currentTimeMillis() - start >= 2500);

        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // No version is stored, since no check was made.
        assertEquals("", SharedPreferencesFunctions.getLoadFirstTime(app));
    }

    /** Three banners and seven tiles; each tile opens its section. */
    @Test
    public void homeShowsBannersAndTilesAndEachTileOpensItsSection() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Advancing the looper by 500 ms lets delayed layout and adapter work finish before the
        // carousels are counted.
        idle();

        RecyclerView banners = main.findViewById(R.id.imageCarousel);
        // Child counts equal item counts here only because every banner and tile is laid out at
        // once.
        assertEquals(3, banners.getChildCount());
        RecyclerView tiles = main.findViewById(R.id.activityObjectCarousel);
        assertEquals(7, tiles.getChildCount());
        String[] labels = {"Question and Answer", "Books", "Related Website", "Introduction", "Downloads",
                "Radio", "Social Networks"};
        // null marks the Related Website tile, which starts a view intent for SITE rather than a
        // screen.
        Class<?>[] screens = {QuestionAnswer.class, ActivityBookList.class, null, ActivityAbout.class,
                ActivityDownloads.class, ActivityMadaniRadio.class, Contact_Service.class};
        for (int i = 0; i < labels.length; i++) {
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(labels[i], ((TextView) tile.findViewById(R.id.textView)).getText().toString());
            tile.performClick();
            // Each tap's intent is taken off the queue here, so each pass of the loop reads only
            // its own tile's intent.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(SITE, started.getDataString());
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
        }
    }

    /** Home tiles offline: Q&A shows a toast, Books a dialog, and nothing opens. */
    @Test
    public void homeOfflineShowsToastOrDialogInsteadOfOpening() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        // Going offline after setup lets the screen load normally; only the tile taps see no
        // network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RecyclerView tiles = main.findViewById(R.id.activityObjectCarousel);

        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("No Internet Connectivity", ShadowToast.getTextOfLatestToast());
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtViewMessageMessage);
        assertEquals("No Internet Connection!", message.getText().toString());
        // Neither tap started anything, so the queue of started intents is empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The toolbar toggle opens the menu; its entries start their intents; Back closes it. */
    @Test
    public void sideMenuOpensFromToolbarAndStartsItsEntries() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        RecyclerView menu = main.findViewById(R.id.list);
        assertFalse(menu.isShown());
        // The drawer toggle is the toolbar's image button. Idling lets the drawer finish opening
        // before its visibility is checked.
        navigationButton(main.findViewById(R.id.toolbar)).performClick();
        idle();
        assertTrue(menu.isShown());
        assertEquals("More Apps", ((TextView) row(menu, 0).findViewById(R.id.title)).getText().toString());

        // Row 0 opens the developer's page in the app store through a view intent.
        row(menu, 0).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/dev"));

        // Row 1 shares the app's store link through a chooser that wraps ACTION_SEND.
        row(menu, 1).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));

        // Row 2 opens the web screen with key "donation", and that page must come from the local
        // server.
        row(menu, 2).performClick();
        Intent donation = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), donation.getComponent().getClassName());
        assertEquals("donation", donation.getStringExtra("key"));
        assertPageServed(Robolectric.buildActivity(ActivityWeb.class, donation).setup().get(), "/donation");

        // Back with the drawer open only closes the drawer; the activity keeps running.
        main.onBackPressed();
        idle();
        assertFalse(menu.isShown());
        assertFalse(main.isFinishing());
    }

    /** With a recent Chrome installed, the site opens in a custom tab. */
    @Test
    public void relatedWebsiteOpensInChromeCustomTab() throws Exception {
        // A package with this name and a recent version makes the tile choose a custom tab; the
        // session extra marks the intent as a custom-tab launch.
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.versionName = "120.0.6099.43";
        shadowOf(app.getPackageManager()).installPackage(chrome);
        // Tile 2 is the Related Website tile, in the order the home test checks.
        Intent tab = AppHost.tapHomeTile(2);
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals(SITE, tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    /** The social screen loads the default profile; a button switches to another one. */
    @Test
    public void socialNetworksLoadProfileAndButtonsSwitchIt() throws Exception {
        // The controller is kept so the lifecycle can be driven to destroy at the end. Tile 6 is
        // Social Networks.
        ActivityController<Contact_Service> screen = Robolectric.buildActivity(Contact_Service.class, AppHost.tapHomeTile(6)).setup();
        Activity social = screen.get();
        WebView web = social.findViewById(R.id.web_page);
        assertEquals("https://www.facebook.com/ExampleProfile", shadowOf(web).getLastLoadedUrl());
        // The selected network's icon is fully opaque; the others are dimmed to 0.3.
        assertEquals(1f, ((ImageView) social.findViewById(R.id.fb)).getAlpha(), 0f);

        social.findViewById(R.id.insta_).performClick();

        assertEquals("https://www.instagram.com/exampleprofile/", shadowOf(web).getLastLoadedUrl());
        assertEquals(1f, ((ImageView) social.findViewById(R.id.insta)).getAlpha(), 0f);
        assertEquals(0.3f, ((ImageView) social.findViewById(R.id.fb)).getAlpha(), 0f);

        // Leaving while a page loads closes its dialog and stops the web view.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.instagram.com/exampleprofile/", null);
        // onPageStarted, called directly above, shows the loading dialog without a real page load.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Driving pause, stop and destroy is what dismisses the dialog and destroys the web view.
        screen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    /** Social networks offline: a profile button shows a toast and the page stays. */
    @Test
    public void socialNetworksOfflineButtonShowsToast() {
        Activity social = Robolectric.buildActivity(Contact_Service.class).setup().get();
        // The screen is built while still online, so the default profile has already loaded before
        // the network goes away.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        social.findViewById(R.id.youtube_).performClick();

        assertEquals("No Internet Available.", ShadowToast.getTextOfLatestToast());
        assertEquals("https://www.facebook.com/ExampleProfile",
                shadowOf((WebView) social.findViewById(R.id.web_page)).getLastLoadedUrl());
        // The tapped icon stays dimmed, so the highlight changes only when the switch succeeds.
        assertEquals(0.3f, ((ImageView) social.findViewById(R.id.youtube)).getAlpha(), 0f);
    }

    /**
     * Creates an empty file under a cache subdirectory. mkdirs returns false when the directory
     * already exists, so the assertion also requires that the directory was not there before.
     */
    private File cachedThumbnail() throws java.io.IOException {
        File cached = new File(app.getCacheDir(), "picasso-cache/old.png");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        return cached;
    }

    /**
     * Expects the web view's last URL to be the test server address from the system property, then
     * the site's host, then the path. It then fetches that URL and requires a body containing "<",
     * so some markup was actually served.
     */
    static void assertPageServed(Activity web, String path) throws Exception {
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(System.getProperty(AppHost.SERVER_PROPERTY) + "/www.media-library.example" + path, url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<"));
        }
    }

    /**
     * Topic operations firebase-messaging has queued for its server, read from its store (held
     * statically by the library, so it is the one in use whichever test set it up).
     */
    private static String queuedTopicOperations() {
        // A missing or already collected store gives an empty string, so a waitFor on it keeps
        // polling instead of failing.
        try {
            Field ref = Class.forName("com.google.firebase.messaging.TopicsStore")
                    .getDeclaredField("topicsStoreWeakReference");
            ref.setAccessible(true);
            Object store = ref.get(null) == null ? null : ((WeakReference<?>) ref.get(null)).get();
            if (store == null) return "";
            Field prefs = store.getClass().getDeclaredField("sharedPreferences");
            prefs.setAccessible(true);
            // The queue is a single string, so callers match topic names with contains.
            return ((SharedPreferences) prefs.get(store)).getString("topic_operation_queue", "");
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a renamed library field, fails the test.
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the toolbar's first ImageButton child, taken to be the navigation icon. It fails if
     * there is none.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the lambda stores it in this
     * one-element array on the call that finds it.
     */
    private Intent waitForStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Unlike the book tests' idle, this moves the main looper's clock forward by 500 ms, so tasks
     * delayed within that window also run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
