/*
 * Lets the user edit quiz preferences (two daily test times, two question counts, a font size,
 * update and notification switches) and writes them to shared preferences, then re-arms the two
 * daily alarms. onCreate restores the stored alarm times, works out the alarm day strings, and
 * hands off to initializeActivity, which fills the controls from preferences before it attaches
 * their listeners. Each listener changes a field and sets saved to 0. save() persists everything,
 * cancels and restarts both alarms, and sets saved back to 1. The back arrow, the back key and the
 * save prompt all use that flag to decide whether to ask before leaving. When a network is
 * available and the "adremove1" flag is off, a native app-install ad is also loaded and offered
 * behind a floating icon.
 */
package brinoria.math.logicalreasoning;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity behind the settings screen; its fields carry edits between the listeners and save().
 */
public class Settings extends Activity {

	/**
	 * txtMin/txtMax and their "1" twins label the ends of the two question-count bars, and
	 * txtMinFont/txtMaxFont label the ends of the font bar.
	 */
	TextView back_arrow, tittxt, txtMax, txtMin, txtMax1, txtMin1,
			txtDailyTestTimeLable, txtMinFont, txtMaxFont;
	CheckBox chkUpdate, chkDailyTest, chkDailyTest1, chknotti;
	/**
	 * Edited values are held as strings: switches as "yes"/"no", counts and the font size as
	 * decimal text, and times as the formatted label, so save() can write them unchanged.
	 */
	String update_notification, daily_test_time, daily_test_time1, daily_test,
			daily_test_question, daily_test_question11, fontSize;
	SeekBar seekbarDailyTestQues,seekbarDailyTestQues1, seekBarFontSize;
	Button btnStartTodayDailyTestQues, btnDailyTestTime,btnDailyTestTime1,
			btnDailyTestQues, btnDailyTestQues1,btnFontSize;
	LinearLayout addview_settings;
	Dialog diamain;
	RelativeLayout relay;
	/**
	 * Request codes passed to showDialog and matched in onCreateDialog, one for each daily alarm
	 * time.
	 */
	static final int TIME_DIALOG_ID = 999;
	static final int TIME_DIALOG_ID1=888;
	/**
	 * Picker seed values. The time listeners overwrite them with the 12-hour form, so the time
	 * buttons reload them from preferences before opening the picker.
	 */
	private int hour;
	private int minute;
	private int hour1;
	private int minute1;
/**
 * 24-hour times that save() persists and the time listeners update. These initial values come from
 * HomeScreen and are replaced by stored values in onCreate.
 */
int selectedHour1 = Integer.parseInt(HomeScreen.alarmHour);
int selectedMinute1 = Integer.parseInt(HomeScreen.alarmMinute);
/**
 * 1 means no unsaved edits. Every control listener and time listener sets it to 0, and only save()
 * sets it back to 1.
 */
int saved = 1;
/**
 * Set to 1 only in the first-visit branch of initializeActivity, which lets the daily test
 * checkboxes relabel the start button.
 */
int firstTimeToSettings = 0;
	int selectedHour2 = Integer.parseInt(HomeScreen.alarmHour1);
	int selectedMinute2 = Integer.parseInt(HomeScreen.alarmMinute1);


	/**
	 * from is the caller tag read from the intent; "questions" hides most sections and skips
	 * relaunching HomeScreen on exit. The armTodayOrTomo strings come from the alarm receivers and
	 * are handed back to them in startRepeatingTimer.
	 */
	String from = "", armTodayOrTomo = "", armTodayOrTomo1 = "";

	/**
	 * Used with sp.getBoolean for the "adremove1" flag checks.
	 */
	Context context = this;
	SharedPreference sp = new SharedPreference();
	/**
	 * Static, and assigned at the start of onCreate; every read and write in this class goes
	 * through it.
	 */
	public static SharedPreferences mPreferences;
	public static InterstitialAd interstitialAd2;
	public static InterstitialAd interstitialAd3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before the reads below and before initializeActivity, which both depend
		// on it.
		mPreferences = getSharedPreferences("", Context.MODE_PRIVATE);

		// Stored picks replace the field defaults; when a key is absent, the HomeScreen default is
		// parsed instead.
		selectedHour1 = Integer.parseInt(mPreferences.getString("selectedHour", HomeScreen.alarmHour));
		selectedMinute1 = Integer.parseInt(mPreferences.getString("selectedMinute", HomeScreen.alarmMinute));

