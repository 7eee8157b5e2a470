/*
 * Turns connectivity-change broadcasts into onConnected or onDisconnected calls on a listener,
 * using Helper.isNetworkAvailable to choose which.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralvotor.whitelabel.other.helper.Helper;

public class ConnectivityReceiver extends BroadcastReceiver {

    private ConnectivityListener listener;


    /**
     * With this constructor the listener stays null, so a connectivity broadcast throws a
     * NullPointerException that onReceive catches and prints.
     */
    public ConnectivityReceiver() {

    }

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Other actions are ignored. A null action makes the string switch throw, which the
            // catch below also absorbs.
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION: {
                    if (Helper.isNetworkAvailable(context))
                        listener.onConnected();
                    else
                        listener.onDisconnected();

                    break;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    public interface ConnectivityListener {
        void onConnected();

        void onDisconnected();
    }
}
