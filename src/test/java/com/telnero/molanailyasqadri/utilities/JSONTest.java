/*
 * Checks how the JSON helper parses server replies, using reply objects built in code. The media
 * and category builders produce items with every key the parsers read. names flattens parsed
 * CategoryMedia into "id:value:count" strings, so a whole list can be compared as one string. The
 * tests cover media order and the optional publish date, the whole list failing on a missing
 * required key, the status reader, filtering and sorting of top-level categories, picking
 * subcategories by parent id, and mapping book fields.
 */
package com.telnero.molanailyasqadri.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telnero.molanailyasqadri.serverbeans.Book;
import com.telnero.molanailyasqadri.serverbeans.Media;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parsing of server replies: required and optional keys, the status, category filtering and order, books. */
@RunWith(RobolectricTestRunner.class)
public class JSONTest {

    private static JSONObject media(int id, String title) throws JSONException {
        return new JSONObject().put("id", id).put("nameInNative", title).put("nameInRoman", "r")
                .put("shortUrl", "s").put("thumbnailUrl", "https://h/t" + id + ".jpg").put("mediaType", "Bayan")
                .put("duration", "01:02").put("fileType", "Audio").put("mediaUrl", "null")
                .put("audioUrl", "https://h/a" + id + ".mp3").put("mediaDetail", "d").put("fileSize", "3 MB")
                .put("featured", false);
    }

    private static JSONObject category(int id, int parentId, String name) throws JSONException {
        // countMedia is id × 10, so a count in the output points back to its id; for example,
        // category 4 gives 40.
        return new JSONObject().put("id", id).put("parentId", parentId).put("mediaType", name).put("countMedia", id * 10);
    }

    private static List<String> names(List<CategoryMedia> list) {
        List<String> names = new ArrayList<>();
        // For example, category(4, 0, "Hajj") becomes "4:Hajj:40".
        for (CategoryMedia c : list) names.add(c.getId() + ":" + c.getValue() + ":" + c.getMediaCount());
        return names;
    }

    @Test
    public void publishDateIsOptionalAndOrderFollowsArray() throws JSONException {
        // Only the first item carries media_publish_date, so the second shows how an item without
        // it is parsed.
        JSONObject reply = new JSONObject().put("appListMediaResponses",
                new JSONArray().put(media(5, "first").put("media_publish_date", "1700000000000")).put(media(3, "second")));
        List<Media> list = JSON.getMediaBeanListFromJSONArray(JSON.getMediaJSONArray(reply));
        assertEquals(2, list.size());
        assertEquals("first", list.get(0).getTitle());
        assertEquals("1700000000000", list.get(0).getMedia_publish_date());
        assertEquals(3, list.get(1).getId());
        assertEquals("", list.get(1).getMedia_publish_date());
        assertEquals("https://h/a3.mp3", list.get(1).getAudioUrl());
        assertEquals("Audio", list.get(1).getFileType());
        // A null array yields an empty list rather than an exception.
        assertTrue(JSON.getMediaBeanListFromJSONArray(null).isEmpty());
    }

    @Test
    public void itemMissingARequiredKeyFailsTheList() throws JSONException {
        JSONObject incomplete = media(2, "b");
        // Removing one key from the second item makes the whole call throw, instead of returning
        // just the first item.
        incomplete.remove("featured");
        try {
            JSON.getMediaBeanListFromJSONArray(new JSONArray().put(media(1, "a")).put(incomplete));
            fail("featured is required");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void statusIsReadAndMissingStatusThrows() throws JSONException {
        assertEquals(200, JSON.getJSONResponseStatus(new JSONObject("{\"status\":200}")));
        try {
            // A reply without "status" throws JSONException rather than giving a default value.
            JSON.getJSONResponseStatus(new JSONObject("{\"categoryResponses\":[]}"));
            fail("status is required");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void topLevelCategoriesAreTrimmedAndSortedByName() throws JSONException {
        // Sehri has parent 2, so it is not top-level, and " Roza " carries spaces that should be
        // trimmed.
        JSONArray array = new JSONArray().put(category(2, 0, " Roza ")).put(category(21, 2, "Sehri"))
                .put(category(1, 0, "Namaz")).put(category(4, 0, "Hajj"));
        // Only parentId 0 entries remain, trimmed and sorted by name: Hajj, Namaz, Roza, which
        // gives ids 4, 1, 2 instead of the input order 2, 1, 4.
        assertEquals("[4:Hajj:40, 1:Namaz:10, 2:Roza:20]", names(JSON.getCategoryMediaBeanListFromJSONArray(array)).toString());
    }

    @Test
    public void subCategoriesAreThoseOfTheParentInServerOrder() throws JSONException {
        JSONArray array = new JSONArray().put(category(1, 0, "Namaz")).put(category(12, 1, "Sajda"))
                .put(category(21, 2, "Sehri")).put(category(11, 1, "Wudu"));
        // The parent id is passed as the string "1"; 12 and 11 are kept in input order even though
        // 11 is smaller, while the parent itself and Sehri (parent 2) are left out.
        assertEquals("[12:Sajda:120, 11:Wudu:110]", names(JSON.getCategoryMediaBeanListFromJSONArray(array, "1")).toString());
    }

    @Test
    public void bookTakesNormalNameAsTitleAndNativeNameSeparately() throws JSONException {
        // createdDate is a long in milliseconds; bookId (77) is a separate field from id (9).
        JSONObject book = new JSONObject().put("id", 9).put("nativeName", "نماز کے احکام").put("normalName", "Namaz ke Ahkam")
                .put("description", "d").put("createdDate", 1577836800000L).put("totalPages", 120)
                .put("readingType", "pdf").put("bookId", 77).put("language", "ur").put("bookJildNo", 2);
        // Books are read from the array under the "books" key of the reply.
        List<Book> books = JSON.getBookBeanListFromJSONArray(JSON.getBookJSONArray(new JSONObject().put("books", new JSONArray().put(book))));
        Book b = books.get(0);
        // The title comes from normalName; nativeName goes to getTitleInNative, bookJildNo to
        // getJild and totalPages to getPages.
        assertEquals("Namaz ke Ahkam", b.getTitle());
        assertEquals("نماز کے احکام", b.getTitleInNative());
        assertEquals(1577836800000L, b.getCreatedDate());
        assertEquals(77, b.getBookId());
        assertEquals(2, b.getJild());
        assertEquals(120, b.getPages());
        assertEquals("ur", b.getLanguage());
    }
}
