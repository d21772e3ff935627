package com.telnero.molanailyasqadri;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.activities.ActivityMain;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/**
 * The host's part of a process start under Robolectric: the replacement server with the setting that
 * points the app at it, and the manifest's content providers, created as Android does.
 */
public final class AppHost {

    public static final String SERVER_PROPERTY = "molanailyasqadri.server";
    private static ReplacementServer server;

    private AppHost() {
    }

    /** Starts the replacement server once per JVM and points the app's service addresses at it. */
    public static synchronized String startServer() throws java.io.IOException {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty(SERVER_PROPERTY, server.baseUrl());
        }
        return server.baseUrl();
    }

    /**
     * Does what a new process has at its start: FileProvider's cache of folder roots and the
     * database helper empty (in one JVM they would keep an earlier test's folders and database),
     * then every content provider that the manifest declares, created in manifest order.
     */
    @SuppressWarnings("unchecked")
    public static void startProcess() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field database = DatabaseAdapter.class.getDeclaredField("databaseHelper");
        database.setAccessible(true);
        database.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                    .create(provider);
        }
    }

    /**
     * Runs the main looper until the condition holds: the app's requests and the server answer on
     * other threads. Fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Runs action with the app's service addresses pointed at a path the server does not serve, so
     * the requests it sends fail, and waits for the app's error dialog before pointing them back.
     */
    public static void failRequestsOf(Runnable action) throws InterruptedException {
        String base = System.getProperty(SERVER_PROPERTY);
        System.setProperty(SERVER_PROPERTY, base + "/unreachable");
        try {
            action.run();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            System.setProperty(SERVER_PROPERTY, base);
        }
    }

    /** Opens the main screen, taps its section tile at position and returns the intent the tap started. */
    public static Intent tapHomeTile(int position) throws InterruptedException {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.activityObjectCarousel);
        waitFor(() -> tiles.findViewHolderForAdapterPosition(position) != null);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
