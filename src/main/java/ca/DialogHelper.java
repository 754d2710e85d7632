package ca;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import brinoria.math.logicalreasoning.Utils;

public class DialogHelper {

    /** The last loading dialog showLoading made; the screens dismiss it when the answer comes. */
    public static ProgressDialog progressDialog;

    /** Name of the screen for trackScreen. */
    public static String screenName;

    public static ProgressDialog showLoading(Activity activity, String message, boolean cancelable) {
        progressDialog = Utils.mProgress(activity, message, cancelable);
        return progressDialog;
    }

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }

    public static void showToast(Context context, String message) {
        Utils.toast_normal(context, message);
    }

    /** Screen tracking: a log line. */
    public static void trackScreen(Activity activity, String name) {
        Log.i("trackScreen", activity.getClass().getSimpleName() + " " + name);
    }
}
