/*
 * Holds the fixed service endpoints, storage folders, argument keys, status strings and
 * notification identifiers that the rest of the app shares. The static builder methods start from
 * one of these bases, add page number and size, then an optional language, a URL-encoded search
 * term and a comma-joined id filter. Every finished string goes through ServiceUrl.resolve before
 * it is returned. The book helpers build remote thumbnail and PDF addresses from an id, a code and
 * the year of a timestamp, plus a matching local PDF file name.
 */
package com.telnero.molanailyasqadri.utilities;

import android.os.Environment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Constants {
    private static final String DOMAIN = "https://www.media-portal.example/";

    private static final String DOMAIN_STAGE = "https://staging.portal-backend.example/";

    public static final String BOOKS = "books";
    public static final String CATEGORY = "category";
    public static final String PROGRAMM = "program";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String QUESTION_ANSWER = "q_ans";
    public static final String QUESTION_ANSWER_sub= "q_ans_sub";

    public enum ButtonType{
        VIDEO, AUDIO, BOOKS
    }

    public static final String IMG_GALLARY_CATEGORY_URL = "https://data2.media-portal.example/mobile/static/images/apps/105/";
    public static final String IMG_URL = "https://data2.media-portal.example/mobile/static/images/apps/61/";
    /**
     * Same text as APPLICTION_PATH_MEDIA; the search builders add the appcategory or allmedia
     * segment to it themselves.
     */
    private static String SEARCH_COMPLETE = DOMAIN + "medialibraryservice/";
    private static final int APPLICATION_WEB_ID = 2;
    private static final int QUESTIONANS_APPLICATION_WEB_ID = 3;
    public static final String APPLICTION_PATH_MEDIA = DOMAIN + "medialibraryservice/";
    private static final String APPLICTION_PATH_BOOK = DOMAIN_STAGE + "wsbookslibrary/";
    /**
     * This base already carries a query string ("?author=" plus the app id), so getBookDataURl
     * adds every further parameter with '&'.
     */
    private static final String BOOK_APPLICATION_PATH = APPLICTION_PATH_BOOK + "reqbooks?author=" + APPLICATION_WEB_ID;
    public static final String LANG_URL = APPLICTION_PATH_BOOK + "languagecount/" + APPLICATION_WEB_ID;
    private static final String MEDIA_APPLICATION_PATH = APPLICTION_PATH_MEDIA + "appcategory/" + APPLICATION_WEB_ID;
    private static final String QUESTION_MEDIA_APPLICATION_PATH = APPLICTION_PATH_MEDIA + "appcategory/" + APPLICATION_WEB_ID;
    private static String QUESTION_ANSWER_MEDIA_APPLICATION_PATH = APPLICTION_PATH_MEDIA + "appcategory/21";
    public static final String NEW_MEDIA_APPLICATION_PATH_CAT = APPLICTION_PATH_MEDIA + "category/app/" + 3;
    public static final String QUESTION_ANSWER_PROGRAMM_PATH = APPLICTION_PATH_MEDIA + "programs/app/" + QUESTIONANS_APPLICATION_WEB_ID;
    public static final String MEDIA_APPLICATION_PATH_CAT = APPLICTION_PATH_MEDIA + "category/app/" + APPLICATION_WEB_ID;
    public static final String NEW_QUESTION_MEDIA_APPLICATION_PATH_CAT = APPLICTION_PATH_MEDIA + "category/app/21";
    public static final String QUESTION_MEDIA_APPLICATION_PATH_CAT = APPLICTION_PATH_MEDIA + "category/app/" + APPLICATION_WEB_ID;
    public static final String PROGRAMM_PATH = APPLICTION_PATH_MEDIA + "programs/app/" + APPLICATION_WEB_ID;
    /**
     * Used by both getMediaDataURl and getQuestionAnswerDataURl whenever the type is not CATEGORY.
     */
    private static final String MEDIA_PROGRAM_PATH = DOMAIN + "medialibraryservice/programsmedia/mobile/app/" + APPLICATION_WEB_ID;
    public static final String SPIRITUAL_DATA_PATH = DOMAIN + "wsameereahlesunnat/getspiritualinfo";


    /**
     * Read once, when the class is first loaded, so the three data paths below keep whatever
     * storage path the device reported at that moment.
     */
    private static final String SD_CARD = Environment.getExternalStorageDirectory().getPath(); //Path of the primary external storage
    /**
     * If the storage root were "/storage/emulated/0", this would be "/storage/emulated/0/Scholar
     * Archive/Audio"; the video and book paths differ only in the last folder.
     */
    public static final String AUDIO_DATA_PATH = SD_CARD+"/"+"Scholar Archive"+"/"+"Audio";
    public static final String VIDEO_DATA_PATH = SD_CARD+"/"+"Scholar Archive"+"/"+"Video";
    public static final String BOOK_DATA_PATH = SD_CARD+"/"+"Scholar Archive"+"/"+"PDF";
    private static final String SD_CARD_FOLDER = "Scholar Archive";
    public static final String THUMBNAIL_FOLDER = "mediathumbs";
    public static final String THUMBNAIL_NAME = "thumb_";

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_BOOK = 2;

    public static final String LANGUAGE_URDU = "ur";
    public static final String LANGUAGE_ENGLISH = "en";

    public static final String BOOK_CODE = "BookCode";
    public static final String BOOK_LANG = "BookLang";

    public static final int REQUEST_PERMISSION_CODE = 1;
    public static final int QUESTION_ANS = 406;

    public static final String PARENT_ID = "parent_id";
    public static final String BOOK_DESCRIPTION_ARGUMENT = "book_description_argument";

    public static final String STATUS_FAILED = "status_failed";
    public static final String STATUS_PAUSED = "status_paused";
    public static final String STATUS_PENDING = "status_pending";
    public static final String STATUS_RUNNING = "status_running";
    public static final String STATUS_SUCCESSFUL = "status_successful";
    public static final String STATUS_EMPTY = "status_empty";

    public static final String MEDIA_DESCRIPTION_ARGUMENT = "media_description_argument";
    public static final String VIDEO_ARGUMENT = "agument_video_url";
    public static final String ABOUT_FRAGMMENT_ARGUMENT = "about_fragment_argument";

    /**
     * Fields declared in an interface are implicitly public, static and final, so these act as
     * plain constants.
     */
    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
        public static int FOREGROUND_SERVICE_MEDIA_PLAYBACK = 102;
    }

    public interface ACTION {
        public static String MAIN_ACTION = "com.marothiatechs.customnotification.action.main";
        public static String PLAY_ACTION = "com.marothiatechs.customnotification.action.play";
        public static String NEXT_ACTION = "com.marothiatechs.customnotification.action.next";
        public static String STARTFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.stopforeground";
        public static String INIT_ACTION = "com.marothiatechs.customnotification.action.init";
        public static String PAUSE= "com.marothiatechs.customnotification.action.pause";
    }


    public static final String footHtml= "</body></html>";
    public static final String FIREBASE_NOTIFICATION_TOPIC = "scholarupdates_Android";
    public static final String FIREBASE_NOTIFICATION_NEWS = "scholarnews";

    public static final String FIREBASE_NOTIFICATION_TOPIC_T = "Scholarupdates_test";
    public static final String FIREBASE_NOTIFICATION_NEWS_T = "scholarnewstest";

    /**
     * Only an exact CATEGORY match selects the category base; any other type string, PROGRAMM
     * included, selects the program base. The type must not be null, because equals is called on
     * it.
     */
    public static String getQuestionAnswerDataURl(int pgno, int pageSize, String lang, String searchString, List<Integer> filterList, String type){
        String path;
        if (type.equals(Constants.CATEGORY))
            path = QUESTION_ANSWER_MEDIA_APPLICATION_PATH + "?pn=" + pgno + "&ps=" + pageSize;
        else
            path = Constants.MEDIA_PROGRAM_PATH + "?pn=" + pgno + "&ps=" + pageSize;
        if (lang != null) {
            path += "&lang=" + lang;
        }
        // Null, "" and a single space are skipped, but other blank input such as two spaces is
        // still encoded and sent.
        if (searchString != null && !searchString.equals("") && !searchString.equals(" ")) {
            try {
                // URLEncoder uses form encoding, so a space becomes '+' and non-ASCII letters
                // become %-escaped UTF-8 bytes.
                path += "&search=" + URLEncoder.encode(searchString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (type.equals(Constants.CATEGORY)) {
            if (filterList != null && !filterList.isEmpty()) {
                // The same id list goes out under catids for categories and programId for
                // programs.
                path += "&catids=";
                for (Integer catId : filterList) {
                    path += catId + ",";
                }
                // Drops the trailing comma left by the loop: ids [4, 9] give "&catids=4,9," and
                // then "&catids=4,9". A null or empty list adds no parameter at all.
                path = path.substring(0, (path.length() - 1));
            }
        }
        else {
            if (filterList != null && !filterList.isEmpty()) {
                path += "&programId=";
                for (Integer catId : filterList) {
                    path += catId + ",";
                }
                path = path.substring(0, (path.length() - 1));
            }
        }
        return ServiceUrl.resolve(path);
    }

    /**
     * Same steps as getQuestionAnswerDataURl, except that the category branch starts from
     * MEDIA_APPLICATION_PATH.
     */
    public static String getMediaDataURl(int pgno, int pageSize, String lang, String searchString, List<Integer> filterList,String type){
        String path;
        if (type.equals(Constants.CATEGORY))
            path = MEDIA_APPLICATION_PATH + "?pn=" + pgno + "&ps=" + pageSize;
        else
            path = Constants.MEDIA_PROGRAM_PATH + "?pn=" + pgno + "&ps=" + pageSize;
        if (lang != null) {
            path += "&lang=" + lang;
        }
        if (searchString != null && !searchString.equals("") && !searchString.equals(" ")) {
            try {
                path += "&search=" + URLEncoder.encode(searchString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (type.equals(Constants.CATEGORY)) {
            if (filterList != null && !filterList.isEmpty()) {
                path += "&catids=";
                for (Integer catId : filterList) {
                    path += catId + ",";
                }
                path = path.substring(0, (path.length() - 1));
            }
        }
        else {
            if (filterList != null && !filterList.isEmpty()) {
                path += "&programId=";
                for (Integer catId : filterList) {
                    path += catId + ",";
                }
                path = path.substring(0, (path.length() - 1));
            }
        }
        return ServiceUrl.resolve(path);
    }

    /**
     * Picks the search base by type: CATEGORY gives the appcategory path with stype=cat, and any
     * other type gives the allmedia path with stype=pro.
     */
    public static String getSearchcomplete(int pgno, int pageSize, String lang, String searchString, List<Integer> filterList, String type){
        String path;
        if (type.equals(Constants.CATEGORY))
            path = SEARCH_COMPLETE + "appcategory/"+APPLICATION_WEB_ID + "?pn=" + pgno + "&ps=" + pageSize + "&stype=cat";
        else
            path = SEARCH_COMPLETE + "allmedia/mobile/app/" + APPLICATION_WEB_ID + "?pn=" + pgno + "&ps=" + pageSize + "&stype=pro";
        if (lang != null) {
            path += "&lang=" + lang;
        }
        if (searchString != null && !searchString.equals("") && !searchString.equals(" ")) {
            try {
                path += "&search=" + URLEncoder.encode(searchString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (type.equals(Constants.CATEGORY)) {
            if (filterList != null && !filterList.isEmpty()) {
                path += "&catids=";
                for (Integer catId : filterList) {
                    path += catId + ",";
                }
                path = path.substring(0, (path.length() - 1));
            }
        }
        else {
            if (filterList != null && !filterList.isEmpty()) {
                // Program ids are sent as proids here, where the media builders use programId.
                path += "&proids=";
                for (Integer catId : filterList) {
                    path += catId + ",";
                }
                path = path.substring(0, (path.length() - 1));
            }
        }
        return ServiceUrl.resolve(path);
    }

    public static String getSearchQuestionAnscomplete(int pgno, int pageSize, String lang, String searchString, List<Integer> filterList, String type){
        // Ignores its type argument; the path always uses the allmedia endpoint with the
        // question-answer app id, stype=cat and any ids under catids.
        String path = SEARCH_COMPLETE + "allmedia/mobile/app/"+QUESTIONANS_APPLICATION_WEB_ID + "?pn=" + pgno + "&ps=" + pageSize + "&stype=cat";

        if (lang != null) {
            path += "&lang=" + lang;
        }
        if (searchString != null && !searchString.equals("") && !searchString.equals(" ")) {
            try {
                path += "&search=" + URLEncoder.encode(searchString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (filterList != null && !filterList.isEmpty()) {
            path += "&catids=";
            for (Integer catId : filterList) {
                path += catId + ",";
            }
            path = path.substring(0, (path.length() - 1));
        }
        return ServiceUrl.resolve(path);
    }

    public static String getBookDataURl(int pgno, int pageSize, String lang, String searchString, String bookLang){
        // bookLang is always written, even when null, in which case the text "null" is added. A
        // non-null lang then adds a second lang parameter after it.
        String path = BOOK_APPLICATION_PATH + "&lang="+bookLang + "&pn=" + pgno + "&ps=" + pageSize;
        if (lang != null) {
            path += "&lang=" + lang;
        }
        if (searchString != null && !searchString.equals("") && !searchString.equals(" ")) {
            try {
                path += "&search=" + URLEncoder.encode(searchString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ServiceUrl.resolve(path);
    }

    /**
     * Only the year of currenDate is used, taken in the device's default time zone. For id 57 and
     * code "ur" the URL ends in "/Read/ur/<year>/57/bt57.jpg".
     */
    public static String getThumbnailUrlForBook(int id,String booCode, long currenDate){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(currenDate));
        return ServiceUrl.resolve("https://data2.media-portal.example/Data/Books/Read/"+booCode+"/"+cal.get(Calendar.YEAR)+"/"+id+"/bt"+id+".jpg");
    }

    /**
     * Builds the download address from the code, the year of currenDate, the id and the part
     * number; id 57, part 2 ends in "/pdf/<year>/57-2.pdf".
     */
    public static String getPDFUrlForBook(int id,String booCode, int partNo, long currenDate){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(currenDate));
        return ServiceUrl.resolve("https://data2.media-portal.example/Data/Books/Download/"+booCode+"/pdf/"+cal.get(Calendar.YEAR)+"/"+id+"-"+partNo+".pdf");
    }

    /**
     * Local name for a downloaded part. Unlike the remote name it includes the code, so id 57,
     * part 2, code "ur" gives "57-2-ur.pdf".
     */
    public static String getPDFNameForBook(int id,String booCode, int partNo){
        return id+"-"+partNo+"-"+booCode+".pdf";
    }

}
