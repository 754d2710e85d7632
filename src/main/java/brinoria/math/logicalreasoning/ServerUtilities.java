package brinoria.math.logicalreasoning;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Talks to the app's server, at the address of the server_url setting. */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	/** The preference server_url of SharedPreference, else the string resource server_url. */
	public static String serverUrl(Context context) {
		return context.getSharedPreferences(SharedPreference.PREFS_NAME, Context.MODE_PRIVATE)
				.getString("server_url", context.getString(R.string.server_url));
	}

	/** Posts the name, email and push token to the server's register page. */
	public static void register(Context context, String name, String email, String regId) {
		try {
			byte[] body = ("name=" + URLEncoder.encode(name, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8")
					+ "&regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(context) + "register").openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			Log.i(TAG, "register: " + conn.getResponseCode());
			conn.disconnect();
		} catch (IOException e) {
			Log.e(TAG, "register failed: " + e);
		}
	}
}
