// Stand-in for FirebaseMessagingService (com.google.firebase:firebase-messaging), which cannot be
// had here. A plain service: the app's subclass gets each message through onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Nothing here calls onMessageReceived, unlike the library's service.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
