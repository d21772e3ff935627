/*
 * Stores about text, media entries and books in one SQLite database through static methods over a
 * single shared DatabaseHelper. init must run first, and every data call goes through getDatabase,
 * whose first open creates or upgrades the schema and seeds rows from an asset SQL file. Beans
 * become ContentValues for writes and are rebuilt from cursors by column position for reads, so
 * each *_TABLE_COLUMNS array fixes the indexes its cursor mapper reads. Most methods open the
 * database, run one statement and close it again before returning.
 */
package com.telnero.molanailyasqadri.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telnero.molanailyasqadri.database.beans.AboutBean;
import com.telnero.molanailyasqadri.database.beans.BookBean;
import com.telnero.molanailyasqadri.database.beans.MediaBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This Class accepts application context on initialisation and performs all the crud functions on SQLite Database
 * Mapping of Beans to Contentvalues and Cursor is Hidden in this class.
 */

public class DatabaseAdapter {

    private static final String LOG_TAG = DatabaseAdapter.class.getSimpleName();
    private static final String KEY_ABOUT_ID = "about_id";
    private static final String KEY_ABOUT_NAME = "about_name";
    private static final String KEY_ABOUT_LANGUAGE = "about_language";
    private static final String KEY_ABOUT_TEXT = "about_text";

    private static final String KEY_MEDIA_ID = "media_id";
    private static final String KEY_MEDIA_NO = "media_no";
    private static final String KEY_MEDIA_TITLE = "media_title";
    private static final String KEY_MEDIA_DESCRIPTION = "media_description";
    private static final String KEY_MEDIA_FILESIZE = "media_filesize";
    private static final String KEY_MEDIA_LANGUAGE = "media_lang";
    private static final String KEY_MEDIA_THUMBNAIL = "media_thumb";
    private static final String KEY_MEDIA_CATEGORY = "media_category";
    private static final String KEY_MEDIA_DURATION = "media_duration";
    private static final String KEY_MEDIA_FILETYPE = "media_filetype";
    private static final String KEY_MEDIA_AUDIO = "media_audio";
    private static final String KEY_MEDIA_VIDEO = "media_video";
    private static final String KEY_MEDIA_URL = "media_url";
    private static final String KEY_MEDIA_AUDIO_URL = "media_url_audio";
    private static final String KEY_MEDIA_PUBLISH_DATE = "media_publish_date";

    private static final String KEY_BOOK_ID = "book_id";
    private static final String KEY_BOOK_NO = "book_no";
    private static final String KEY_BOOK_NAME = "book_name";
    private static final String KEY_BOOK_NAME_IN_NATIVE = "book_name_native";
    private static final String KEY_BOOK_DESCRIPTION = "book_description";
    private static final String KEY_BOOK_CREATE_DATE = "book_createdDate";
    private static final String KEY_BOOK_PAGES = "book_pages";
    private static final String KEY_BOOK_TYPE = "book_type";
    private static final String KEY_BOOK_PARENT_ID = "book_parentId";
    private static final String KEY_BOOK_LANGUAGE = "book_language";
    private static final String KEY_BOOK_JILD = "book_jild";
    private static final String KEY_BOOK_PDF_URL = "book_pdf_url";

    /**
     * Raising this number makes the next open call onUpgrade. That drops all three tables,
     * recreates them and reseeds from the asset, losing any media and book rows written at
     * runtime.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "molanailyasqadri";

    private static final String TABLE_MEDIA = "table_media";
    private static final String TABLE_BOOKS = "table_book";
    private static final String TABLE_ABOUT = "table_about";


    /**
     * Order matches the indexes 0 to 3 read by getAboutBeanFromCursor.
     */
    private static String[] ABOUT_TABLE_COLUMNS = {
            KEY_ABOUT_ID,
            KEY_ABOUT_NAME,
            KEY_ABOUT_LANGUAGE,
            KEY_ABOUT_TEXT};

