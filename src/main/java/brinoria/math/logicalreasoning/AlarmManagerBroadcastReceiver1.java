package brinoria.math.logicalreasoning;

import android.content.Context;

import java.text.ParseException;

/**
 * The second daily test's alarm: selectedHour1/selectedMinute1 and flag daily_test1, otherwise the
 * same as AlarmManagerBroadcastReceiver2.
 */
public class AlarmManagerBroadcastReceiver1 extends AlarmManagerBroadcastReceiver2 {

	public AlarmManagerBroadcastReceiver1() {
		super("1", 1);
	}

	public static String armTodayOrTomo1(String hour, String minute) throws ParseException {
		return armTodayOrTomo2(hour, minute);
	}

	public void SetAlarm1(Context context, String todayOrTomorrow) {
		SetAlarm2(context, todayOrTomorrow);
	}
}
