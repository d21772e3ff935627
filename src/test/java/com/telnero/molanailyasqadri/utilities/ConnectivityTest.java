/*
 * Sets the active network the shadow ConnectivityManager reports, then calls
 * Connectivity.isInternetOn, whose second argument asks for a vibration when the result is
 * offline. The shadow Vibrator records whether it vibrated and for how long. The three tests cover
 * a connecting network, a missing or disconnected one with and without the alert flag, and a
 * device with no vibrator.
 */
package com.telnero.molanailyasqadri.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Online check: no active network or a disconnected one is offline; only an offline check that asks for it vibrates. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Vibrator vibrator;

    @Before
    public void vibrator() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Each test starts with a vibrator present; offlineWithoutAVibratorStaysSilent turns it
        // off again.
        shadowOf(vibrator).setHasVibrator(true);
    }

    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void connectingNetworkCountsAsOnlineWithoutAlert() {
        // A Wi-Fi network still CONNECTING is reported as online, so the alert flag causes no
        // vibration.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTING));
        assertTrue(Connectivity.isInternetOn(context, true));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void offlineVibratesOnlyWhenAsked() {
        // No active network at all is offline; with the flag false nothing vibrates.
        network(null);
        assertFalse(Connectivity.isInternetOn(context, false));
        assertFalse(shadowOf(vibrator).isVibrating());

        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                true, NetworkInfo.State.DISCONNECTED));
        // A disconnected mobile network with the flag true is offline and vibrates for 125 ms.
        assertFalse(Connectivity.isInternetOn(context, true));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(125, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void offlineWithoutAVibratorStaysSilent() {
        // With no vibrator, the offline check vibrates even though the flag asks for it.
        shadowOf(vibrator).setHasVibrator(false);
        network(null);
        assertFalse(Connectivity.isInternetOn(context, true));
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