    /**
     * Query projection for the media table: position i here is read as column i in
     * getMediaBeanFromCursor (id 0, no 1, up to audio URL 13), so adding or reordering entries
     * must be mirrored there.
     */
    private static String[] MEDIA_TABLE_COLUMNS = {
            KEY_MEDIA_ID,
            KEY_MEDIA_NO,
            KEY_MEDIA_TITLE,
            KEY_MEDIA_DESCRIPTION,
            KEY_MEDIA_FILESIZE,
            KEY_MEDIA_LANGUAGE,
            KEY_MEDIA_THUMBNAIL,
            KEY_MEDIA_CATEGORY,
            KEY_MEDIA_DURATION,
            KEY_MEDIA_FILETYPE,
            KEY_MEDIA_AUDIO,
            KEY_MEDIA_VIDEO,
            KEY_MEDIA_URL,
            KEY_MEDIA_AUDIO_URL
    };

    /**
     * Projection for the books table; getBookBeanFromCursor reads these by index, with created
     * date at 5 read as a long and parent id at 8.
     */
    private static String[] BOOK_TABLE_COLUMNS = {
            KEY_BOOK_ID,
            KEY_BOOK_NO,
            KEY_BOOK_NAME,
            KEY_BOOK_NAME_IN_NATIVE,
            KEY_BOOK_DESCRIPTION,
            KEY_BOOK_CREATE_DATE,
            KEY_BOOK_PAGES,
            KEY_BOOK_TYPE,
            KEY_BOOK_PARENT_ID,
            KEY_BOOK_LANGUAGE,
            KEY_BOOK_JILD,
            KEY_BOOK_PDF_URL
    };

    private static final String CREATE_ABOUT_TABLE = "create table " + TABLE_ABOUT + "("
            + KEY_ABOUT_ID + " integer primary key autoincrement, "
            + KEY_ABOUT_NAME + " text not null, "
            + KEY_ABOUT_LANGUAGE + " text not null,"
            + KEY_ABOUT_TEXT + " text not null );";


    /**
     * Every column except the autoincrement id is not null, so inserting a bean with a null string
     * field fails and insert returns -1.
     */
    private static final String CREATE_MEDIA_TABLE = "create table " + TABLE_MEDIA + "("
            + KEY_MEDIA_ID + " integer primary key autoincrement, "
            + KEY_MEDIA_NO + " integer not null, "
            + KEY_MEDIA_TITLE + " text not null,"
            + KEY_MEDIA_DESCRIPTION + " text not null,"
            + KEY_MEDIA_FILESIZE + " text not null,"
            + KEY_MEDIA_LANGUAGE + " text not null, "
            + KEY_MEDIA_THUMBNAIL + " text not null, "
            + KEY_MEDIA_CATEGORY + " text not null, "
            + KEY_MEDIA_DURATION + " text not null, "
            + KEY_MEDIA_FILETYPE + " text not null, "
            + KEY_MEDIA_AUDIO + " integer not null, "
            + KEY_MEDIA_VIDEO + " integer not null, "
            + KEY_MEDIA_URL + " text not null, "
            + KEY_MEDIA_AUDIO_URL + " text not null );";


    private static final String CREATE_BOOK_TABLE = "create table " + TABLE_BOOKS + "("
            + KEY_BOOK_ID + " integer primary key autoincrement, "
            + KEY_BOOK_NO + " integer not null, "
            + KEY_BOOK_NAME + " text not null,"
            + KEY_BOOK_NAME_IN_NATIVE + " text not null,"
            + KEY_BOOK_DESCRIPTION + " text not null,"
            + KEY_BOOK_CREATE_DATE + " long not null, "
            + KEY_BOOK_PAGES + " int not null, "
            + KEY_BOOK_TYPE + " text not null, "
            + KEY_BOOK_PARENT_ID + " integer not null, "
            + KEY_BOOK_LANGUAGE + " text not null, "
            + KEY_BOOK_JILD + " integer not null, "
            + KEY_BOOK_PDF_URL + " text not null );";

