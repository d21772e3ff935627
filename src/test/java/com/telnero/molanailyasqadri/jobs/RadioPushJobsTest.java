/*
 * Drives the radio screen with its player service, and the push-message service, under Robolectric
 * against the server AppHost starts. Robolectric only records the services the app starts, so the
 * radio tests pass each recorded intent to NotificationService through deliver, reusing one
 * ServiceController so every command reaches the same instance. Screen and service share the
 * static NotificationService.player, whose state the tests poll. The push tests build
 * FirebaseMessageService directly, call onMessageReceived, then read the posted notifications from
 * the shadow NotificationManager and follow each content intent to the screen it opens.
 */
package com.telnero.molanailyasqadri.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;


import com.google.firebase.messaging.RemoteMessage;
import com.telnero.molanailyasqadri.AppHost;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.ActivityBookDescription;
import com.telnero.molanailyasqadri.activities.ActivityMadaniRadio;
import com.telnero.molanailyasqadri.activities.ActivityMediaDescription;
import com.telnero.molanailyasqadri.activities.ActivityWeb;
import com.telnero.molanailyasqadri.firebase.FirebaseMessageService;
import com.telnero.molanailyasqadri.serverbeans.Book;
import com.telnero.molanailyasqadri.serverbeans.Media;
import com.telnero.molanailyasqadri.utilities.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

/** The radio with its notification controls, and push messages that become notifications. */
@RunWith(RobolectricTestRunner.class)
public class RadioPushJobsTest {

    private Application app;
    /**
     * Base address returned by startServer; the stream, thumbnail and media URLs below are built
     * from it so they match what the app is sent.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.startProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /** Tile "Radio" plays the stream named by the radio JSON, with a notification that pauses, plays and closes it. */
    @Test
    public void radioTilePlaysStreamWithNotificationControls() throws Exception {
        // Must run before the service prepares the stream: without media info the shadow player
        // cannot open it, which is the case radioStreamThatCannotBeOpenedEndsBuffering sets up on
        // purpose.
        addRadioStream();
        Intent next = AppHost.tapHomeTile(5);
        assertEquals(ActivityMadaniRadio.class.getName(), next.getComponent().getClassName());
        ActivityController<ActivityMadaniRadio> screen = Robolectric.buildActivity(ActivityMadaniRadio.class, next).setup();
        ActivityMadaniRadio radio = screen.get();

        // Null makes deliver create the service from this first intent. getNextStartedService
        // removes the intent it returns, so each later call sees only the intent started since.
        ServiceController<NotificationService> service = deliver(null, shadowOf(app).getNextStartedService());
        // Playback begins only once the player is prepared, so the test polls instead of asserting
        // at once.
        AppHost.waitFor(() -> NotificationService.player.isPlaying());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("DI_Radio", notification.getChannelId());

        // Inflating the notification's RemoteViews gives real buttons; clicking one fires its
        // PendingIntent, which shows up as the next started service.
        View controls = notification.contentView.apply(app, new FrameLayout(app));
        controls.findViewById(R.id.status_bar_pause).performClick();
        // Delivered to the same service instance, so the pause takes effect before the assertion
        // and needs no wait.
        deliver(service, shadowOf(app).getNextStartedService());
        assertFalse(NotificationService.player.isPlaying());

        controls.findViewById(R.id.status_bar_play).performClick();
        deliver(service, shadowOf(app).getNextStartedService());
        AppHost.waitFor(() -> NotificationService.player.isPlaying());

        // The host lists the running service, as Android's ActivityManager would; the screen's button then stops it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // Without this entry the screen would not find NotificationService among the running
        // services.
        running.service = new ComponentName(app, NotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        radio.findViewById(R.id.playPause).performClick();
        deliver(service, shadowOf(app).getNextStartedService());
        // The screen's button leads the service to stop itself and leave the foreground.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());

        // This intent is not delivered; only the action it carries is checked.
        controls.findViewById(R.id.status_bar_collapse).performClick();
        assertEquals("com.marothiatechs.customnotification.action.stopforeground",
                shadowOf(app).getNextStartedService().getAction());

        // Left through the menu, the screen keeps no receiver once it is gone.
        shadowOf(radio).clickMenuItem(R.id.book);
        screen.pause().stop().destroy();
        // Every receiver still registered after destroy is checked, so any that still listens for
        // "play_pause" fails the test.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.getIntentFilter().hasAction("play_pause"));
        }
    }

