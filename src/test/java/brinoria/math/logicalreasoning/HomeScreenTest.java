/*
 * Robolectric tests of the home screen's first-run and navigation behaviour, all through the
 * empty-named preferences file. The default colour is written only when none is stored, and each
 * of four buttons starts its own screen. The first Settings visit starts the daily test, while
 * later visits show Save. A week after first start with the daily test off, home opens Settings
 * until aft7days is no.
 */
package brinoria.math.logicalreasoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void startStoresTheAppColourOnceForTheOtherScreens() {
        Robolectric.buildActivity(HomeScreen.class).setup();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
        // Preferences start empty, so this value must be the default written by the first launch.
        assertEquals("#1565C0", prefs.getString("color", ""));

        // A second launch with a colour already stored must leave it unchanged.
        prefs.edit().putString("color", "#112233").commit();
        Robolectric.buildActivity(HomeScreen.class).setup();
        assertEquals("#112233", prefs.getString("color", ""));
    }

    @Test
    public void eachButtonStartsItsScreen() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        int[] buttons = {R.id.btnSettings, R.id.btnNotifications, R.id.btnDailyTestReport, R.id.btnMoreApps};
        Class<?>[] screens = {Settings.class, Noti_Fragment.class, DailyTestReport.class, More_apps.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes one intent per call, so each assertion sees only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void firstVisitToSettingsStartsTheDailyTestOnce() {
        // Home runs first so Settings starts from the preferences home leaves behind.
        Robolectric.buildActivity(HomeScreen.class).setup();
        Settings first = Robolectric.buildActivity(Settings.class).setup().get();
        first.findViewById(R.id.btnStartTodayDailyTestQues).performClick();
        assertEquals(Questions.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        Settings next = Robolectric.buildActivity(Settings.class).setup().get();
        // The second Settings launch shows Save, which shows the first visit recorded that the
        // daily test had started.
        assertEquals("Save", ((Button) next.findViewById(R.id.btnStartTodayDailyTestQues)).getText().toString().trim());
    }

    @Test
    public void aWeekAfterTheFirstStartWithTheTestOffHomeOffersIt() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
        // first_start holds epoch milliseconds as text. Eight days back (691,200,000 ms) puts it
        // past the one-week mark, with daily_test off.
        prefs.edit().putString("color", "#112233").putString("daily_test", "no")
                .putString("first_start", "" + (System.currentTimeMillis() - 8 * 24 * 3600 * 1000L)).commit();
        Intent prompt = shadowOf(Robolectric.buildActivity(HomeScreen.class).setup().get()).getNextStartedActivity();
        assertEquals(Settings.class.getName(), prompt.getComponent().getClassName());
        // The Settings prompt carries aft7days=yes as an extra.
        assertEquals("yes", prompt.getStringExtra("aft7days"));

        // Once aft7days is stored as no, launching home starts nothing.
        prefs.edit().putString("aft7days", "no").commit();
        assertNull(shadowOf(Robolectric.buildActivity(HomeScreen.class).setup().get()).getNextStartedActivity());
    }
}
