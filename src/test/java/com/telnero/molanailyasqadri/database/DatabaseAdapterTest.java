/*
 * Each test resets the statically held helper and reopens the database for the current
 * application. It then works only through DatabaseAdapter's static methods. media() builds an
 * unsaved "ur" bean whose URLs come from its number. The tests cover about rows seeded per
 * language, audio and video flags choosing list membership, updates matched by stored id,
 * filtering by language, rejection of a null title, and book rows with their bulk delete.
 */
package com.telnero.molanailyasqadri.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telnero.molanailyasqadri.AppHost;
import com.telnero.molanailyasqadri.database.beans.AboutBean;
import com.telnero.molanailyasqadri.database.beans.BookBean;
import com.telnero.molanailyasqadri.database.beans.MediaBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database: about rows seeded from the SQL asset, media download flags, book rows. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

    @Before
    public void freshDatabase() throws Exception {
        // The helper is kept statically; each test starts from this test's application, as a new process would.
        AppHost.startProcess();
        // init must follow the reset so the helper is rebuilt for this test's application.
        DatabaseAdapter.init(RuntimeEnvironment.getApplication());
    }

    private static MediaBean media(int no, String title, int audio, int video) {
        return new MediaBean(0, no, title, "d", "3 MB", "ur", "https://h/t.jpg", "Bayan", "01:02", "Audio",
                audio, video, "https://h/v" + no + ".mp4", "https://h/a" + no + ".mp3");
    }

    private static List<String> titles(List<MediaBean> list) {
        List<String> titles = new ArrayList<>();
        for (MediaBean m : list) titles.add(m.getTitle());
        return titles;
    }

    @Test
    public void aboutRowsComeFromTheAssetScriptPerLanguage() {
        List<String> en = new ArrayList<>();
        for (AboutBean bean : DatabaseAdapter.getAboutBeanList("en")) en.add(bean.getName());
        // The English names come back in this order.
        assertEquals("[Biography, Education, Teachings, Books]", en.toString());
        List<AboutBean> ur = DatabaseAdapter.getAboutBeanList("ur");
        assertEquals(4, ur.size());
        assertEquals("سوانح حیات", ur.get(0).getName());
        assertTrue(ur.get(0).getText().startsWith("<h3>سوانح حیات</h3>"));
        // A language with no rows gives an empty list, not null.
        assertTrue(DatabaseAdapter.getAboutBeanList("ar").isEmpty());
    }

    @Test
    public void mediaFlagsDecideTheAudioAndVideoLists() {
        DatabaseAdapter.addMediaData(media(11, "audio only", 1, 0));
        DatabaseAdapter.addMediaData(media(12, "video only", 0, 1));
        // A row appears in a list only when that list's flag is 1.
        assertEquals("[audio only]", titles(DatabaseAdapter.getMediaBeanListAudio("ur")).toString());
        assertEquals("[video only]", titles(DatabaseAdapter.getMediaBeanListVideo("ur")).toString());

        // As the media screen does: read the stored row, change a flag, update it.
        MediaBean stored = DatabaseAdapter.getMediaBeanFromNo(11);
        stored.setVideoBoolean(true);
        stored.setAudioBoolean(false);
        // One row changed; the URL check after it shows fields not touched survive the update.
        assertEquals(1, DatabaseAdapter.updateMediaData(stored));
        assertEquals("[]", titles(DatabaseAdapter.getMediaBeanListAudio("ur")).toString());
        // Row 11 now has only the video flag, so it joins row 12 there, listed before it.
        assertEquals("[audio only, video only]", titles(DatabaseAdapter.getMediaBeanListVideo("ur")).toString());
        assertEquals("https://h/a11.mp3", DatabaseAdapter.getMediaBeanFromNo(11).getAudioUrl());

        // A bean not stored yet (id 0) updates nothing.
        assertEquals(0, DatabaseAdapter.updateMediaData(media(12, "changed", 1, 1)));
        // After this delete, only row 11 remains, giving a count of 1.
        DatabaseAdapter.deleteMediaBeanFromNo(12);
        assertNull(DatabaseAdapter.getMediaBeanFromNo(12));
        assertEquals(1, DatabaseAdapter.getMediaBeanCount());
    }

    @Test
    public void audioAndVideoListsHoldOnlyTheAskedLanguage() {
        DatabaseAdapter.addMediaData(media(14, "urdu", 1, 1));
        DatabaseAdapter.addMediaData(new MediaBean(0, 15, "english", "d", "3 MB", "en", "https://h/t.jpg", "Bayan",
                "01:02", "Audio", 1, 1, "https://h/v15.mp4", "https://h/a15.mp3"));
        // Both rows have both flags, so each list differs only in the language asked for.
        assertEquals("[urdu]", titles(DatabaseAdapter.getMediaBeanListAudio("ur")).toString());
        assertEquals("[english]", titles(DatabaseAdapter.getMediaBeanListVideo("en")).toString());
    }

    @Test
    public void mediaWithAMissingValueIsNotStored() {
        MediaBean noTitle = media(13, null, 1, 0);
        // A bean without a title gives -1, and the lookup confirms nothing was stored.
        assertEquals(-1, DatabaseAdapter.addMediaData(noTitle));
        assertNull(DatabaseAdapter.getMediaBeanFromNo(13));
    }

    @Test
    public void bookRowsRoundTripAndDeletePreviousBooksEmptiesTheTable() {
        // The created date is larger than an int can hold, so reading it back checks it is stored
        // as a long.
        DatabaseAdapter.addBookData(new BookBean(0, 9, "Namaz", "نماز", "d", 1577836800000L, 120, "pdf", 77, "ur", 2,
                "https://h/9-2.pdf"));
        DatabaseAdapter.addBookData(new BookBean(0, 10, "Roza", "روزہ", "d", 1L, 30, "pdf", 78, "en", 1, "https://h/10-1.pdf"));
        BookBean book = DatabaseAdapter.getBookBeanFromNo(9);
        assertEquals("نماز", book.getNameNative());
        assertEquals(1577836800000L, book.getCreatedDate());
        assertEquals(77, book.getBookId());
        assertEquals(2, book.getJild());
        assertEquals("https://h/9-2.pdf", book.getPdfUrl());
        // Book 10 is counted too, although it was added with "en" where book 9 has "ur".
        assertEquals(2, DatabaseAdapter.getBookBeanList("ur").size());

        // Empties the book table: both the list and the lookup by number come back empty.
        DatabaseAdapter.deletePreviousBooks();
        assertTrue(DatabaseAdapter.getBookBeanList("ur").isEmpty());
        assertNull(DatabaseAdapter.getBookBeanFromNo(9));
    }
}
