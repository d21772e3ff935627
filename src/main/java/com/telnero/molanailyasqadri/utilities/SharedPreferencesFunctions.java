/*
 * Static getters and setters over two private preference files. One is named after the package and
 * holds first run, app language, messaging topic and first-load flags; the other is named after
 * the language key and holds per-key book languages. Most writes use apply, which updates memory
 * at once and writes to disk in the background, while setBookLang and clear use commit, which
 * writes before returning.
 */
package com.telnero.molanailyasqadri.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFunctions {

    private static final String FIRST_RUN_KEY = "first_run";
    private static final String APPLICATION_LANGUAGE_KEY = "application_language";
    private static final String FIREBASETOPIC = "fire_base_topic";





    /**
     * Each call looks the file up by name and the platform hands back the same cached instance, so
     * changes from apply are seen at once by later reads.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getFirstRun(Context context) {
        // Defaults to true, so a fresh install reads as a first run until updateFirstRun stores
        // false.
        return getSharedPreferences(context).getBoolean(FIRST_RUN_KEY, true);
    }

    public static void updateFirstRun(Context context, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(FIRST_RUN_KEY, value);
        editor.apply();
    }



    public static String getApplicationLanguage(Context context) {
        // Returns "ur" when nothing is stored. Use isApplicationLanguageSet to tell an explicit value from this
        // default.
        return getSharedPreferences(context).getString(APPLICATION_LANGUAGE_KEY, "ur");
    }

    public static void setApplicationLanguage(Context context, String applicationLanguage) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(APPLICATION_LANGUAGE_KEY, applicationLanguage);
        editor.apply();
    }


    public static void setFireBaseTopic(Context context, String Topic) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(FIREBASETOPIC, Topic);
        editor.apply();
    }


    /**
     * Only the language key is removed, with commit on a fresh editor; the first editor holds no
     * changes. Afterwards getApplicationLanguage returns "ur" and isApplicationLanguageSet returns
     * false.
     */
    public static void clear(Context context) {
        SharedPreferences sharedPreferences =getSharedPreferences(context);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        sharedPreferences.edit().remove(APPLICATION_LANGUAGE_KEY).commit();
        sharedPreferencesEditor.apply();
    }

    public static boolean setBookLang(Context context, String key, String languageApp) {
        // The file is named by the string "application_language" and kept apart from the
        // package-named file, so book keys never clash with the keys above. commit returns whether
        // the write succeeded.
        SharedPreferences prefs = context.getSharedPreferences(
                APPLICATION_LANGUAGE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, languageApp);
        return editor.commit();
    }

    public static String getBookLang(Context context, String key, String defaultlang) {
        SharedPreferences prefs = context.getSharedPreferences(
                APPLICATION_LANGUAGE_KEY, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultlang);
    }

    /**
     * Putting a null string removes the key, so setApplicationLanguage(context, null) makes this
     * false again.
     */
    public static boolean isApplicationLanguageSet(Context context) {

        SharedPreferences sharedPreferences = getSharedPreferences(context);
        boolean exist = false;
        if (sharedPreferences.contains(APPLICATION_LANGUAGE_KEY))
            exist = true;

        return exist;
    }

    /**
     * Only presence counts: a stored empty topic still makes this true.
     */
    public static boolean isFireBaseTopicSet(Context context) {

        SharedPreferences sharedPreferences = getSharedPreferences(context);
        boolean exist = false;
        if (sharedPreferences.contains(FIREBASETOPIC))
            exist = true;

        return exist;
    }



    public static void setLoadFirstTime(Context context, String data) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("LOAD", data);
        editor.apply();
    }

    public static String getLoadFirstTime(Context context) {
        // "" means setLoadFirstTime was never called, or was called with "".
        return getSharedPreferences(context).getString("LOAD", "");
    }

    public static void setDeleteBookFirstTime(Context context, boolean data) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("is_first_time_books_delete", data);
        editor.apply();
    }

    public static Boolean getDeleteBookFirstTime(Context context) {
        return getSharedPreferences(context).getBoolean("is_first_time_books_delete", false);
    }



}
