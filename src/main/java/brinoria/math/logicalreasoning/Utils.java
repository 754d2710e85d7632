package brinoria.math.logicalreasoning;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utils {

	/** The last dialog that mProgress(...) built; callers dismiss it when their page has loaded. */
	public static ProgressDialog mProgress;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connec.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public static void toast_normal(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	public static ProgressDialog mProgress(Context context, String message, boolean cancelable) {
		mProgress = new ProgressDialog(context);
		mProgress.setMessage(message);
		mProgress.setCancelable(cancelable);
		return mProgress;
	}

	/** 24-hour time as a 12-hour label: 0:05 gives "12:05 AM", 13:07 gives "1:07 PM". */
	public static String am_pm1(int hour, int minute) {
		String aTime = hour < 12 ? "AM" : "PM";
		if (hour > 12) {
			hour = hour - 12;
		} else if (hour == 0) {
			hour = 12;
		}
		return hour + ":" + (minute < 10 ? "0" + minute : "" + minute) + " " + aTime;
	}

	/** The manifest's versionCode, or 0 when the package can't be read. */
	public static int versioncode_get(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
