// Stand-in for Firebase Cloud Messaging's service, which no registry reached here serves. A push
// delivery (or a test) calls onMessageReceived and onNewToken on it as the real library would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
