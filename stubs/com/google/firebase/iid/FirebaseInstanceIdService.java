/*
 * Plain stand-in for Firebase Instance ID's service (com.google.firebase.iid), a Google service
 * that can't be reached here: the app's subclass overrides onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