    /**
     * Tables dropped by executeTableUpdateStatements before the schema is recreated; it must list
     * every table the create statements make.
     */
    private static final String[] ALL_TABLES = {TABLE_ABOUT, TABLE_MEDIA, TABLE_BOOKS};

    /**
     * Set once by init and shared by every call. It is null until then, and getDatabase
     * dereferences it, so any data method called before init throws NullPointerException.
     */
    private static DatabaseHelper databaseHelper;

    private DatabaseAdapter() {
    }

    /**
     * Double-checked creation keeps the first caller's context, and later calls do nothing. That
     * context is held for the helper's lifetime and used to open the seed asset.
     */
    public static void init(Context context) {
        if (databaseHelper == null) {
            synchronized (DatabaseAdapter.class) {
                if (databaseHelper == null) {
                    databaseHelper = new DatabaseHelper(context);
                }
            }
        }
    }

    /**
     * True once init has run; it does not open the database, so failures in schema creation or
     * seeding are not detected here.
     */
    public static boolean isDatabaseAvailable() {
        return databaseHelper != null;
    }

    private static void executeTableCreateStatements(SQLiteDatabase db) {
        db.execSQL(CREATE_ABOUT_TABLE);
        db.execSQL(CREATE_MEDIA_TABLE);
        db.execSQL(CREATE_BOOK_TABLE);
    }

    /**
     * Dropping with IF EXISTS before recreating means a partly created schema from a failed
     * earlier onCreate does not make create table fail.
     */
    private static void executeTableUpdateStatements(SQLiteDatabase db) {
        for (String table : ALL_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        executeTableCreateStatements(db);
    }

    /* Get The Database on Which Operation is Performed */
    private synchronized static SQLiteDatabase getDatabase() throws SQLException {
        // getWritableDatabase opens or reuses the helper's connection, running onCreate or
        // onUpgrade first on the first open or after a version change. Since callers close the
        // database after use, the next call reopens it.
        return databaseHelper.getWritableDatabase();
    }

    /*
        *****************************************
        *** TABLE ABOUT TABLE TASKS HERE    ***
        *****************************************
     */

    public static List<AboutBean> getAboutBeanList(String language) {
        SQLiteDatabase database = getDatabase();
        // Selects rows whose language column equals the argument exactly; the value is bound as a
        // parameter, so it needs no escaping.
        Cursor cursor = database.query(
                TABLE_ABOUT,
                ABOUT_TABLE_COLUMNS,
                KEY_ABOUT_LANGUAGE + "=?",
                new String[]{language},
                null,
                null,
                null,
                null
        );
        List<AboutBean> beanList = new ArrayList<>();
        // An empty result leaves moveToFirst false, so an empty list is returned rather than null.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                beanList.add(getAboutBeanFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return beanList;
    }

    private static AboutBean getAboutBeanFromCursor(Cursor cursor) {
        return new AboutBean(
                cursor.getInt(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3)
        );
    }


    /*
        *****************************************
        ***  TABLE MEDIA TABLE TASKS HERE    ***
        *****************************************
     */

    public static long addMediaData(MediaBean mediaBean) {
        SQLiteDatabase database = getDatabase();
        // The ContentValues carry no id, so SQLite assigns the next autoincrement id and insert
        // returns it; -1 means the insert failed, for example when a not-null column was given
        // null.
        long id = database.insert(
                TABLE_MEDIA,
                null,
                getContentValuePairsForMediaBean(mediaBean)
        );
        database.close();
        return id;
    }

    public static int updateMediaData(MediaBean mb) {
        SQLiteDatabase database = getDatabase();
        // Matches on the local id, so a bean built by BeanMappers with id 0 updates no row and 0
        // is returned.
        return database.update(
                TABLE_MEDIA,
                getContentValuePairsForMediaBean(mb),
                KEY_MEDIA_ID + " = ?",
                new String[]{String.valueOf(mb.getId())}
        );
    }

    public static MediaBean getMediaBean(int id) {
        return getMediaBeanFromColumn(KEY_MEDIA_ID, id);
    }

    /**
     * The no column has no unique constraint, so when several rows share a value only the first
     * row the query returns is read.
     */
    public static MediaBean getMediaBeanFromNo(int no) {
        return getMediaBeanFromColumn(KEY_MEDIA_NO, no);
    }


    private static MediaBean getMediaBeanFromColumn(String column, int value) {
        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.query(
                TABLE_MEDIA,
                MEDIA_TABLE_COLUMNS,
                column + "=?",
                new String[]{String.valueOf(value)},
                null,
                null,
                null,
                null
        );
        MediaBean mediaBean = null;
        // Null when nothing matches; callers must check before use.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            mediaBean = getMediaBeanFromCursor(cursor);
        }
        cursor.close();
        database.close();
        return mediaBean;
    }

