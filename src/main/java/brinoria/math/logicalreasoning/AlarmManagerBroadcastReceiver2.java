package brinoria.math.logicalreasoning;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The first daily test's alarm (selectedHour/selectedMinute, flag daily_test): it fires once a day
 * at the stored time and, while the test is on, posts a reminder that opens Questions.
 * AlarmManagerBroadcastReceiver1 is the same for the second test.
 */
public class AlarmManagerBroadcastReceiver2 extends BroadcastReceiver {

	static final String CHANNEL_ID = "daily_test";
	/** "" picks the first test's preference keys, "1" the second's (selectedHour1, daily_test1...). */
	final String keys;
	final int id;

	public AlarmManagerBroadcastReceiver2() {
		this("", 2);
	}

	AlarmManagerBroadcastReceiver2(String keys, int id) {
		this.keys = keys;
		this.id = id;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences mPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
		// Unset, Settings shows the first test as on and the second as off.
		if (!mPreferences.getString("daily_test" + keys, keys.isEmpty() ? "yes" : "").equals("yes")) {
			return;
		}
		// The daily-test mode that Settings' "Enable daily test" sets before it opens Questions.
		HomeScreen.sharedPrefAdd("dailytest", "yes", mPreferences);
		HomeScreen.sharedPrefAdd("questionmode", "dailytest", mPreferences);
		HomeScreen.sharedPrefAdd("testtype", "test", mPreferences);
		HomeScreen.sharedPrefAdd("fromAlarmManger", "yes", mPreferences);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.daily_test_channel), NotificationManager.IMPORTANCE_DEFAULT));
		}
		PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, Questions.class).putExtra("test", keys),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(context.getString(R.string.daily_test_notification_title))
				.setContentText(context.getString(R.string.daily_test_notification_text))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build());
	}

	/** "today" while the 24-hour time hour:minute is still ahead today, else "tomorrow". */
	public static String armTodayOrTomo2(String hour, String minute) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("H:m", Locale.US);
		Date now = format.parse(format.format(new Date()));
		return format.parse(hour + ":" + minute).after(now) ? "today" : "tomorrow";
	}

	/** Repeats daily at the stored time, first on the given day. */
	public void SetAlarm2(Context context, String todayOrTomorrow) {
		SharedPreferences mPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mPreferences.getString("selectedHour" + keys,
				keys.isEmpty() ? HomeScreen.alarmHour : HomeScreen.alarmHour1)));
		at.set(Calendar.MINUTE, Integer.parseInt(mPreferences.getString("selectedMinute" + keys,
				keys.isEmpty() ? HomeScreen.alarmMinute : HomeScreen.alarmMinute1)));
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		if (todayOrTomorrow.equals("tomorrow")) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent(context));
	}

	public void CancelAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent(context));
	}

	private PendingIntent alarmIntent(Context context) {
		return PendingIntent.getBroadcast(context, id, new Intent(context, getClass()), PendingIntent.FLAG_IMMUTABLE);
	}
}
