package brinoria.math.logicalreasoning;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The launcher: opens the app's own screens, and holds the preferences and daily-test defaults
 * that the other screens share.
 */
public class HomeScreen extends Activity {

	public static SharedPreferences mPreferences;
	public static SharedPreference sharedPreference = new SharedPreference();
	public static SharedPreference sharedPreference_main = sharedPreference;

	/** First daily test at 7:00 AM, second at 7:00 PM; the labels are what Settings shows. */
	public static String alarmHour = "7", alarmMinute = "0";
	public static String alarmHour1 = "19", alarmMinute1 = "0";
	public static String alarmTimeDefault = "7:00 AM", alarmTimeDefault1 = "7:00 PM";
	/** Question counts run from min to min + max; the initial counts lie in that range. */
	public static int dailyTestMinQues = 5, dailyTestMaxQues = 15;
	public static int dailyTestMinQues1 = 5, dailyTestMaxQues1 = 15;
	public static String intialDailyTestQues = "10", intialDailyTestQues1 = "10";
	/** Font sizes run from body_font - fontSizeDiff to body_font + fontSizeDiff. */
	public static int fontSizeDiff = 6;

	public static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreferences = getSharedPreferences("", MODE_PRIVATE);
		// Settings and its dialogs paint with the stored colour, so the app's colour is stored first.
		if (mPreferences.getString("color", "").isEmpty()) {
			sharedPrefAdd("color", String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.colorPrimary)), mPreferences);
			// The first visit to Settings takes its first-visit branch.
			sharedPrefAdd("view_settings", "yes", mPreferences);
			sharedPrefAdd("settings_status", "yes", mPreferences);
			sharedPrefAdd("first_start", "" + System.currentTimeMillis(), mPreferences);
		}
		setContentView(R.layout.home_screen);
		// A week after the first start, with the first daily test off, Settings offers to enable it.
		if (System.currentTimeMillis() - Long.parseLong(mPreferences.getString("first_start", "" + System.currentTimeMillis())) >= 7 * AlarmManager.INTERVAL_DAY
				&& !mPreferences.getString("daily_test", "yes").equals("yes") && !mPreferences.getString("aft7days", "").equals("no")) {
			startActivity(new Intent(this, Settings.class).putExtra("aft7days", "yes"));
		}
		findViewById(R.id.btnSettings).setOnClickListener(v -> open(Settings.class));
		findViewById(R.id.btnNotifications).setOnClickListener(v -> open(Noti_Fragment.class));
		findViewById(R.id.btnDailyTestReport).setOnClickListener(v -> open(DailyTestReport.class));
		findViewById(R.id.btnMoreApps).setOnClickListener(v -> open(More_apps.class));
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	public static void sharedPrefAdd(String one, String two, SharedPreferences mPreferences) {
		Settings.sharedPrefAdd(one, two, mPreferences);
	}

	public static void sharedPrefAddInt(String one, int two, SharedPreferences mPreferences) {
		Settings.sharedPrefAddInt(one, two, mPreferences);
	}

	/**
	 * Puts one banner into the layout and loads it: the layout shows when an ad loads and hides
	 * when the load fails.
	 */
	public static void load_addFromMain(Context context, final LinearLayout layout) {
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(BANNER_AD_UNIT_ID);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				layout.setVisibility(View.GONE);
			}
		});
		layout.removeAllViews();
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void adds(Context context, LinearLayout layout) {
		load_addFromMain(context, layout);
	}
}
