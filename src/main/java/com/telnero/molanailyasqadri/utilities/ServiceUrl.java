package com.telnero.molanailyasqadri.utilities;

/**
 * Points the app's fixed service addresses at another server. When the Java system property
 * "molanailyasqadri.server" is set (e.g. "http://127.0.0.1:8765"), "https://HOST/PATH" becomes
 * "<value>/HOST/PATH", so one server answers for every host. Unset, every address stays as given.
 */
public class ServiceUrl {
    private static final String SERVER_PROPERTY = "molanailyasqadri.server";
    private static final String HTTPS = "https://";

    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || url == null || !url.startsWith(HTTPS)) {
            return url;
        }
        return server + "/" + url.substring(HTTPS.length());
    }
}
