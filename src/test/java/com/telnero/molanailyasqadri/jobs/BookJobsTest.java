/*
 * Robolectric tests that drive the book screens the way a user would and check what they show
 * against the test server's catalogue. Most tests start from openBookList, which taps a home tile
 * and waits for the first row. openBookDetail builds on it to tap a book and build the detail
 * screen from the started intent. downloadAndComplete does the system's part of a download by
 * hand: it fetches the file the request points at and sends the completion broadcast. Each started
 * screen is read from the application's next-started intent and built with Robolectric, so the
 * intent must be taken before the screen can be built.
 */
package com.telnero.molanailyasqadri.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.AppHost;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.ActivityBookDescription;
import com.telnero.molanailyasqadri.activities.ActivityBookList;
import com.telnero.molanailyasqadri.activities.ChangeLanguage;
import com.telnero.molanailyasqadri.activities.PDFReaderActivity;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.serverbeans.Book;
import com.telnero.molanailyasqadri.utilities.MediaDownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The book list, its language, a book's detail page and reading the downloaded PDF. */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {

    private Application app;

    /**
     * The server and the app process are started before the application is fetched, and every test
     * relies on both.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.startProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /** Home tile "Books" lists the Urdu books 20 at a time; search narrows them, refresh restores them. */
    @Test
    public void booksTileListsBooksPagedWithSearchAndRefresh() throws Exception {
        ActivityBookList list = openBookList();
        RecyclerView rows = list.findViewById(R.id.dataList);
        // 20 books, a separator after each and the footer
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 41);
        // Row 0 is the first book, not a separator. Its title is compared as escaped text and its
        // language label as plain English.
        assertEquals("\u0633\u0646\u062a\u0648\u06ba \u06a9\u06cc \u0628\u0631\u06a9\u062a\u06cc\u06ba", rowText(rows, 0, R.id.tvTitle));
        assertEquals("Urdu", rowText(rows, 0, R.id.tvLanguage));

        // Scrolling to the footer at position 40 asks for the next page. A count of 47 means three
        // more books arrived, each with its separator: 23 books × 2 + 1 footer = 47.
        rows.scrollToPosition(40);
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 47);

        ((EditText) list.findViewById(R.id.etSearch)).setText("Barkatein");
        // The search runs only on the button tap. The 9 items are four matching books with their
        // separators plus the footer.
        list.findViewById(R.id.ibSearch).performClick();
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 9);

        // Refresh empties the search field and reloads the first page, so the count goes back to
        // 41 rather than keeping the filtered 9.
        shadowOf(list).clickMenuItem(R.id.refresh);
        assertEquals("", ((EditText) list.findViewById(R.id.etSearch)).getText().toString());
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 41);
    }

    /** Book list on a failed page: the next end of the list asks for that page again. */
    @Test
    public void failedPageIsLoadedAtTheNextEndOfList() throws Exception {
        RecyclerView rows = openBookList().findViewById(R.id.dataList);
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 41);
        // The page request set off by this scroll fails, so the list stays at 41 items.
        AppHost.failRequestsOf(() -> rows.scrollToPosition(40));
        // Scrolling back up and idling lets the list settle before the end is reached again.
        // Reaching it again asks for the same page, and 47 shows that page arrived instead of
        // being skipped.
        rows.scrollToPosition(0);
        idle();
        rows.scrollToPosition(40);
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 47);
    }

    /** The language chip lists the server's languages by count; choosing one reloads the books in it. */
    @Test
    public void languageChipListsLanguagesAndChoiceReloadsBooks() throws Exception {
        ActivityBookList list = openBookList();
        // The chip only starts ChangeLanguage; the test builds that screen itself from the
        // recorded intent.
        list.findViewById(R.id.lang_layout).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeLanguage.class.getName(), next.getComponent().getClassName());
        ChangeLanguage screen = Robolectric.buildActivity(ChangeLanguage.class, next).setup().get();
        RecyclerView languages = screen.findViewById(R.id.languages);
        // Waiting for a holder at position 2 makes sure all three language rows are bound before
        // their texts and radios are read.
        AppHost.waitFor(() -> languages.getAdapter() != null && languages.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Urdu", rowText(languages, 0, R.id.language_name));
        assertEquals("English", rowText(languages, 1, R.id.language_name));
        assertEquals("Arabic", rowText(languages, 2, R.id.language_name));
        // The first row starts checked, matching the Urdu books the list was showing.
        assertTrue(radio(languages, 0).isChecked());

        // Tapping the row header, not the radio itself, moves the check. The idle lets the adapter
        // rebind before both radios are read.
        languages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.header).performClick();
        idle();
        assertTrue(radio(languages, 1).isChecked());
        assertFalse(radio(languages, 0).isChecked());

        // Confirming starts a new ActivityBookList and finishes the language screen, instead of
        // returning a result to the old list.
        screen.findViewById(R.id.select_lang).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityBookList.class.getName(), back.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        ActivityBookList english = Robolectric.buildActivity(ActivityBookList.class, back).setup().get();
        RecyclerView rows = english.findViewById(R.id.dataList);
        // The 11 items are five English books with separators plus the footer. The chip then names
        // the chosen language.
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals("Blessings of Sunnah", rowText(rows, 0, R.id.tvTitle));
        assertEquals("English", rowText(rows, 0, R.id.tvLanguage));
        assertEquals("English", ((TextView) english.findViewById(R.id.lang_name)).getText().toString());
    }

    /** A book's page downloads its PDF (and can cancel), then offers Read and shares the file and the link. */
    @Test
    public void bookDetailDownloadsCancelsReadsAndShares() throws Exception {
        ActivityBookDescription detail = openBookDetail(0);
        // The book passed in the intent is the key for finding its stored record and its download.
        Book book = (Book) detail.getIntent().getSerializableExtra("book_description_argument");
        TextView button = detail.findViewById(R.id.tvDownload);
        assertEquals("Download", button.getText().toString());

        // The first tap starts the download and turns the button into Cancel. The request is then
        // found through the download reference stored for the book's PDF URL.
        button.performClick();
        assertEquals("Cancel", button.getText().toString());
        String pdfUrl = DatabaseAdapter.getBookBeanFromNo(book.getId()).getPdfUrl();
        long id = MediaDownloadManager.getDownloadManager().getDownloadRefrenceFromUrl(pdfUrl);
        assertNotNull(shadowOf(downloads()).getRequest(id));

        // Cancelling asks for confirmation. Only after OK is the stored book record deleted and
        // the request removed from the download manager.
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMessageOk).performClick();
        assertEquals("Download", button.getText().toString());
        assertNull(DatabaseAdapter.getBookBeanFromNo(book.getId()));
        assertNull(shadowOf(downloads()).getRequest(id));

        // A fresh download, completed by hand, turns the same button into Read.
        downloadAndComplete(detail);
        assertEquals("Read", button.getText().toString());

        // Sharing the book wraps ACTION_SEND in a chooser. The file goes out as a content URI from
        // the app's provider, whose path ends with the downloaded file's name.
        detail.findViewById(R.id.tvShareBook).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telnero.molanailyasqadri.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("1001-1-ur.pdf"));

        // Sharing the link sends plain text: the title, a blank line, then the PDF URL.
        detail.findViewById(R.id.tvShareLink).performClick();
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sunnaton ki Barkatein\n\n" + pdfUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Read opens the downloaded PDF; GotoPage moves to a valid page and refuses empty or too large ones. */
    @Test
    public void readerShowsPdfPagesAndGoesToPage() throws Exception {
        // Book 2 sits at list row 4, since each book row is followed by a separator.
        ActivityBookDescription detail = openBookDetail(2);
        downloadAndComplete(detail);
        // Once the book is downloaded, the same button opens the reader instead of downloading
        // again. The file's path goes in the pathToFile extra, and the file must exist on disk.
        detail.findViewById(R.id.tvDownload).performClick();
        Intent read = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(new File(read.getStringExtra("pathToFile")).isFile());
        PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class, read).setup().get();
        TextView pageNumber = reader.findViewById(R.id.tvPageNumber);
        // The counter reads current page over page count, so this PDF has five pages.
        assertEquals("1 / 5", pageNumber.getText().toString());

        reader.findViewById(R.id.btnGotoPage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.edtPageNo);
        // Go with an empty field shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.btnGo).performClick();
        assertEquals("\u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u0635\u0641\u062d\u06c1 \u0646\u0645\u0628\u0631 \u0644\u06a9\u06be\u0626\u06d2\u06d4",
                ShadowToast.getTextOfLatestToast());
        // 6 is more than the 5 pages, so a different toast appears and the dialog stays open.
        number.setText("6");
        dialog.findViewById(R.id.btnGo).performClick();
        assertEquals("\u0627\u0633 \u062d\u0635\u0651\u06d2 \u0645\u06cc\u06ba \u062f\u0631\u062c \u06a9\u0631\u062f\u06c1 \u0635\u0641\u062d\u06c1 \u0633\u06d2 \u06a9\u0645 \u0635\u0641\u062d\u0627\u062a \u06c1\u06cc\u06ba\u06d4",
                ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // 4 is in range, so the dialog closes and the counter moves to 4 / 5.
        number.setText("4");
        dialog.findViewById(R.id.btnGo).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("4 / 5", pageNumber.getText().toString());
    }

    /**
     * Taps home tile 1 and builds the book list from the intent it started. It returns only once
     * more than one item exists and row 0 is bound, so callers can read the first book straight
     * away.
     */
    private ActivityBookList openBookList() throws Exception {
        Intent next = AppHost.tapHomeTile(1);
        assertEquals(ActivityBookList.class.getName(), next.getComponent().getClassName());
        ActivityBookList list = Robolectric.buildActivity(ActivityBookList.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.dataList);
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() > 1 && rows.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /** Taps the book on the given row of the list (rows alternate with separators) and opens its page. */
    private ActivityBookDescription openBookDetail(int book) throws Exception {
        RecyclerView rows = openBookList().findViewById(R.id.dataList);
        // Scrolling first gets the target row bound; a row far down would otherwise have no view
        // holder to click.
        rows.scrollToPosition(2 * book);
        AppHost.waitFor(() -> rows.findViewHolderForAdapterPosition(2 * book) != null);
        rows.findViewHolderForAdapterPosition(2 * book).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityBookDescription.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityBookDescription.class, next).setup().get();
    }

    /** Taps Download, then does the system's part: writes the file where the request points and reports completion. */
    private void downloadAndComplete(ActivityBookDescription detail) throws Exception {
        Book book = (Book) detail.getIntent().getSerializableExtra("book_description_argument");
        detail.findViewById(R.id.tvDownload).performClick();
        // The stored book record exists only after the Download tap above; its PDF URL is the key
        // for the download reference.
        String pdfUrl = DatabaseAdapter.getBookBeanFromNo(book.getId()).getPdfUrl();
        long id = MediaDownloadManager.getDownloadManager().getDownloadRefrenceFromUrl(pdfUrl);
        // The request's shadow gives the destination the app asked for and the URL to fetch.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads()).getRequest(id));
        File target = new File(request.getDestination().getPath());
        // The destination's directory may not exist yet, so it is created before copying.
        target.getParentFile().mkdirs();
        // The file is fetched from the request's URL and overwrites any earlier copy, as a
        // repeated download in the same test would leave one.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The broadcast carries the same id, which the app matches against its stored reference.
        // Idling delivers it before callers check the button.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    /**
     * The system download manager; its Robolectric shadow holds the enqueued requests.
     */
    private DownloadManager downloads() {
        return (DownloadManager) app.getSystemService(Activity.DOWNLOAD_SERVICE);
    }

    /**
     * Reads a text view in the row bound at that position. It fails with a null holder if the row
     * is not bound, so callers wait for binding first.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as rowText, returning the row's radio button.
     */
    private static RadioButton radio(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.radio_btn);
    }

    /**
     * Runs the tasks queued on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