    /** A client that binds and unbinds leaves the started radio playing, also after it is closed. */
    @Test
    public void radioPlaysOnWhenABoundClientUnbinds() throws Exception {
        addRadioStream();
        Robolectric.buildActivity(ActivityMadaniRadio.class).setup();
        ServiceController<NotificationService> service = deliver(null, shadowOf(app).getNextStartedService());
        AppHost.waitFor(() -> NotificationService.player.isPlaying());
        // The host's part: the player refuses calls in a wrong state, as Android's does.
        shadowOf(NotificationService.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Bind then unbind exercises the service's bind path while the radio was started by a
        // command; the player must keep playing afterwards.
        service.bind().unbind();
        assertTrue(NotificationService.player.isPlaying());
        // Closes the radio first, so the final bind, unbind and destroy run on a service that has
        // already stopped its foreground work; the test passes only if none of them throws.
        deliver(service, new Intent(app, NotificationService.class)
                .setAction("com.marothiatechs.customnotification.action.stopforeground"));
        service.bind().unbind().destroy();
    }

    /** A stream the player cannot open ends the buffering dialog with a message. */
    @Test
    public void radioStreamThatCannotBeOpenedEndsBuffering() throws Exception {
        // No addRadioStream here, so the shadow player has no info for the stream and preparing it
        // fails.
        Robolectric.buildActivity(ActivityMadaniRadio.class).setup();
        deliver(null, shadowOf(app).getNextStartedService());
        AppHost.waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        // The buffering dialog is the screen's static progress field; it must be dismissed once
        // the failure toast appears.
        assertFalse(ActivityMadaniRadio.progress.isShowing());
    }

    /** News, media and book pushes each post a notification whose tap opens the matching screen. */
    @Test
    public void pushMessagesPostNotificationsThatOpenTheirScreens() {
        // The service is only created, not started; messages are handed to onMessageReceived
        // directly, carrying data fields only.
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "news").addData("title", "Eid programme")
                .addData("url", "https://www.media-library.example/news/7").build());
        service.onMessageReceived(mediaPush(42));
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "book").addData("id", "3").addData("nativeName", "Namaz").addData("normalName", "Namaz ke Ahkam")
                .addData("description", "About Namaz ke Ahkam").addData("createdDate", "1622808000000")
                .addData("totalPages", "5").addData("readingType", "pdf").addData("bookId", "1002")
                .addData("language", "ur").addData("bookJildNo", "1").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Three pushes, three notifications, each kept under its own id.
        assertEquals(3, shadowOf(manager).size());
        // The news push is posted under id 0, the media push under its media id 42, and the book
        // push under its "id" field 3, not its bookId 1002.
        Intent news = opened(shadowOf(manager).getNotification(0), "Eid programme", ActivityWeb.class);
        assertEquals("news", news.getStringExtra("key"));
        assertEquals("https://www.media-library.example/news/7", news.getStringExtra("url"));
        Intent media = opened(shadowOf(manager).getNotification(42), "Sawal 42", ActivityMediaDescription.class);
        // The Media extra carries the push's "audioUrl", here server + "/42.mp3".
        assertEquals(server + "/42.mp3", ((Media) media.getSerializableExtra("media_description_argument")).getAudioUrl());
        Intent book = opened(shadowOf(manager).getNotification(3), "Namaz ke Ahkam", ActivityBookDescription.class);
        assertEquals(1002, ((Book) book.getSerializableExtra("book_description_argument")).getBookId());
    }

    /** Two media pushes before either is tapped; each notification opens its own item. */
    @Test
    public void twoMediaPushesEachOpenTheirOwnItem() {
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        // Two media notifications at once: the second must neither replace the first nor change
        // the item the first one opens.
        service.onMessageReceived(mediaPush(42));
        service.onMessageReceived(mediaPush(43));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : new int[]{42, 43}) {
            Intent media = opened(shadowOf(manager).getNotification(id), "Sawal " + id, ActivityMediaDescription.class);
            assertEquals(id, ((Media) media.getSerializableExtra("media_description_argument")).getId());
        }
    }

    /** A push of a type with no screen posts nothing, and the service goes on. */
    @Test
    public void pushOfAnotherTypePostsNothing() {
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "event").addData("title", "Urs").build());
        // The "event" type posts no notification, and the call returns without throwing.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** The host's part: media info for the stream the server's radio JSON names. */
    private void addRadioStream() {
        // The DataSource must equal the exact string the service passes to the player, or the
        // shadow player has no info for it; MediaInfo gives a 600000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server + "/misc.radio-host.example/live/radio.mp3"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    private RemoteMessage mediaPush(int id) {
        // Every field a media push carries is filled; the id sets the notification id, the "Sawal
        // <id>" title and the media and audio URLs.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "media").addData("id", "" + id).addData("nameInNative", "Sawal " + id)
                .addData("nameInRoman", "Sawal " + id).addData("shortUrl", "s" + id).addData("thumbnailUrl", server + "/t.jpg")
                .addData("mediaType", "Namaz").addData("duration", "12:34").addData("fileType", "Audio")
                .addData("mediaUrl", server + "/" + id + ".mp4").addData("audioUrl", server + "/" + id + ".mp3")
                .addData("mediaDetail", "About prayer").addData("fileSize", "5 MB").addData("featured", "false").build();
    }

    private static Intent opened(Notification notification, String title, Class<?> screen) {
        // Push notifications use this channel, apart from the radio's "DI_Radio".
        assertEquals("com.telnero.namaz", notification.getChannelId());
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent reads the intent inside the PendingIntent without sending it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands a started-service intent to the service, as Android does (creating it on the first one). */
    private static ServiceController<NotificationService> deliver(ServiceController<NotificationService> service, Intent intent) {
        // An intent for any other component fails here instead of being run as a radio command.
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        if (service == null) {
            // create runs onCreate once, only on the first intent.
            service = Robolectric.buildService(NotificationService.class, intent).create();
        }
        // Each delivery calls onStartCommand with flags 0 and startId 1; the startId does not grow
        // between calls.
        return service.withIntent(intent).startCommand(0, 1);
    }
}
