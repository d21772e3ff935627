/*
 * Exercises MediaDownloadManager against Robolectric's shadow DownloadManager. Before each test it
 * is set up with initDownloadManager and then fetched with getDownloadManager. startDownload
 * queues a request, returns its reference and records that reference under the link. The tests
 * read the queued request back from the shadow, look references up by link, remove one reference,
 * and cancel by link; -1 marks a link with no reference.
 */
package com.telnero.molanailyasqadri.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.telnero.molanailyasqadri.volley.Thumbnail;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** The map from a link to its DownloadManager reference: recorded on start, found by link, dropped on completion or cancel. */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloadManagerTest {

    private Context context;
    private MediaDownloadManager manager;

    @Before
    public void init() {
        context = RuntimeEnvironment.getApplication();
        // The manager must be set up with the context before getDownloadManager is called.
        MediaDownloadManager.initDownloadManager(context);
        manager = MediaDownloadManager.getDownloadManager();
    }

    @Test
    public void startDownloadQueuesTheFileAndRecordsItsReferenceUnderTheLink() {
        String url = "https://media.example/files/mdm-start.mp3";
        long id = manager.startDownload(url, "mdm-start.mp3", context);

        // The request is fetched by the returned reference from the shadow of the system
        // DownloadManager, so its fields can be checked.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(
                (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
        assertEquals(Uri.parse(url), request.getUri());
        assertEquals("mdm-start.mp3", request.getTitle().toString());
        // The destination is the file path that Thumbnail.getFilePath29 builds for the file name.
        assertEquals(Uri.fromFile(new File(Thumbnail.getFilePath29(context, "mdm-start.mp3"))), request.getDestination());
        assertFalse(request.getAllowedOverRoaming());

        assertEquals(id, manager.getDownloadRefrenceFromUrl(url));
        assertTrue(manager.checkDownloadRefrence(id));
        // A link that was never started has no reference, so the lookup gives -1.
        assertEquals(-1, manager.getDownloadRefrenceFromUrl("https://media.example/files/mdm-other.mp3"));
    }

    @Test
    public void removingAReferenceDropsOnlyThatDownload() {
        String first = "https://media.example/files/mdm-first.mp3";
        String second = "https://media.example/files/mdm-second.mp4";
        long firstId = manager.startDownload(first, "mdm-first.mp3", context);
        long secondId = manager.startDownload(second, "mdm-second.mp4", context);

        // Removing the first reference leaves the second link's entry untouched.
        manager.removeDownloadRefrence(firstId);
        assertEquals(-1, manager.getDownloadRefrenceFromUrl(first));
        assertFalse(manager.checkDownloadRefrence(firstId));
        assertEquals(secondId, manager.getDownloadRefrenceFromUrl(second));
    }

    @Test
    public void cancelByLinkRemovesATrackedDownloadOnly() {
        String url = "https://media.example/files/mdm-cancel.pdf";
        manager.startDownload(url, "mdm-cancel.pdf", context);
        // The first cancel of a tracked link returns 1 and drops the link; the second call returns
        // -1 because the link is no longer tracked.
        assertEquals(1, manager.cancelDownload(url));
        assertEquals(-1, manager.getDownloadRefrenceFromUrl(url));
        assertEquals(-1, manager.cancelDownload(url));
    }
}
