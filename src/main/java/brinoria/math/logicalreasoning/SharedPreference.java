/*
 * Each call opens the one preferences file named by PREFS_NAME and reads or writes a single key.
 * Writes commit at once, and reads give a default when the key is unset.
 */
package brinoria.math.logicalreasoning;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value flags (ads removed, notification ids, push token), kept in one
 * preferences file.
 */
public class SharedPreference {

	/**
	 * ServerUtilities.serverUrl reads server_url from this same file.
	 */
	public static final String PREFS_NAME = "SharedPreference";

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void putString(Context context, String key, String value) {
		// commit writes synchronously and returns a success flag, which is ignored here.
		prefs(context).edit().putString(key, value).commit();
	}

	public void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Gives 0 when the key is unset.
	 */
	public int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	/**
	 * Gives false when the key is unset.
	 */
	public boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public void removeString(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
