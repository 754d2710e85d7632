package ca;

import android.content.Context;
import android.content.SharedPreferences;

/** The PDF store's stored values (mobile number, purchased book ids, tab to open). */
public class PrefsStore {

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pdf_store", Context.MODE_PRIVATE);
    }

    /** The stored value, "" when unset. */
    public String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public void setTabPosition(Context context, int position, String key) {
        prefs(context).edit().putInt(key, position).commit();
    }
}
