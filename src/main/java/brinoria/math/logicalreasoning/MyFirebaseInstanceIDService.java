/*
 * Handles instance ID token refreshes. It reads the new token, saves it in a private "ah_firebase"
 * preferences file under "regId", and also stores it through SharedPreference under "token". It
 * then passes the token to ServerUtilities.register and, after that call returns, records the
 * app's version code as "fcm_update". Last, it broadcasts the token within the app under the
 * action "registrationComplete".
 */
package brinoria.math.logicalreasoning;

import android.content.Intent;
import android.content.SharedPreferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Saving reg id to shared preferences
        storeRegIdInPref(refreshedToken);

        // sending reg id to your server
        sendRegistrationToServer(refreshedToken);

        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        // The token travels as the "token" extra. LocalBroadcastManager delivers it only to
        // receivers registered in this app's process.
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(final String token) {
        Log.e(TAG, "sendRegistrationToServer: " + token);
        System.out.println("sendRegistrationToServer: " + token);
        // This copy is kept under "token" through the SharedPreference helper, separate from the
        // "regId" entry in "ah_firebase".
        SharedPreference sp=new SharedPreference();
        sp.putString(MyFirebaseInstanceIDService.this,"token",token);

        ServerUtilities.register(MyFirebaseInstanceIDService.this, "sample", "sample", token);
        // "fcm_update" is written only after register returns, and it holds the version code
        // reported by Utils.versioncode_get.
        sp.putInt(MyFirebaseInstanceIDService.this,"fcm_update",Utils.versioncode_get(MyFirebaseInstanceIDService.this));
    }

    private void storeRegIdInPref(String token) {
        // commit writes synchronously, and its boolean result is ignored.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }
}
