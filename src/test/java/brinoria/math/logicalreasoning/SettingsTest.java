/*
 * Exercises the Settings screen. It covers saving the daily test time, question counts and font
 * size along with the alarms that follow, the save prompt on back, the daily test prompt, and the
 * banner and native ads. Ad results are set through static fields on AdView and AdLoader, which
 * noAds resets after each test so no test sees another test's ad. Every test starts Settings
 * through start and reads results from the preferences, the latest dialog and the next started
 * activity.
 */
package brinoria.math.logicalreasoning;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("", Context.MODE_PRIVATE);

    @After
    public void noAds() {
        AdView.testAdAvailable = false;
        AdLoader.testAppInstallAd = null;
    }

    Settings start(String aft7days) {
        Robolectric.buildActivity(HomeScreen.class).setup();
        prefs.edit().putString("view_settings", "no").commit(); // the first visit is HomeScreenTest's
        Intent i = new Intent(app, Settings.class);
        // aft7days is added only when it is given; "yes" makes the screen open with the daily test
        // prompt.
        if (aft7days != null) i.putExtra("aft7days", aft7days);
        return Robolectric.buildActivity(Settings.class, i).setup().get();
    }

    String started(Settings s) {
        // Returns the class of the next activity the screen started; each call takes that intent
        // off the shadow's queue.
        return shadowOf(s).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickedTimeAndCountsAreSavedAndBothAlarmsScheduled() {
        Settings s = start(null);
        s.findViewById(R.id.btnDailyTestTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picks 13:07 in 24-hour form.
        picker.updateTime(13, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button shows the time in 12-hour form, padded with two spaces on each side.
        assertEquals("  1:07 PM  ", ((TextView) s.findViewById(R.id.btnDailyTestTime)).getText().toString());
        ((SeekBar) s.findViewById(R.id.seekBarDailyTestQues)).setProgress(7);
        ((SeekBar) s.findViewById(R.id.seekBarDailyTestQues1)).setProgress(3);
        ((SeekBar) s.findViewById(R.id.seekBarFontSize)).setProgress(9);
        // Saving writes every setting and schedules the alarms.
        s.findViewById(R.id.btnStartTodayDailyTestQues).performClick();

        // The seek bars store offsets. Progress 7 saves 12 questions and progress 3 saves 8, so
        // each count is progress plus 5; font progress 9 saves 21, which is progress plus 12.
        assertEquals("12", prefs.getString("daily_test_question", ""));
        assertEquals("8", prefs.getString("daily_test_question11", ""));
        assertEquals("21", prefs.getString("fontSize", ""));
        // The display text is kept alongside the hour and minute, which are stored separately as
        // 24-hour numbers.
        assertEquals("1:07 PM", prefs.getString("daily_test_time", ""));
        assertEquals("13", prefs.getString("selectedHour", ""));
        assertEquals("7", prefs.getString("selectedMinute", ""));
        // Saving ends Settings and returns to HomeScreen.
        assertTrue(s.isFinishing());
        assertEquals(HomeScreen.class.getName(), started(s));

        long now = System.currentTimeMillis();
        Set<String> times = new HashSet<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Each alarm repeats daily and first fires within the next 24 hours, so a time already
            // past today falls tomorrow.
            assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
            assertTrue(a.getTriggerAtMs() > now && a.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.getTriggerAtMs());
            times.add(c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
        }
        // Collected as a set, the alarms fire at exactly two times of day: the picked 13:07 and
        // 19:00.
        assertEquals(Set.of("13:7", "19:0"), times);
    }

    @Test
    public void backWithAnUnsavedEditAsksAndNoKeepsTheStoredValues() {
        Settings s = start(null);
        ((SeekBar) s.findViewById(R.id.seekBarDailyTestQues)).setProgress(2);
        s.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save?", ((TextView) prompt.findViewById(R.id.version2)).getText().toString());
        // Here eulaok answers no: the screen leaves and the edited count is never stored.
        prompt.findViewById(R.id.eulaok).performClick();
        assertFalse(prefs.contains("daily_test_question"));
        assertTrue(s.isFinishing());
        assertEquals(HomeScreen.class.getName(), started(s));
    }

    @Test
    public void dailyTestAvailablePrompt() {
        Settings s = start("yes");
        // Declining records aft7days as "no" and closes Settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click posted before the checks run.
        ShadowLooper.idleMainLooper();
        assertEquals("no", prefs.getString("aft7days", ""));
        assertTrue(s.isFinishing());

        s = start("yes");
        // Accepting starts Questions in daily test mode.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Questions.class.getName(), started(s));
        assertEquals("dailytest", prefs.getString("questionmode", ""));
        assertEquals("test", prefs.getString("testtype", ""));
    }

    @Test
    public void bannerHidesWhenTheLoadFailsAndShowsWhenAnAdLoads() {
        View banner = start(null).findViewById(R.id.addview_settings);
        // Idling lets the ad load finish before the visibility check.
        ShadowLooper.idleMainLooper();
        // With no ad available the load fails and the banner is hidden.
        assertEquals(View.GONE, banner.getVisibility());

        AdView.testAdAvailable = true;
        banner = start(null).findViewById(R.id.addview_settings);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /**
     * Kept as a field so the test can check that this exact object reaches the ImageView.
     */
    Drawable icon = new ColorDrawable(0xFF2E7D32);
    /**
     * A fixed app install ad with enough content for the screen to fill its views.
     */
    NativeAppInstallAd ad = new NativeAppInstallAd() {
        public CharSequence getHeadline() { return "Puzzle app"; }
        public CharSequence getBody() { return "Brain games"; }
        public CharSequence getCallToAction() { return "Install"; }
        public Double getStarRating() { return 4.5; }
        public NativeAd.Image getIcon() {
            return new NativeAd.Image() { public Drawable getDrawable() { return icon; } };
        }
    };

    @Test
    public void nativeAdShowsItsIconAndATapOpensItsDialog() {
        // With an install ad waiting, the native ad container is shown.
        AdLoader.testAppInstallAd = ad;
        Settings s = start(null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, s.findViewById(R.id.ads_relaytive).getVisibility());
        ImageView launcher = s.findViewById(R.id.native_ad_img);
        // assertSame checks that the screen shows the ad's own icon drawable.
        assertSame(icon, launcher.getDrawable());
        // Tapping the icon opens a dialog with the ad's headline, and native_dismiiss closes it.
        launcher.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Puzzle app", ((TextView) d.findViewById(R.id.appinstall_headline)).getText().toString());
        d.findViewById(R.id.native_dismiiss).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void noNativeAdIsRequestedWhenAdsAreRemoved() {
        AdLoader.testAppInstallAd = ad;
        // adremove1 marks ads as removed.
        new SharedPreference().putBoolean(app, "adremove1", true);
        Settings s = start(null);
        ShadowLooper.idleMainLooper();
        // No native ad view is created and its container stays hidden, even though an ad is
        // waiting.
        assertNull(s.Native_adView);
        assertEquals(View.GONE, s.findViewById(R.id.ads_relaytive).getVisibility());
    }
}
