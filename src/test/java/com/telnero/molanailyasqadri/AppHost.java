package com.telnero.molanailyasqadri;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/**
 * The host's part of a process start under Robolectric: the replacement server with the setting that
 * points the app at it, and the manifest's content providers, created as Android does.
 */
public final class AppHost {

    public static final String SERVER_PROPERTY = "molanailyasqadri.server";
    private static ReplacementServer server;

    private AppHost() {
    }

    /** Starts the replacement server once per JVM and points the app's service addresses at it. */
    public static synchronized String startServer() throws java.io.IOException {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty(SERVER_PROPERTY, server.baseUrl());
        }
        return server.baseUrl();
    }

    /** Creates every content provider that the manifest declares, in manifest order. */
    @SuppressWarnings("unchecked")
    public static void createProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                    .create(provider);
        }
    }
}