		selectedHour2 = Integer.parseInt(mPreferences.getString("selectedHour1", HomeScreen.alarmHour1));
		selectedMinute2 = Integer.parseInt(mPreferences.getString("selectedMinute1", HomeScreen.alarmMinute1));

		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);

		// builder is created only when ads are not removed, so intial1 is reached only under the
		// same flag (here and through the icon dialog below).
		if (!sp.getBoolean(getApplicationContext(), "adremove1")) {

		MobileAds.initialize(this, ADMOB_APP_ID);
		builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
		}

		native_ad_img = findViewById(R.id.native_ad_img);
		if (Utils.isNetworkAvailable(Settings.this) && !sp.getBoolean(context, "adremove1")) {
			intial1();
		}

		ads_relaytive = findViewById(R.id.ads_relaytive);
		// Tapping the floating ad icon opens a full-screen translucent dialog and moves the last
		// inflated ad view into its frame.
		native_ad_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				native_advance_ad = new Dialog(Settings.this,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				native_advance_ad
						.setContentView(R.layout.dialog_native_advance);
				FrameLayout retry = native_advance_ad
						.findViewById(R.id.adframe);

				// Clears the frame so it holds only the current ad view.
				retry.removeAllViews();
				retry.addView(Native_adView);

				native_advance_ad.show();

				ImageView native_dismiiss = native_advance_ad
						.findViewById(R.id.native_dismiiss);
				native_dismiiss.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						native_advance_ad.dismiss();
					}
				});

				// Dismissing the ad dialog requests a fresh ad and hides the icon container.
				// populateAppInstallAdView1 shows the container again if the new ad has an icon.
				native_advance_ad
						.setOnDismissListener(new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {

								intial1();

								ads_relaytive.setVisibility(View.GONE);
								ads_relaytive.clearAnimation();
							}
						});
			}
		});

		back_arrow = findViewById(R.id.back_arrow);

		back_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same exit rule as onBackPressed: with unsaved edits, ask first; otherwise leave
				// at once.
				if (saved == 0) {
					alert();

				} else {
					finish();
					// When opened from the questions screen, finishing is enough, because that
					// screen is underneath. Otherwise HomeScreen is started in a cleared task.
					if (!(from.equals("questions"))) {
						Intent i = new Intent(Settings.this, HomeScreen.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.putExtra("from", "otherscreen");
						startActivity(i);
					}
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_right);
				}
			}
		});

		// Computes the alarm day strings from the stored times, so save() has values even if the
		// user never opens a picker. On ParseException the trace is printed and the field keeps
		// "".
		try {
			armTodayOrTomo = AlarmManagerBroadcastReceiver2.armTodayOrTomo2(mPreferences.getString("selectedHour", HomeScreen.alarmHour), mPreferences.getString("selectedMinute", HomeScreen.alarmMinute));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			armTodayOrTomo1 = AlarmManagerBroadcastReceiver1.armTodayOrTomo1(mPreferences.getString("selectedHour1", HomeScreen.alarmHour1), mPreferences.getString("selectedMinute1", HomeScreen.alarmMinute1));
		} catch (ParseException e) {
			e.printStackTrace();
		}


		initializeActivity();
		// getStringExtra returns null when "aft7days" is absent, and calling equals on it throws.
		// The empty catch absorbs that, so the prompt appears only when the extra is exactly
		// "yes".
		try {
			if (getIntent().getStringExtra("aft7days").equals("yes")) {
				alertSettingAvailable();

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Non-cancelable three-way prompt in which every button finishes the activity. "Don't show
	 * again" stores "aft7days" as "no", "Remind Later" stores nothing, and "Enable daily test"
	 * writes the daily test keys and then opens Questions.
	 */
	public void alertSettingAvailable() {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Daily Test Available");
		alertDialogBuilder.setMessage("Do you want to enable daily test?").setCancelable(false)
				.setNegativeButton("Don't show again", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						HomeScreen.sharedPrefAdd("aft7days", "no", mPreferences);
						dialog.cancel();
						finish();

					}
				})
				.setNeutralButton("Remind Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
					}
				})
				.setPositiveButton("Enable daily test", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						toast("Daily test enable");
						toast("Loading daily test questions");

						daily_test = "yes";

						HomeScreen.sharedPrefAdd("daily_test", daily_test, mPreferences);
						// Re-reads preferences so the controls pick up daily_test "yes" before the
						// activity finishes.
						initializeActivity();



						HomeScreen.sharedPrefAdd("dailytest", "yes", mPreferences);
						HomeScreen.sharedPrefAdd("questionmode", "dailytest", mPreferences);
						HomeScreen.sharedPrefAdd("testtype", "test", mPreferences);
						HomeScreen.sharedPrefAdd("fromAlarmManger", "yes", mPreferences);
						dialog.cancel();
						finish();

						Intent i = new Intent(Settings.this, Questions.class);

						startActivity(i);

						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_left);

					}
				});

		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();

	}

	/**
	 * Binds the views, fills them from preferences and attaches all listeners. It runs from
	 * onCreate and again from the enable button in alertSettingAvailable.
	 */
	private void initializeActivity() {
// getExtras() is null when the intent carries no extras; the catch then falls back to from = "".
try{
		Intent intent = getIntent();
		from = intent.getExtras().getString("from", "");
}catch (Exception e){
	from="";
}
		LinearLayout lainer1 = findViewById(R.id.linerar1);
		RelativeLayout lainer2 = findViewById(R.id.linerar2);
		LinearLayout lainer21 = findViewById(R.id.newlinear2);
		LinearLayout lainer22 = findViewById(R.id.newlinear21);
		RelativeLayout rel1 = findViewById(R.id.rel1);
		RelativeLayout rel2 = findViewById(R.id.rel2);
		RelativeLayout rel3 = findViewById(R.id.rel3);
		Button btnEula = findViewById(R.id.btnEula);
		lainer2.setBackgroundColor(Color.parseColor(""+ mPreferences.getString("color", "")));
		btnEula.setBackgroundColor(Color.parseColor(""+ mPreferences.getString("color", "")));

		addview_settings = findViewById(R.id.addview_settings);

		// Coming from the questions screen leaves only the controls outside these seven sections
		// visible.
		if (from.equals("questions")) {
			lainer1.setVisibility(View.GONE);
			lainer2.setVisibility(View.GONE);
			lainer21.setVisibility(View.GONE);
			lainer22.setVisibility(View.GONE);
			rel1.setVisibility(View.GONE);
			rel2.setVisibility(View.GONE);
			rel3.setVisibility(View.GONE);
		}

		// The banner container is shown only when isNetworkAvailable reports a connected network.
		if (isNetworkAvailable(Settings.this)) {

			HomeScreen.load_addFromMain(getApplicationContext(),
					addview_settings);
			addview_settings.setVisibility(View.VISIBLE);
		}

		chkUpdate = findViewById(R.id.chkUpdateNotifi);
		chkDailyTest = findViewById(R.id.chkDailyTest);
		chkDailyTest1 = findViewById(R.id.chkDailyTest1);
		chknotti = findViewById(R.id.chknotti);

		btnDailyTestTime = findViewById(R.id.btnDailyTestTime);
		btnDailyTestTime1 = findViewById(R.id.btnDailyTestTime1);
		btnDailyTestQues = findViewById(R.id.btnDailyTestQues);
		btnDailyTestQues1 = findViewById(R.id.btnDailyTestQues1);

		txtMin = findViewById(R.id.txtMin);
		txtMax = findViewById(R.id.txtMax);
		txtMin1 = findViewById(R.id.txtMin1);
		txtMax1 = findViewById(R.id.txtMax1);
		seekbarDailyTestQues = findViewById(R.id.seekBarDailyTestQues);
		seekbarDailyTestQues1 = findViewById(R.id.seekBarDailyTestQues1);
		seekBarFontSize = findViewById(R.id.seekBarFontSize);
		relay = findViewById(R.id.relay);
		btnFontSize = findViewById(R.id.btnFontSize);
		txtMinFont = findViewById(R.id.txtMinFont);
		txtMaxFont = findViewById(R.id.txtMaxFont);

		// Each count bar runs from 0 to its max and is offset by its min, so the upper label is
		// min + max. For example, min 5 and max 25 give a bar of 0..25 labelled 5 and 30.
		txtMin.setText(""+ (HomeScreen.dailyTestMinQues));
		txtMax.setText(""+ (HomeScreen.dailyTestMinQues + HomeScreen.dailyTestMaxQues));
		txtMin1.setText(""+ (HomeScreen.dailyTestMinQues1));
		txtMax1.setText(""+ (HomeScreen.dailyTestMinQues1 + HomeScreen.dailyTestMaxQues1));
		seekbarDailyTestQues.setMax(HomeScreen.dailyTestMaxQues);
		seekbarDailyTestQues1.setMax(HomeScreen.dailyTestMaxQues1);

		txtDailyTestTimeLable = findViewById(R.id.txtDailyTestTimeLable);

		update_notification = mPreferences.getString("update_notification",
				"yes");
		daily_test = mPreferences.getString("daily_test", "yes");
		// Counts calls to this method in preferences. On the first call ever (the count becomes
		// 1), notifications and the second daily test default to "yes".
		HomeScreen.sharedPrefAddInt("bbbbb", mPreferences.getInt("bbbbb", 0) + 1, mPreferences);
		if (mPreferences.getInt("bbbbb", 0) == 1) {
			HomeScreen.sharedPrefAdd("nottify", "yes", mPreferences);
			HomeScreen.sharedPrefAdd("daily_test1", "yes", mPreferences);
		}


		// Each value falls back to its HomeScreen or resource default when nothing has been saved
		// yet.
		daily_test_time = mPreferences.getString("daily_test_time",
				HomeScreen.alarmTimeDefault);
		daily_test_time1 = mPreferences.getString("daily_test_time1",
				HomeScreen.alarmTimeDefault1);
		daily_test_question = mPreferences.getString("daily_test_question",
				HomeScreen.intialDailyTestQues);
		daily_test_question11 = mPreferences.getString("daily_test_question11",
				HomeScreen.intialDailyTestQues1);

		fontSize = mPreferences.getString("fontSize",
				getResources().getString(R.string.body_font));


		// The font range is body_font ± fontSizeDiff, and the bar spans 2 × fontSizeDiff. For
		// example, with 16 and 4 the labels read 12 and 20 on a bar of 0..8.
		txtMinFont.setText(""+ (Integer.parseInt(getResources().getString(
				R.string.body_font))
				- HomeScreen.fontSizeDiff));
		txtMaxFont.setText(""+ (Integer.parseInt(getResources().getString(
				R.string.body_font))
				+ HomeScreen.fontSizeDiff));
		seekBarFontSize.setMax(HomeScreen.fontSizeDiff * 2);


		// The "hour"/"minute" keys are written by save() with the same 24-hour values as
		// "selectedHour"/"selectedMinute".
		hour = Integer.parseInt(mPreferences.getString("hour", HomeScreen.alarmHour));
		minute = Integer.parseInt(mPreferences.getString("minute", HomeScreen.alarmMinute));
		System.out.println("--hour : " + hour);
		System.out.println("--minute : " + minute);
		hour1 = Integer.parseInt(mPreferences.getString("hour1", HomeScreen.alarmHour1));
		minute1 = Integer.parseInt(mPreferences.getString("minute1", HomeScreen.alarmMinute1));
		System.out.println("--hour : " + hour1);
		System.out.println("--minute : " + minute1);

		btnDailyTestTime.setText(daily_test_time);
		btnDailyTestTime1.setText(daily_test_time1);
		// Progress is the stored count minus the min (with min 5, a stored "12" gives progress 7).
		// These setProgress and setChecked calls run before the listeners are attached, so loading
		// does not clear saved.
		seekbarDailyTestQues.setProgress(Integer
				.parseInt(daily_test_question)
				- HomeScreen.dailyTestMinQues);
		seekbarDailyTestQues1.setProgress(Integer
				.parseInt(daily_test_question11)
				- HomeScreen.dailyTestMinQues1);
		// Stored size minus the bottom of the range. For example, fontSize 18 with body_font 16
		// and diff 4 gives progress 18 − 12 = 6.
		seekBarFontSize.setProgress(Integer.parseInt(fontSize)
				- (Integer.parseInt(getResources().getString(
				R.string.body_font)) - HomeScreen.fontSizeDiff));
		btnFontSize.setText(fontSize);

		btnDailyTestQues.setText("  " + daily_test_question + "  ");

		btnDailyTestQues1.setText("  " + daily_test_question11 + "  ");

		btnStartTodayDailyTestQues = findViewById(R.id.btnStartTodayDailyTestQues);
		btnStartTodayDailyTestQues.setBackgroundColor(Color.parseColor(""+ mPreferences.getString("color", "")));

		// "view_settings" is consumed here by resetting it to "no". Only when "settings_status" is
		// also "yes" does the button get the save-and-start handler and firstTimeToSettings become
		// 1.
		if (mPreferences.getString("view_settings", "").equals("yes")) {
			HomeScreen.sharedPrefAdd("view_settings", "no",
					mPreferences);

			if (mPreferences.getString(
					"settings_status", "").equals("yes")) {
				firstTimeToSettings = 1;

				btnStartTodayDailyTestQues
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Saves first. Questions opens if either daily test switch is on;
								// otherwise HomeScreen opens.
								save();
								finish();
								if (daily_test.equals("yes")) {
									Intent i = new Intent(Settings.this,
											Questions.class);

									startActivity(i);

									overridePendingTransition(
											R.anim.slide_in_left,
											R.anim.slide_out_left);
								} else if (HomeScreen.mPreferences.getString("daily_test1", "").equals("yes")) {
									Intent i = new Intent(Settings.this,
											Questions.class);

									startActivity(i);

									overridePendingTransition(
											R.anim.slide_in_left,
											R.anim.slide_out_left);
								} else {
									Intent i = new Intent(Settings.this,
											HomeScreen.class);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									i.putExtra("from", "otherscreen");
									startActivity(i);

									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_right);
toast("Settings Saved");


								}
							}
						});
			}

		} else {
			// Normal visit: the button saves and leaves with the same routing as the back path.
			btnStartTodayDailyTestQues.setText("    Save   ");

			btnStartTodayDailyTestQues.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					save();
					finish();

					if (!(from.equals("questions"))) {
						Intent i = new Intent(Settings.this, HomeScreen.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.putExtra("from", "otherscreen");
						startActivity(i);
					}
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_right);
					toast("Settings Saved");
				}
			});
		}
		System.out.println("settings_status : "
				+ mPreferences.getString("settings_status",
				"no"));

		// Any stored value other than "yes" leaves a box unchecked.
		if (update_notification.equals("yes")) {
			chkUpdate.setChecked(true);
		} else {
			chkUpdate.setChecked(false);
		}

		if (daily_test.equals("yes")) {
			chkDailyTest.setChecked(true);
		} else {
			chkDailyTest.setChecked(false);
		}

		if (mPreferences.getString("daily_test1", "").equals("yes")) {
			chkDailyTest1.setChecked(true);
		} else {
			chkDailyTest1.setChecked(false);
		}

		if (mPreferences.getString("nottify", "").equals("yes")) {
			chknotti.setChecked(true);
		} else {
			chknotti.setChecked(false);
		}

		// Turns progress back into a count (min + progress) for both the button label and the
		// field save() writes. For example, with min 5, progress 7 gives "12".
		seekbarDailyTestQues
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						saved = 0;
						btnDailyTestQues.setText("  "
								+ (HomeScreen.dailyTestMinQues + progress)
								+ "  ");
						daily_test_question = ""
								+ (HomeScreen.dailyTestMinQues + progress);
					}
				});

		seekbarDailyTestQues1
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						saved = 0;
						btnDailyTestQues1.setText("  "
								+ (HomeScreen.dailyTestMinQues1 + progress)
								+ "  ");
						daily_test_question11 = ""
								+ (HomeScreen.dailyTestMinQues1 + progress);
					}
				});

		seekBarFontSize
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						saved = 0;
						btnFontSize
								.setText(""
										+ (Integer.parseInt(getResources()
										.getString(R.string.body_font))
										- HomeScreen.fontSizeDiff + progress));
						// Inverse of the load formula: body_font − fontSizeDiff + progress. For
						// example, 16 − 4 + 6 gives "18".
						fontSize = "" + (Integer.parseInt(getResources().getString(R.string.body_font)) - HomeScreen.fontSizeDiff + progress);
					}
				});

		chkUpdate
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						saved = 0;
						if (isChecked) {
							update_notification = "yes";

						} else {
							update_notification = "no";
						}
					}
				});

		// chkDailyTest only updates the field, so it is persisted in save(). chkDailyTest1 and
		// chknotti, below, write to preferences at once, so their changes stay even if the user
		// leaves without saving.
		chkDailyTest
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						saved = 0;
						if (isChecked) {
							daily_test = "yes";
							if (firstTimeToSettings == 1) {
								btnStartTodayDailyTestQues
										.setText(" Save & Start Daily Test  ");
							}
							toast("SHOW DAILY TEST 1");
						} else {
							daily_test = "no";
							if (firstTimeToSettings == 1) {
								btnStartTodayDailyTestQues.setText("    Save   ");
							}
							toast("HIDE DAILY TEST 1");
						}
					}
				});
		// Also relabels the start button when firstTimeToSettings is 1.
		chkDailyTest1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						saved = 0;
						if (isChecked) {
							HomeScreen.sharedPrefAdd("daily_test1", "yes", mPreferences);
							if (firstTimeToSettings == 1) {
								btnStartTodayDailyTestQues
										.setText(" Save & Start Daily Test  ");
							}
							toast("SHOW NOTIFICATIONS 2");
						} else {
							HomeScreen.sharedPrefAdd("daily_test1", "no", mPreferences);
							if (firstTimeToSettings == 1) {
								btnStartTodayDailyTestQues.setText("    Save   ");
							}
							toast("HIDE DAILY TEST 2");
						}
					}
				});

		chknotti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				saved = 0;
				if (isChecked) {
					HomeScreen.sharedPrefAdd("nottify", "yes", mPreferences);

					toast("SHOW NOTIFICATIONS");

				} else {
					HomeScreen.sharedPrefAdd("nottify", "no", mPreferences);
					// A long toast warns about disabling notifications, and a main-thread Handler
					// cancels it after 5000 ms.
					final Toast toast1 = Toast.makeText(getApplicationContext(), "If you disable notification you are not able to receive daily dosage of Verbal and Non Verbal Questions", Toast.LENGTH_LONG);
					toast1.show();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							toast1.cancel();
						}
					}, 5000);

				}
			}
		});

		// Reloads the stored 24-hour time to seed the picker. showDialog calls onCreateDialog only
		// the first time for an id and then reuses that dialog.
		btnDailyTestTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hour = Integer.parseInt(mPreferences.getString("hour", HomeScreen.alarmHour));
				minute = Integer
						.parseInt(mPreferences.getString("minute", HomeScreen.alarmMinute));
				showDialog(TIME_DIALOG_ID);
			}
		});

		btnDailyTestTime1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hour1 = Integer.parseInt(mPreferences.getString("hour1", HomeScreen.alarmHour1));
				minute1 = Integer
						.parseInt(mPreferences.getString("minute1", HomeScreen.alarmMinute1));
				showDialog(TIME_DIALOG_ID1);
			}
		});


	}

	/**
	 * Shows a full-screen, non-cancelable dialog whose only working button is OK; the cancel
	 * button is hidden.
	 */
	public void eluaAggDialog() {
		final Dialog eulaDialog = new Dialog(this, R.style.Theme_Dialog);
		eulaDialog.setContentView(R.layout.warning_dialogue1);
		eulaDialog.setCanceledOnTouchOutside(false);
		eulaDialog.setCancelable(false);
		Button ok = eulaDialog.findViewById(R.id.eulaok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				eulaDialog.dismiss();
			}
		});
		ok.setText("       ok       ");
		Button cancel = eulaDialog.findViewById(R.id.eulacancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		cancel.setVisibility(View.GONE);
		eulaDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		eulaDialog.show();
	}

	/**
	 * Writes the picked 24-hour times under both key pairs and all edited strings, then cancels
	 * and re-sets both alarms with the current armTodayOrTomo strings, and finally marks the
	 * screen as saved.
	 */
	public void save() {
HomeScreen.sharedPrefAdd("selectedHour", selectedHour1 + "", mPreferences);
HomeScreen.sharedPrefAdd("selectedMinute", selectedMinute1 + "", mPreferences);

HomeScreen.sharedPrefAdd("selectedHour1", selectedHour2 + "", mPreferences);
HomeScreen.sharedPrefAdd("selectedMinute1", selectedMinute2 + "", mPreferences);

		// Mirrors the picked times into the keys the time buttons read, so the picker reopens at
		// the saved time.
		HomeScreen.sharedPrefAdd("hour", selectedHour1 + "", mPreferences);
		HomeScreen.sharedPrefAdd("minute", selectedMinute1 + "", mPreferences);

		HomeScreen.sharedPrefAdd("hour1", selectedHour2 + "", mPreferences);
		HomeScreen.sharedPrefAdd("minute1", selectedMinute2 + "", mPreferences);

		HomeScreen.sharedPrefAdd("daily_test_time", daily_test_time, mPreferences);
		HomeScreen.sharedPrefAdd("daily_test_time1", daily_test_time1, mPreferences);
		HomeScreen.sharedPrefAdd("daily_test", daily_test, mPreferences);
		HomeScreen.sharedPrefAdd("update_notification", update_notification, mPreferences);
		HomeScreen.sharedPrefAdd("daily_test_question", daily_test_question, mPreferences);
		HomeScreen.sharedPrefAdd("daily_test_question11", daily_test_question11, mPreferences);
		HomeScreen.sharedPrefAdd("fontSize", fontSize, mPreferences);

		// Both alarms are cancelled before they are set again from the current values.
		cancelRepeatingTimer();
		startRepeatingTimer();

		saved = 1;
	}

	/**
	 * Builds the time picker for the requested id; the false argument makes it a 12-hour picker.
	 * Any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, timePickerListener, hour, minute,
					false);
		case TIME_DIALOG_ID1:
	return new TimePickerDialog(this, timePickerListener1, hour1, minute1,
					false);

		}
		return null;
	}

	/**
	 * Recomputes the first alarm's day string from the raw pick, keeps the 24-hour value for
	 * save(), and builds a 12-hour label. For example, 13:05 gives "1:05 PM", 0:30 gives "12:30
	 * AM" and 12:00 gives "12:00 PM".
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

			try {
				armTodayOrTomo = AlarmManagerBroadcastReceiver2.armTodayOrTomo2("" + selectedHour, "" + selectedMinute);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			hour = selectedHour;
			minute = selectedMinute;
			String aTime;
			System.out.println("hour : " + hour);
			System.out.println("minute : " + minute);
			selectedHour1=selectedHour;
			selectedMinute1=selectedMinute;

			if (hour > 12) {
				hour = hour - 12;
				aTime = "PM";
			} else if (hour == 0) {
				hour = hour + 12;
				aTime = "AM";
			} else if (hour == 12) {
				aTime = "PM";
			} else {
				aTime = "AM";
			}

			// Pads one-digit minutes, so that 7 prints as "07".
			String min = "";
			if (minute < 10)
				min = "0" + minute;
			else
				min = String.valueOf(minute);

			aTime = hour + ":" + min + " " + aTime;

			daily_test_time = aTime;
			btnDailyTestTime.setText("  " + aTime + "  ");
			saved = 0;

		}
	};
	/**
	 * Same conversion for the second alarm, feeding armTodayOrTomo1, selectedHour2/selectedMinute2
	 * and daily_test_time1.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener1 = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

			try {
				armTodayOrTomo1 = AlarmManagerBroadcastReceiver1.armTodayOrTomo1("" + selectedHour, "" + selectedMinute);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			hour1 = selectedHour;
			minute1 = selectedMinute;
			String aTime;
			System.out.println("hour : " + hour1);
			System.out.println("minute : " + minute1);
			selectedHour2 = selectedHour;
			selectedMinute2 = selectedMinute;

			if (hour1 > 12) {
				hour1 = hour1 - 12;
				aTime = "PM";
			} else if (hour1 == 0) {
				hour1 = hour1 + 12;
				aTime = "AM";
			} else if (hour1 == 12) {
				aTime = "PM";
			} else {
				aTime = "AM";
			}

			String min = "";
			if (minute1 < 10)
				min = "0" + minute1;
			else
				min = String.valueOf(minute1);

			aTime = hour1 + ":" + min + " " + aTime;

			daily_test_time1 = aTime;
			btnDailyTestTime1.setText("  " + aTime + "  ");
			saved = 0;

		}
	};

	/**
	 * Creates fresh receiver instances and sets each alarm with the application context and its
	 * day string.
	 */
	public void startRepeatingTimer() {
		AlarmManagerBroadcastReceiver2 alarm = new AlarmManagerBroadcastReceiver2();
		AlarmManagerBroadcastReceiver1 alarm1 = new AlarmManagerBroadcastReceiver1();
		Context context = this.getApplicationContext();
		if (alarm != null) {
			alarm.SetAlarm2(context, armTodayOrTomo);
		}
		if (alarm1 != null) {
			alarm1.SetAlarm1(context, armTodayOrTomo1);
		}

	}

	/**
	 * Cancels both alarms through fresh receiver instances. save() calls this just before
	 * startRepeatingTimer.
	 */
	public void cancelRepeatingTimer() {
		AlarmManagerBroadcastReceiver2 alarm = new AlarmManagerBroadcastReceiver2();
		AlarmManagerBroadcastReceiver1 alarm1 = new AlarmManagerBroadcastReceiver1();
		Context context = this.getApplicationContext();
		if (alarm != null) {
			alarm.CancelAlarm(context);
		}
		if (alarm1 != null) {
			alarm1.CancelAlarm(context);
		}
	}

	/**
	 * Hides or shows the first daily test's controls. INVISIBLE keeps their layout space, and any
	 * status other than "disable" shows them.
	 */
	private void dailyTestQues(String status) {
		if (status.equals("disable")) {
			txtDailyTestTimeLable.setVisibility(View.INVISIBLE);
			txtMin.setVisibility(View.INVISIBLE);
			txtMax.setVisibility(View.INVISIBLE);
			btnDailyTestTime.setVisibility(View.INVISIBLE);
			seekbarDailyTestQues.setVisibility(View.INVISIBLE);
			relay.setVisibility(View.INVISIBLE);
			btnDailyTestQues.setVisibility(View.INVISIBLE);
		} else {
			txtDailyTestTimeLable.setVisibility(View.VISIBLE);
			txtMin.setVisibility(View.VISIBLE);
			txtMax.setVisibility(View.VISIBLE);
			btnDailyTestTime.setVisibility(View.VISIBLE);
			seekbarDailyTestQues.setVisibility(View.VISIBLE);
			relay.setVisibility(View.VISIBLE);
			btnDailyTestQues.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Shows a short toast through the application context.
	 */
	public Toast toast(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str,Toast.LENGTH_SHORT);
		toast.show();
		return null;
	}

	public Toast toast1(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str,50000);
		toast.show();
		return null;
	}

	/**
	 * Save prompt. "Yes" saves and then leaves, "No" leaves without saving, and both follow the
	 * same routing as the back path before closing the dialog.
	 */
	public void alert() {
		final Dialog diamain = new Dialog(Settings.this,
				R.style.AppCompatAlertDialogStyle);
		diamain.setContentView(R.layout.ques_back);
		diamain.getWindow().setLayout(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		final TextView ver = diamain.findViewById(R.id.version2);
		final TextView yes = diamain.findViewById(R.id.eulacancel);
		final TextView no = diamain.findViewById(R.id.eulaok);
		ver.setText("Do you want to save?");
		ver.setTextColor(Color.parseColor("#ffffff"));
		yes.setText("Yes");
		no.setText("No");
		ver.setBackgroundColor(Color.parseColor(""+ mPreferences.getString("color", "")));
		yes.setBackgroundColor(Color.parseColor(""+ mPreferences.getString("color", "")));
		no.setBackgroundColor(Color.parseColor(""+ mPreferences.getString("color", "")));
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
				finish();
				if (!(from.equals("questions"))) {
					Intent i = new Intent(Settings.this, HomeScreen.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtra("from", "otherscreen");
					startActivity(i);
				}
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				diamain.cancel();
			}
		});

		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				if (!(from.equals("questions"))) {
					Intent i = new Intent(Settings.this, HomeScreen.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtra("from", "otherscreen");
					startActivity(i);
				}
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				diamain.cancel();
			}
		});
		diamain.show();
	}

	/**
	 * Asks before leaving only when saved is 0; otherwise it finishes with the usual HomeScreen
	 * routing.
	 */
	@Override
	public void onBackPressed() {
		if (saved==0){
			alert();

		}else {
			finish();
			if (!(from.equals("questions"))) {
				Intent i = new Intent(Settings.this, HomeScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtra("from", "otherscreen");
				startActivity(i);
			}
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
		}
	}

	/**
	 * True only when there is an active network and it reports itself connected.
	 */
	private boolean isNetworkAvailable(Settings settings) {
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connec.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * commit() writes synchronously on the calling thread, so the value is stored before the next
	 * line runs.
	 */
	public static void sharedPrefAdd(String one, String two, SharedPreferences mPreferences) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(one, two);
		editor.commit();
	}

	public static void sharedPrefAddInt(String one, int two, SharedPreferences mPreferences) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(one, two);
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * t1 is null until timee() has run; the catch absorbs the resulting exception when pausing
	 * earlier.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			t1.cancel();
		} catch (Exception e) {

		}
	}

	Timer t1;
	int t;

	/**
	 * Starting one second from now and then every second on the Timer's own thread, counts the
	 * stored "addtime" down by one per tick. Once it reads 0 the timer cancels itself; for
	 * example, 3 goes to 2, 1, 0, and the fourth tick stops it.
	 */
	public void timee() {

		t1 = new Timer();
		t1.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				t = Integer.parseInt("" + mPreferences.getInt("addtime", 0));
				if (t > 0) {
					t--;
					System.out.println("times---" + t);
					sharedPrefAddInt("addtime", t, mPreferences);

				} else {

					t1.cancel();
				}
			}

		}, 1000, 1000);
	}
	// Native Ads

	public AdLoader.Builder builder;
	/**
	 * native_ad_img is the floating icon, Native_adView is inflated for each loaded ad, and
	 * native_advance_ad is the dialog that shows it.
	 */
	CircleImageView native_ad_img;
	NativeAppInstallAdView Native_adView;
	Dialog native_advance_ad;
	/**
	 * Passed to MobileAds.initialize and AdLoader.Builder in onCreate.
	 */
	public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
	public static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";


	RelativeLayout ads_relaytive;

	/**
	 * Registers the app-install callback, muted video options and a failure listener on the shared
	 * builder, then requests one ad. builder must already exist, which the "adremove1" checks in
	 * onCreate ensure.
	 */
	public void intial1() {

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

				// Inflated with no parent, so the icon dialog can attach it to its frame later.
				Native_adView = (NativeAppInstallAdView) getLayoutInflater()
						.inflate(R.layout.native_advace_level_screen, null);
				populateAppInstallAdView1(appInstallAd);

			}
		});

		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {

				// On a failed load, the icon container is hidden and its animation stopped.
				ads_relaytive.setVisibility(View.GONE);
				ads_relaytive.clearAnimation();

			}
		}).build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}


	/**
	 * Registers each asset view with the ad view, then fills headline, body, call-to-action,
	 * rating and icon. The icon also drives the floating button's visibility.
	 */
	private void populateAppInstallAdView1(NativeAppInstallAd nativeAppInstallAd) {

		VideoController vc = nativeAppInstallAd.getVideoController();

		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}

		});

		// These setters tell the ad view which child shows which asset, and they must precede
		// setNativeAd.
		Native_adView.setHeadlineView(Native_adView.findViewById(R.id.appinstall_headline));
		Native_adView.setBodyView(Native_adView.findViewById(R.id.appinstall_body));
		Native_adView.setCallToActionView(Native_adView.findViewById(R.id.appinstall_call_to_action));
		Native_adView.setIconView(Native_adView.findViewById(R.id.appinstall_app_icon));
		Native_adView.setPriceView(Native_adView.findViewById(R.id.appinstall_price));
		Native_adView.setStarRatingView(Native_adView.findViewById(R.id.appinstall_stars));
		Native_adView.setStoreView(Native_adView.findViewById(R.id.appinstall_store));
		// The dismiss button inside the ad view closes the icon dialog, and that dialog's dismiss
		// listener loads a new ad.
		ImageView native_dismiiss = Native_adView.findViewById(R.id.native_dismiiss);
		native_dismiiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				native_advance_ad.dismiss();
			}
		});

		MediaView mediaView = Native_adView.findViewById(R.id.appinstall_media);
		Native_adView.setMediaView(mediaView);

		((TextView) Native_adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) Native_adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) Native_adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

		if (vc.hasVideoContent()) {}

		// Ads without a rating hide the stars but keep their layout space.
		if (nativeAppInstallAd.getStarRating() == null) {
			Native_adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) Native_adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
			Native_adView.getStarRatingView().setVisibility(View.VISIBLE);
		}
		NativeAd.Image logoImage = nativeAppInstallAd.getIcon();

		// Both the launcher and setNativeAd sit inside this check, so nothing is bound when
		// adremove1 is set.
		if (!sp.getBoolean(context, "adremove1")){

		// With no icon, the floating container is hidden. Otherwise the same drawable fills the
		// ad's icon and the floating button, and the container slides in.
		if (logoImage == null) {
			ads_relaytive.setVisibility(View.GONE);
			ads_relaytive.clearAnimation();
			Native_adView.getIconView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView) Native_adView.getIconView()).setImageDrawable(logoImage.getDrawable());
			Native_adView.getIconView().setVisibility(View.VISIBLE);

			native_ad_img.setImageDrawable(logoImage.getDrawable());

			ads_relaytive.setVisibility(View.VISIBLE);
			Animation animation1;
			animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.slide);
			ads_relaytive.startAnimation(animation1);

		}
		// Called last, after every asset view is registered and filled.
		Native_adView.setNativeAd(nativeAppInstallAd);
	}
	}
}
