/*
 * Calls the static URL builders of Constants with a page number, page size, language, search text,
 * id list and type, and checks each query string. The type picks both the route and the name the
 * id list goes under; an empty search or id list drops its parameter.
 */
package com.telnero.molanailyasqadri.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request URL builders: route per type, search encoding, omitted values and filter lists.
 * Only route and query are compared, since the host part may point at the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    /**
     * Asserts the route is followed directly by "?", then returns everything from the first "?"
     * on; the message is the full URL, so a failure shows it.
     */
    private static String tail(String url, String route) {
        assertTrue(url, url.contains(route + "?"));
        return url.substring(url.indexOf('?'));
    }

    @Test
    public void categoryTypeUsesCategoryRouteEncodedSearchAndCatids() {
        // The search is form-encoded in UTF-8: the space becomes "+" and "&" becomes "%26". The
        // ids are joined with a bare comma.
        String url = Constants.getMediaDataURl(3, 20, "ur", "نماز & dua", Arrays.asList(4, 7), Constants.CATEGORY);
        assertEquals("?pn=3&ps=20&lang=ur&search=%D9%86%D9%85%D8%A7%D8%B2+%26+dua&catids=4,7",
                tail(url, "/medialibraryservice/appcategory/2"));

        // A null language leaves out lang; questions use route 21 where media use route 2.
        url = Constants.getQuestionAnswerDataURl(1, 10, null, "roza", Collections.singletonList(5), Constants.CATEGORY);
        assertEquals("?pn=1&ps=10&search=roza&catids=5", tail(url, "/medialibraryservice/appcategory/21"));
    }

    @Test
    public void programTypeUsesProgramRouteAndProgramId() {
        // With PROGRAMM the ids go out as programId, and the null language and null search are
        // both omitted.
        String url = Constants.getMediaDataURl(1, 20, null, null, Arrays.asList(8, 9), Constants.PROGRAMM);
        assertEquals("?pn=1&ps=20&programId=8,9", tail(url, "/medialibraryservice/programsmedia/mobile/app/2"));
    }

    @Test
    public void emptySearchAndFiltersAreLeftOut() {
        // A search of one space is dropped just as null and empty are, and an empty or null id
        // list drops catids and programId.
        for (String search : new String[]{null, "", " "}) {
            assertEquals("?pn=2&ps=20", tail(Constants.getMediaDataURl(2, 20, null, search,
                    Collections.<Integer>emptyList(), Constants.CATEGORY), "/appcategory/2"));
            assertEquals("?pn=2&ps=20", tail(Constants.getMediaDataURl(2, 20, null, search, null,
                    Constants.PROGRAMM), "/programsmedia/mobile/app/2"));
        }
    }

    @Test
    public void searchCompleteMarksTypeAndSendsProgramsAsProids() {
        assertEquals("?pn=1&ps=20&stype=cat&lang=en&search=a+b&catids=1,2", tail(Constants.getSearchcomplete(1, 20,
                "en", "a b", Arrays.asList(1, 2), Constants.CATEGORY), "/medialibraryservice/appcategory/2"));
        // A blank search is dropped; programs go out as proids with stype=pro on the allmedia
        // route.
        assertEquals("?pn=1&ps=20&stype=pro&proids=3", tail(Constants.getSearchcomplete(1, 20,
                null, " ", Collections.singletonList(3), Constants.PROGRAMM), "/medialibraryservice/allmedia/mobile/app/2"));
        // The Q&A search always sends its filters as categories, whatever the type.
        assertEquals("?pn=1&ps=20&stype=cat&search=wudu&catids=11,12", tail(Constants.getSearchQuestionAnscomplete(1, 20,
                null, "wudu", Arrays.asList(11, 12), Constants.PROGRAMM), "/medialibraryservice/allmedia/mobile/app/3"));
    }

    @Test
    public void bookUrlPutsBookLanguageAfterAuthor() {
        // lang comes from the last argument and sits after author=2, before the page parameters;
        // the Arabic search is UTF-8 percent-encoded.
        assertEquals("?author=2&lang=ur&pn=4&ps=20&search=%D8%AD%D8%AC", tail(Constants.getBookDataURl(4, 20, null,
                "حج", "ur"), "/wsbookslibrary/reqbooks"));
    }
}