    /**
     * Returns every row of the language whose audio flag is 1, in table order.
     */
    public static List<MediaBean> getMediaBeanListAudio(String language) {
        SQLiteDatabase database = getDatabase();
        // The flag is bound as the text "1", and the integer affinity of the audio column makes
        // SQLite compare it as the number 1. Rows flagged 0 or 2 are therefore excluded.
        Cursor cursor = database.query(
                TABLE_MEDIA,
                MEDIA_TABLE_COLUMNS,
                KEY_MEDIA_AUDIO + " = ? AND " + KEY_MEDIA_LANGUAGE + " = ?",
                new String[]{String.valueOf(1), language},
                null,
                null,
                null,
                null
        );
        List<MediaBean> mediaBeanList = new ArrayList<>();
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                mediaBeanList.add(getMediaBeanFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return mediaBeanList;
    }

    public static List<MediaBean> getMediaBeanListVideo(String language) {
        SQLiteDatabase database = getDatabase();
        // Same filter as the audio list but on the video flag, using the query overload without a
        // limit argument; a row with both flags at 1 appears in both lists.
        Cursor cursor = database.query(
                TABLE_MEDIA,
                MEDIA_TABLE_COLUMNS,
                KEY_MEDIA_VIDEO + " = ? AND " + KEY_MEDIA_LANGUAGE + " = ?",
                new String[]{String.valueOf(1), language},
                null,
                null,
                null
        );
        List<MediaBean> mediaBeanList = new ArrayList<>();
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                mediaBeanList.add(getMediaBeanFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return mediaBeanList;
    }


    /**
     * Deletes every row carrying this no, not just the first, since no is not unique.
     */
    public static void deleteMediaBeanFromNo(int no) {
        SQLiteDatabase database = getDatabase();
        database.delete(
                TABLE_MEDIA,
                KEY_MEDIA_NO + " = ?",
                new String[]{String.valueOf(no)}
        );
        database.close();
    }

    public static void deleteMediaBean(int id) {
        SQLiteDatabase database = getDatabase();
        database.delete(
                TABLE_MEDIA,
                KEY_MEDIA_ID + " = ?",
                new String[]{String.valueOf(id)}
        );
        database.close();
    }

    public static int getMediaBeanCount() {
        SQLiteDatabase database = getDatabase();
        int count = 0;
        // Counts by loading all rows and reading the cursor's row count; an empty table gives 0.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_MEDIA, null);
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        cursor.close();
        return count;
    }

    /**
     * Positions follow MEDIA_TABLE_COLUMNS: 0 is the autoincrement id, 1 the no, and 10 and 11 the
     * audio and video flags.
     */
    private static MediaBean getMediaBeanFromCursor(Cursor cursor) {
        return new MediaBean(
                cursor.getInt(0),
                cursor.getInt(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7),
                cursor.getString(8),
                cursor.getString(9),
                cursor.getInt(10),
                cursor.getInt(11),
                cursor.getString(12),
                cursor.getString(13)
        );
    }

    private static ContentValues getContentValuePairsForMediaBean(MediaBean mediaBean) {
        // Leaves out the id, so inserts get a fresh one and updates never rewrite it; every other
        // MEDIA_TABLE_COLUMNS entry is set.
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_MEDIA_NO, mediaBean.getNo());
        contentValues.put(KEY_MEDIA_TITLE, mediaBean.getTitle());
        contentValues.put(KEY_MEDIA_DESCRIPTION, mediaBean.getDescription());
        contentValues.put(KEY_MEDIA_FILESIZE, mediaBean.getFilesize());
        contentValues.put(KEY_MEDIA_LANGUAGE, mediaBean.getLanguage());
        contentValues.put(KEY_MEDIA_THUMBNAIL, mediaBean.getThumbnail());
        contentValues.put(KEY_MEDIA_CATEGORY, mediaBean.getCategory());
        contentValues.put(KEY_MEDIA_DURATION, mediaBean.getDuration());
        contentValues.put(KEY_MEDIA_FILETYPE, mediaBean.getFiletype());
        contentValues.put(KEY_MEDIA_AUDIO, mediaBean.getAudio());
        contentValues.put(KEY_MEDIA_VIDEO, mediaBean.getVideo());
        contentValues.put(KEY_MEDIA_URL, mediaBean.getUrl());
        contentValues.put(KEY_MEDIA_AUDIO_URL, mediaBean.getAudioUrl());
        return contentValues;
    }

    /*
            ***********************************
            ***	TABLE BOOK TABLE TASKS HERE ***
            ***********************************
         */
    public static long addBookData(BookBean bookBean) {
        SQLiteDatabase database = getDatabase();
        long id = database.insert(
                TABLE_BOOKS,
                null,
                getContentValuePairsForBookBean(bookBean)
        );
        database.close();
        return id;
    }

    public static int updateBookData(BookBean bk) {
        SQLiteDatabase database = getDatabase();
        // Like updateMediaData, matches by local id and returns the number of rows changed, which
        // is 0 when the id is absent.
        return database.update(
                TABLE_BOOKS,
                getContentValuePairsForBookBean(bk),
                KEY_BOOK_ID + " = ?",
                new String[]{String.valueOf(bk.getId())}
        );
    }

    public static BookBean getBookBean(int id) {
        return getBookBeanFromColumn(KEY_BOOK_ID, id);
    }

    public static BookBean getBookBeanFromNo(int no) {
        return getBookBeanFromColumn(KEY_BOOK_NO, no);
    }


    /**
     * Returns the first row where the given column equals value, or null. The int is bound as text
     * and compared as a number through the column's integer affinity.
     */
    private static BookBean getBookBeanFromColumn(String column, int value) {
        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.query(
                TABLE_BOOKS,
                BOOK_TABLE_COLUMNS,
                column + "=?",
                new String[]{String.valueOf(value)},
                null,
                null,
                null,
                null
        );
        BookBean bookBean = null;
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            bookBean = getBookBeanFromCursor(cursor);
        }
        cursor.close();
        database.close();
        return bookBean;
    }

