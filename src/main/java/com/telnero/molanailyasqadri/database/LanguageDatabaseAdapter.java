/*
 * Opens the language database, which SQLiteAssetHelper copies from the app's assets on first use
 * rather than building it in code.
 */
package com.telnero.molanailyasqadri.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class LanguageDatabaseAdapter extends SQLiteAssetHelper {
    private static final String LOG_TAG = LanguageDatabaseAdapter.class.getSimpleName();


    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "language";

    private Context context;
    private static LanguageDatabaseAdapter helper;

    public LanguageDatabaseAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // setForcedUpgrade makes the library replace the stored database with the asset copy
        // whenever its version is below DATABASE_VERSION. In that case onUpgrade, which only logs
        // the old version, is not reached.
        setForcedUpgrade();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("HSN", "" + oldVersion);
    }
}
