/*
 * Checks that ConnectivityReceiver reads the active network on each broadcast and calls its
 * listener. A connected Wi-Fi network gives onConnected, and no active network gives
 * onDisconnected. Robolectric's shadow ConnectivityManager changes the active network between two
 * onReceive calls with the same intent, so only the network state differs between them.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    @Test
    public void connectedAndDisconnectedReachTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<String> events = new ArrayList<>();
        ConnectivityReceiver receiver = new ConnectivityReceiver(new ConnectivityReceiver.ConnectivityListener() {
            public void onConnected() { events.add("connected"); }
            public void onDisconnected() { events.add("disconnected"); }
        });
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // The arguments are detailed state, network type, subtype 0, available true, and state
        // CONNECTED.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(context, intent);
        // A null active network is how Android reports that no network is up.
        shadowOf(manager).setActiveNetworkInfo(null);
        receiver.onReceive(context, intent);

        // Comparing the exact list proves that each broadcast made one call, in order.
        assertEquals(Arrays.asList("connected", "disconnected"), events);
    }
}