    public static List<BookBean> getBookBeanList(String language) {
        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.query(
                TABLE_BOOKS,
                BOOK_TABLE_COLUMNS,
                null,
                null,
                null,
                null,
                null,
                null
        );
        List<BookBean> bookBeanList = new ArrayList<>();
        // An empty table gives an empty list rather than null.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                bookBeanList.add(getBookBeanFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return bookBeanList;
    }


    /**
     * Removes all rows with this no.
     */
    public static void deleteBookBeanFromNo(int no) {
        SQLiteDatabase database = getDatabase();
        database.delete(
                TABLE_BOOKS,
                KEY_BOOK_NO + " = ?",
                new String[]{String.valueOf(no)}
        );
        database.close();
    }

    public static void deletePreviousBooks() {
        SQLiteDatabase database = getDatabase();
        // A null where clause deletes every row of the books table. The autoincrement counter is
        // not reset, so later ids keep rising.
        database.delete(
                TABLE_BOOKS,
                null,
                null
        );
        database.close();
    }

    /**
     * Index 5 is read with getLong to keep the full created date, and index 8, the parent id
     * column, becomes the bean's bookId.
     */
    private static BookBean getBookBeanFromCursor(Cursor cursor) {
        return new BookBean(
                cursor.getInt(0),
                cursor.getInt(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getLong(5),
                cursor.getInt(6),
                cursor.getString(7),
                cursor.getInt(8),
                cursor.getString(9),
                cursor.getInt(10),
                cursor.getString(11)
        );
    }

    /**
     * Mirrors the media mapper: no id is written, and getBookId() is stored in the parent id
     * column that getBookBeanFromCursor reads back at index 8.
     */
    private static ContentValues getContentValuePairsForBookBean(BookBean bookBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_BOOK_NO, bookBean.getNo());
        contentValues.put(KEY_BOOK_NAME, bookBean.getName());
        contentValues.put(KEY_BOOK_NAME_IN_NATIVE, bookBean.getNameNative());
        contentValues.put(KEY_BOOK_DESCRIPTION, bookBean.getDescription());
        contentValues.put(KEY_BOOK_CREATE_DATE, bookBean.getCreatedDate());
        contentValues.put(KEY_BOOK_PAGES, bookBean.getPages());
        contentValues.put(KEY_BOOK_TYPE, bookBean.getType());
        contentValues.put(KEY_BOOK_PARENT_ID, bookBean.getBookId());
        contentValues.put(KEY_BOOK_LANGUAGE, bookBean.getLanguage());
        contentValues.put(KEY_BOOK_JILD, bookBean.getJild());
        contentValues.put(KEY_BOOK_PDF_URL, bookBean.getPdfUrl());
        return contentValues;
    }

