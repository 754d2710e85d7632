/*
 * Robolectric tests of the token refresh service. refreshToken points the server_url setting at a
 * given URL, listens for the registrationComplete local broadcast, runs onTokenRefresh and drains
 * the main looper. It then checks that the current token was saved in two preference files, that
 * fcm_update is 1, and that the token was broadcast once. The two tests run it against a live
 * ReplacementServer, whose recorded registration is checked, and against a stopped one, where
 * storing and broadcasting must still happen.
 */
package brinoria.math.logicalreasoning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private String refreshToken(String serverUrl) {
        // commit makes the new server_url visible to the service before onTokenRefresh runs.
        app.getSharedPreferences(SharedPreference.PREFS_NAME, 0).edit().putString("server_url", serverUrl).commit();
        List<String> broadcast = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Idling the main looper runs work the service posted there, such as the broadcast, before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        assertEquals(token, app.getSharedPreferences(SharedPreference.PREFS_NAME, 0).getString("token", null));
        assertEquals(1, new SharedPreference().getInt(app, "fcm_update"));
        // Comparing with List.of(token) also proves the broadcast happened exactly once.
        assertEquals(List.of(token), broadcast);
        return token;
    }

    @Test
    public void tokenRefreshStoresRegistersAndBroadcastsTheToken() throws Exception {
        ReplacementServer server = new ReplacementServer(0, ReplacementServer.DATA);
        try {
            // registrations is keyed by token; the value the server recorded for this token is
            // checked.
            assertEquals("sample sample", server.registrations.get(refreshToken(server.url())));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownStillStoresAndBroadcastsTheToken() throws Exception {
        ReplacementServer server = new ReplacementServer(0, ReplacementServer.DATA);
        // The URL is read before stopping, so it names a port with nothing behind it.
        String url = server.url();
        server.stop();
        refreshToken(url);
    }
}
