/*
 * Robolectric test of the two daily-test alarm receivers against the preferences file named by the
 * empty string. With daily_test set to yes and daily_test1 set to no, receiver 1 must post
 * nothing. Receiver 2 must post exactly one notification that opens Questions and leaves the
 * daily-test mode values in preferences.
 */
package brinoria.math.logicalreasoning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmManagerBroadcastReceiverTest {

    @Test
    public void eachAlarmPostsTheDailyTestOnlyWhenItsFlagIsYes() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("", Context.MODE_PRIVATE);
        // commit writes synchronously, so both flags are stored before either receiver runs.
        prefs.edit().putString("daily_test", "yes").putString("daily_test1", "no").commit();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        new AlarmManagerBroadcastReceiver1().onReceive(app, new Intent(app, AlarmManagerBroadcastReceiver1.class));
        // The count stays at 0 here, so the single notification counted below can only come from
        // receiver 2.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        new AlarmManagerBroadcastReceiver2().onReceive(app, new Intent(app, AlarmManagerBroadcastReceiver2.class));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // getSavedIntent unwraps the notification's PendingIntent to the Intent it will start.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Questions.class.getName(), open.getComponent().getClassName());
        // Posting also stores questionmode and fromAlarmManger in the same preferences file the
        // test seeded.
        assertEquals("dailytest", prefs.getString("questionmode", ""));
        assertEquals("yes", prefs.getString("fromAlarmManger", ""));
    }
}
