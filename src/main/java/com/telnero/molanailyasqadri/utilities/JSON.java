/*
 * Turns the server's JSON replies into the app's beans. The get...JSONArray helpers pull a named
 * array out of a reply object, the ...ListFromJSONArray methods walk that array, and they hand
 * each element to a matching ...FromJSONObject converter. Small getters read single fields such as
 * the status code, notification type and news title or url. The class holds only key constants and
 * static methods, so calls need no set order. Most reads use the throwing org.json getters, so one
 * absent or mistyped field raises JSONException and abandons the whole list being built.
 */
package com.telnero.molanailyasqadri.utilities;

import com.telnero.molanailyasqadri.database.beans.LanguageBean;
import com.telnero.molanailyasqadri.serverbeans.Book;
import com.telnero.molanailyasqadri.serverbeans.Media;
import com.telnero.molanailyasqadri.serverbeans.SpritualLife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON {
    //List Media bean
    private static final String JSON_KEY_ID = "id";
    private static final String JSON_KEY_NAME_NATIVE = "nativeName";
    private static final String JSON_KEY_NAME_NORMAL = "normalName";
    private static final String ENABLE = "enabled";
    private static final String JSON_KEY_NAME_IN_NATIVE = "nameInNative";
    private static final String JSON_KEY_NAME_IN_ROMAN = "nameInRoman";
    private static final String JSON_KEY_SHORT_URL = "shortUrl";
    private static final String JSON_KEY_THUMBNAIL_URL = "thumbnailUrl";
    /**
     * Same key value as JSON_KEY_THUMBNAIL_URL, so media objects (read through this constant) and
     * program objects (read through the other) take their thumbnail from the same field.
     */
    private static final String THUMBNAIL_URL = "thumbnailUrl";
    /**
     * Shares its value with JSON_KEY_MEDIA_CAT_NAME, so a media object's category and a category
     * object's name both come from the mediaType field.
     */
    private static final String JSON_KEY_CATEGORY = "mediaType";
    private static final String JSON_KEY_DURATION = "duration";
    private static final String JSON_KEY_FILE_TYPE = "fileType";
    private static final String JSON_KEY_MEDIA_URL = "mediaUrl";
    /**
     * The only optional media field; it is read behind a has() check.
     */
    private static final String JSON_KEY_MEDIA_PUBLISH_DATE = "media_publish_date";
    private static final String JSON_KEY_MEDIA_AUDIO_URL = "audioUrl";
    private static final String JSON_KEY_MEDIA_DESCRIPTION = "mediaDetail";
    private static final String JSON_KEY_MEDIA_FILESIZE = "fileSize";
    private static final String JSON_KEY_MEDIA_CAT_NAME = "mediaType";
    private static final String JSON_KEY_FEATURED = "featured";

    private static final String JSON_KEY_TYPE = "type";
    private static final String JSON_PARENT_ID = "parentId";

    //GET BOOK JSON BEAN
    private static final String JSON_KEY_CREATED_DATE = "createdDate";
    private static final String JSON_KEY_PAGES = "totalPages";
    private static final String JSON_KEY_READING_TYPE = "readingType";
    private static final String JSON_KEY_BOOK_ID = "bookId";
    private static final String JSON_KEY_LANGUAGE = "language";
    private static final String JSON_KEY_JILD_NO = "bookJildNo";

    //GET NEWS JSON BEAN
    private static final String JSON_NEWS_TITLE = "title";
    private static final String JSON_NEWS_URL = "url";
    private static final String JSON_KEY_DESCRIPTION = "description";
    private static final String JSON_KEY_STATUS = "status";


    private static final String JSON_KEY_MEDIA_DATA_ARRAY = "appListMediaResponses";
    private static final String JSON_KEY_MEDIA_CATEGORIES_ARRAY = "categoryResponses";
    private static final String JSON_KEY_MEDIA_PROGRAMM_ARRAY = "programResponses";
    private static final String JSON_KEY_BOOK_DATA_ARRAY = "books";
    private static final String JSON_KEY_LANG_ARRAY = "languageTotalResponses";

    private static final String JSON_KEY_SPIRITUAL_DATA_ARRAY = "categoryImages";

    /**
     * Builds one Media from a server media object. Every key read here except media_publish_date
     * must be present with a usable type, or JSONException is thrown.
     */
    public static Media getMediaBeanFromJSONObject(JSONObject jsonObject) throws JSONException {
        // Roman name, short url and featured flag are read but not passed on
        int jsonID =jsonObject.getInt(JSON_KEY_ID);
        String jsonNativeName =jsonObject.getString(JSON_KEY_NAME_IN_NATIVE);
        String _romanName =jsonObject.getString(JSON_KEY_NAME_IN_ROMAN);
        String _shortUrl =jsonObject.getString(JSON_KEY_SHORT_URL);
        String jsonThumbnailUrl=jsonObject.getString(THUMBNAIL_URL);
        String jsonCategory=jsonObject.getString(JSON_KEY_CATEGORY);
        String jsonDuration=jsonObject.getString(JSON_KEY_DURATION);
        String jsonFileType=jsonObject.getString(JSON_KEY_FILE_TYPE);
        String jsonMediaUrl=jsonObject.getString(JSON_KEY_MEDIA_URL);
        String jsonAudioUrl=jsonObject.getString(JSON_KEY_MEDIA_AUDIO_URL);
        String jsonDescription=jsonObject.getString(JSON_KEY_MEDIA_DESCRIPTION);
        String jsonSize=jsonObject.getString(JSON_KEY_MEDIA_FILESIZE);
        boolean jsonFvt=jsonObject.getBoolean(JSON_KEY_FEATURED);
        // A missing publish date becomes an empty string instead of an exception, so replies
        // without that field still parse.
        String jsonPublishingDate   = "";
        if(jsonObject.has(JSON_KEY_MEDIA_PUBLISH_DATE)) {
            jsonPublishingDate=jsonObject.getString(JSON_KEY_MEDIA_PUBLISH_DATE);
        }

        return new Media(jsonID, jsonNativeName, jsonThumbnailUrl, jsonCategory, jsonDuration,
                jsonFileType, jsonMediaUrl, jsonAudioUrl, jsonDescription, jsonSize, jsonPublishingDate);
    }

    /**
     * A null or empty array gives an empty mutable list, never null. Array order is kept, and the
     * first element that fails to convert throws and discards the elements already built.
     */
    public static List<Media> getMediaBeanListFromJSONArray(JSONArray jsonArray) throws JSONException {
        List<Media> mediaList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Define retrieve MediaBean from json object
                Media media = getMediaBeanFromJSONObject(jsonArray.getJSONObject(i));
                // Add media detail to list of media
                mediaList.add(media);
            }
        }
        return mediaList;
    }


    //GET CATEGORY JSON BEAN

    public static CategoryMedia getCategoryMediaBeanFromJSONObject(JSONObject jsonObject) throws JSONException {
        // countMedia and parentId must both be present as ints, and surrounding whitespace is
        // stripped from the mediaType name.
        int jsonIDMC =jsonObject.getInt(JSON_KEY_ID);
        String jsonAppNameMC =jsonObject.getString(JSON_KEY_MEDIA_CAT_NAME).trim();
        int jsonParentIDMMC =jsonObject.getInt(JSON_PARENT_ID);
        int jsonMediaCountMC=jsonObject.getInt("countMedia");
        return new CategoryMedia(jsonIDMC, jsonAppNameMC, jsonParentIDMMC,jsonMediaCountMC);
    }

    /**
     * Keeps only elements whose parentId, read as a string, equals "0", then sorts them. An
     * element without parentId throws here, before conversion.
     */
    public static List<CategoryMedia> getCategoryMediaBeanListFromJSONArray(JSONArray jsonArrayMC) throws JSONException {
        List<CategoryMedia> mediaListMC = new ArrayList<>();
        if (jsonArrayMC != null && jsonArrayMC.length() > 0) {
            for (int i = 0; i < jsonArrayMC.length(); i++) {
                JSONObject jsonObjectMC=jsonArrayMC.getJSONObject(i);
                // Only top level categories
                if(jsonObjectMC.getString("parentId").equals("0")) {
                    CategoryMedia categoryMedia = getCategoryMediaBeanFromJSONObject(jsonArrayMC.getJSONObject(i));
                    // Add categoryMedia detail to list of media
                    mediaListMC.add(categoryMedia);
                }
            }
        }

        // Comparator.comparing orders ascending by getValue's natural ordering. Collections.sort
        // is stable, so categories with equal values keep their array order; an empty list is left
        // as is.
        Collections.sort(mediaListMC, Comparator.comparing(CategoryMedia::getValue));

        return mediaListMC;
    }

    //FETCHING SUB CATEGORY
    public static List<CategoryMedia> getCategoryMediaBeanListFromJSONArray(JSONArray jsonArrayMC, String parentId) throws JSONException {
        List<CategoryMedia> mediaListMC = new ArrayList<>();
        if (jsonArrayMC != null && jsonArrayMC.length() > 0) {
            for (int i = 0; i < jsonArrayMC.length(); i++) {
                JSONObject jsonObjectMC=jsonArrayMC.getJSONObject(i);
                if(jsonObjectMC.getString("parentId").equals(parentId)) {
                    CategoryMedia categoryMedia = getCategoryMediaBeanFromJSONObject(jsonArrayMC.getJSONObject(i));
                    // Add categoryMedia detail to list of media
                    mediaListMC.add(categoryMedia);
                }
            }
        }
        return mediaListMC;
    }

    //GET PROGRAMM JSON BEAN
    public static CategoryMedia getProgrammMediaBeanFromJSONObject(JSONObject jsonObject) throws JSONException {
        int jsonID =jsonObject.getInt(JSON_KEY_ID);
        String jsonAppName =jsonObject.getString(JSON_KEY_NAME_IN_ROMAN);
        String jsonThumbnailUrl =jsonObject.getString(JSON_KEY_THUMBNAIL_URL);
        return new CategoryMedia(jsonID, jsonAppName, jsonThumbnailUrl);
    }

    public static List<CategoryMedia> getProgrammMediaBeanListFromJSONArray(JSONArray jsonArray) throws JSONException {
        List<CategoryMedia> mediaList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CategoryMedia categoryMedia = getProgrammMediaBeanFromJSONObject(jsonArray.getJSONObject(i));
                mediaList.add(categoryMedia);
            }
        }
        return mediaList;
    }



    //GET BOOK JSON BEAN

    public static Book getBookBeanFromJSONObject(JSONObject jsonObject) throws JSONException {
        int jsonID =jsonObject.getInt(JSON_KEY_ID);
        String jsonNativeName =jsonObject.getString(JSON_KEY_NAME_NATIVE);
        String _romanName =jsonObject.getString(JSON_KEY_NAME_NORMAL);
        String _description=jsonObject.getString(JSON_KEY_DESCRIPTION);
        long _createdDate=jsonObject.getLong(JSON_KEY_CREATED_DATE);
        int _pagesNo=jsonObject.getInt(JSON_KEY_PAGES);
        String _readingType=jsonObject.getString(JSON_KEY_READING_TYPE);
        int _bookId=jsonObject.getInt(JSON_KEY_BOOK_ID);
        String _language=jsonObject.getString(JSON_KEY_LANGUAGE);
        int _bookJildNo=jsonObject.getInt(JSON_KEY_JILD_NO);

        return new Book(jsonID, _romanName, jsonNativeName,_description, _createdDate,_pagesNo, _readingType, _bookId,_language,_bookJildNo);
    }

    /**
     * Reads totalBooks, languageCode and languageName, each required, using literal keys rather
     * than the constants above.
     */
    public static LanguageBean getLangkBeanFromJSONObject(JSONObject jsonObject) throws JSONException {
        int totalBooks =jsonObject.getInt("totalBooks");
        String languageCode =jsonObject.getString("languageCode");
        String languageName =jsonObject.getString("languageName");
        return new LanguageBean(totalBooks, languageCode, languageName);
    }

    /**
     * Same contract as the media list: null or empty gives an empty list, and order is kept.
     */
    public static List<Book> getBookBeanListFromJSONArray(JSONArray jsonArray) throws JSONException {
        List<Book> bookList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Book book = getBookBeanFromJSONObject(jsonArray.getJSONObject(i));
                bookList.add(book);
            }
        }
        return bookList;
    }

    /**
     * Builds one LanguageBean per element, with the same empty and failure behaviour as the other
     * list builders.
     */
    public static List<LanguageBean> getLangFromJSONArray(JSONArray jsonArray) throws JSONException {
        List<LanguageBean> languageList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                LanguageBean languageBean = getLangkBeanFromJSONObject(jsonArray.getJSONObject(i));
                languageList.add(languageBean);
            }
        }
        return languageList;
    }


    /**
     * Like the other array getters, this throws JSONException when the key is missing or not an
     * array, rather than returning null.
     */
    public static JSONArray getMediaJSONArray(JSONObject getedJsonObject) throws JSONException {
        return getedJsonObject.getJSONArray(JSON_KEY_MEDIA_DATA_ARRAY);
    }


    public static JSONArray getCategoriesJSONArray(JSONObject getedJsonObject) throws JSONException {
        return getedJsonObject.getJSONArray(JSON_KEY_MEDIA_CATEGORIES_ARRAY);
    }

    public static JSONArray getProgramJSONArray(JSONObject getedJsonObject) throws JSONException {
        return getedJsonObject.getJSONArray(JSON_KEY_MEDIA_PROGRAMM_ARRAY);
    }

    public static JSONArray getBookJSONArray(JSONObject getedJsonObject) throws JSONException {
        return getedJsonObject.getJSONArray(JSON_KEY_BOOK_DATA_ARRAY);
    }

    public static JSONArray getBookJSONArrayLang(JSONObject getedJsonObject) throws JSONException {
        return getedJsonObject.getJSONArray(JSON_KEY_LANG_ARRAY);
    }


    /**
     * Reads the reply's status field as an int; a missing or non-numeric value throws.
     */
    public static int getJSONResponseStatus(JSONObject getedJsonObject) throws JSONException {
        return getedJsonObject.getInt(JSON_KEY_STATUS);
    }


    /**
     * Returns the type field of a notification payload.
     */
    public static String getJSONNotificationType(JSONObject jsonNoti) throws JSONException {
        return jsonNoti.getString(JSON_KEY_TYPE);
    }

    public static String getNewsTitle(JSONObject jsonNew) throws JSONException {
        return jsonNew.getString(JSON_NEWS_TITLE);
    }

    public static String getNewsUrl(JSONObject jsonNew) throws JSONException {
        return jsonNew.getString(JSON_NEWS_URL);
    }

    /**
     * Each SpritualLife is built directly from its JSON object by its own constructor. There is no
     * null check here, so a null array throws NullPointerException, while an empty array gives an
     * empty list.
     */
    public static List<SpritualLife> getSpiritualLifeData(JSONArray jsonArray) throws JSONException {
        List<SpritualLife> spiritualLives=new ArrayList<>();

        for (int i=0; i<jsonArray.length(); i++) {
            spiritualLives.add(new SpritualLife(jsonArray.getJSONObject(i)));
        }

        return spiritualLives;
    }


    public static JSONArray getSpiritualJSONArray(JSONObject getedJsonObject) throws JSONException {
        return getedJsonObject.getJSONArray(JSON_KEY_SPIRITUAL_DATA_ARRAY);
    }

    /**
     * Parses the raw response text first, so malformed text throws JSONException before the
     * categoryImages array is looked up.
     */
    public static JSONArray getSpiritualJSONArray(String response) throws JSONException {
        return new JSONObject(response).getJSONArray(JSON_KEY_SPIRITUAL_DATA_ARRAY);
    }

}
