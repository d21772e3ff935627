/*
 * Each test drives a minimal BaseDownloadingActivity subclass, created but not started, by sending
 * DownloadManager completion broadcasts through it. The main looper runs after each broadcast so
 * the receivers run. The tests check that only the first listener registered for an id fires, that
 * the download then stops counting as in progress, and that a repeated or id-less broadcast fires
 * nothing.
 */
package com.telnero.molanailyasqadri.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import com.telnero.molanailyasqadri.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Completion listeners of downloads: fired by the system's completion broadcast, once, first registration wins. */
@RunWith(RobolectricTestRunner.class)
public class BaseDownloadingActivityTest {

    /** The smallest screen that downloads; the base class has no abstract members. */
    public static class Screen extends BaseDownloadingActivity {
    }

    private Screen screen;
    private final List<String> fired = new ArrayList<>();

    @Before
    public void createScreen() {
        screen = Robolectric.buildActivity(Screen.class).create().get();
    }

    private void completed(Long id) {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A null id leaves the extra out entirely rather than sending some value.
        if (id != null) done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) id);
        screen.sendBroadcast(done);
        // Runs the queued broadcast delivery on the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenerFiresOnceAndTheDownloadIsNoLongerTracked() {
        String url = "https://media.example/files/listener-once.mp3";
        long id = screen.startDownload(url, "listener-once.mp3", screen);
        assertTrue(screen.isMediaDownloading(url));
        screen.addOnDownloadCompleteListener(id, Constants.TYPE_AUDIO, type -> fired.add("first " + type));
        screen.addOnDownloadCompleteListener(id, Constants.TYPE_VIDEO, type -> fired.add("second " + type));

        completed(id);
        // Only the TYPE_AUDIO listener ran, with the type it was registered with, which prints as
        // 1.
        assertEquals("[first 1]", fired.toString());
        assertFalse(screen.isMediaDownloading(url));

        // A second completion for the same id finds no listener left.
        completed(id);
        assertEquals("[first 1]", fired.toString());
    }

    @Test
    public void broadcastWithoutADownloadIdIsIgnored() {
        // Registered under -1 to show that an id-less broadcast is not matched to it.
        screen.addOnDownloadCompleteListener(-1, Constants.TYPE_BOOK, type -> fired.add("fired " + type));
        completed(null);
        assertTrue(fired.isEmpty());
    }
}
