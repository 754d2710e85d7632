/*
 * Stand-in for Firebase Instance ID's service (com.google.firebase.iid): the push library calls
 * onTokenRefresh() when Google's push server issues a new token; that server can't be had here.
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