    /**
     * Opens the database under DATABASE_NAME and builds or rebuilds it. onCreate and onUpgrade
     * both end by running the SQL statements in an asset file, so seeded rows exist after the
     * first open.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Asset folder holding the seed SQL file.
         */
        String ASSET_DB_PATH = "databases";
        /**
         * Marker that ends each statement in the seed file. It includes the statement's own
         * semicolon, so the split statements reach execSQL without one.
         */
        String queryEndString = ";endoffileforquery";
        private Context context;

        private DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Any exception, such as a missing asset or a bad statement, is logged and swallowed.
            // The open still succeeds with whatever tables and rows were made before the failure.
            try {
                executeTableCreateStatements(db);
                executeInsertQueries(db);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Exception onCreate() exception", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Tables are rebuilt outside the try, so a failing DDL statement propagates; only an
            // IOException from reading the asset is caught.
            executeTableUpdateStatements(db);
            try {
                executeInsertQueries(db);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void executeInsertQueries(SQLiteDatabase db) throws IOException {
            String query = "";
            InputStream stream = null;
            stream = context.getAssets().open(ASSET_DB_PATH + "/about_insert_queries.sql");
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            // Lines are joined with no separator, so a statement split across lines needs a space
            // at a line end or start to keep words apart.
            while (reader.ready()) {
                query += reader.readLine();
            }
            reader.close();
            // Example: two lines "INSERT ...;endoffileforquery" join into one string that splits
            // into two statements, and String.split drops the trailing empty piece.
            List<String> statements = Arrays.asList(query.split(queryEndString));
            for (String statement : statements) {
                // Pieces equal to the literal text null are skipped. Every other piece is run as
                // one statement, so the file must hold nothing but marker-terminated statements.
                if (statement != null && !statement.equals("null"))
                    db.execSQL(statement);
            }

        }
    }
}
