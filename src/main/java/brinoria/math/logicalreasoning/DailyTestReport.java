/*
 * Shows the stored daily test history in a WebView as an HTML table and lets each row reopen its
 * test for review or a retry. onCreateMth reads the daily_test rows for the saved notid and copies
 * each row's fields into parallel arrays. It registers two script objects per row before loading
 * the page. A button tap calls btnReviewReviw, which writes the chosen row's fields into shared
 * preferences and starts Questions; on retry it first clears the saved answers. timee counts the
 * addtime preference down once a second, and onPause stops that timer.
 */
package brinoria.math.logicalreasoning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class DailyTestReport extends Activity
{
	DataBaseHelper1 db1;
	public static SharedPreferences mPreferences;
	Dialog diamain;
	WebView webViewDailyTestReport;
	int t;
	Timer t1;
	String daily_test_date[],totQues[],random_array_value[];
	int not[];
	Button btnReview[],btnRetry[];
	public static InterstitialAd interstitialAd2,interstitialAd3;
	public InterstitialAd interstitialAd;
	public  AdView adView,adView2;
	public AdRequest adRequestban,adRequestmd;
	Cursor c;
	String summary="",bodyFont="";
	SharedPreference sp=new SharedPreference();
	public static int isFirst;
	LinearLayout AddLayout;
	Boolean clicked=false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.daily_test_report);

		AddLayout = findViewById(R.id.addview_daily);
		// The preferences are held in a static field, so each creation replaces the instance used
		// by the static helpers and the timer task.
		mPreferences = getSharedPreferences("", MODE_PRIVATE);

			// A stored remo value of okremove hides the ad area outright; otherwise ads load only
			// when the adremove1 flag is not set.
			if (mPreferences.getString("remo", "").equals("okremove"))
				AddLayout.setVisibility(View.GONE);
			else {
				if (!HomeScreen.sharedPreference_main
						.getBoolean(DailyTestReport.this, "adremove1")) {
					HomeScreen.load_addFromMain(getApplicationContext(), AddLayout);
				}
			}

		onCreateMth();

	}

	private void onCreateMth() {

		webViewDailyTestReport=findViewById(R.id.webViewDailyTest);
		webViewDailyTestReport.getSettings().setJavaScriptEnabled(true);
		bodyFont="<style> body { font-size:"+getResources().getString(R.string.body_font)+"px; } </style>";
		db1 = new DataBaseHelper1(DailyTestReport.this);

		// Rows come newest first; when no notid has been saved, the query uses 0.
		c = db1.getQry("select * from daily_test where notid='" +mPreferences.getInt("notid", 0)+ "' order by id desc");


		summary ="<!DOCTYPE html> <html> <head> <link rel='stylesheet' href='editedcss.css'> <style> </style> "+bodyFont+"</head> <body style='' class=''> <div class='fallingLeaves'> <span></span> <span></span> <span></span> <span></span> </div> <!-- <table align='center' style='margin-top:10%' class='CSSTableGenerator shake'> --> <table align='center' style=''"
                + "class='CSSTableGenerator' > <tr><td >No</td> <td> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Date&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</td> <td> Score</td> <td> Review </td> <td> Retry </td> </tr> ";

		// All arrays are sized to the row count and indexed by row position; an empty result
		// yields a table with only the header row.
		btnReview=new Button[c.getCount()];
		btnRetry  =new Button[c.getCount()];
		totQues=new String[c.getCount()];
		random_array_value=new String[c.getCount()];
		daily_test_date=new String[c.getCount()];
		not=new int[c.getCount()];

		for(int i=0;i<c.getCount();i++)
		{

			c.moveToPosition(i);
			// Columns read by position: 1 date, 2 score, 6 total questions, 7 a condition on the
			// ques table, 8 a value later stored as nots.
			daily_test_date[i]=c.getString(1);

			totQues[i]=c.getString(6);
			random_array_value[i]=c.getString(7);
			not[i]=c.getInt(8);
			// Script objects must be registered before loadDataWithBaseURL below, because a
			// WebView exposes added interfaces only from the next page load onward.
			web_click(webViewDailyTestReport,"btnReview",i);
			web_click(webViewDailyTestReport,"btnRetry",i);

			System.out.println(not[i]+"  ---  ");



			// Row i shows i+1, the date, and the score over the total, so a score of 7 with a
			// total of 10 gives 7/10. Its buttons call btnReview0, btnRetry0 and so on, which
			// match the names registered above.
			summary=summary+"<tr><td>&nbsp;"+(i+1)+"</td><td> "+c.getString(1)+" </td> <td> "+c.getString(2)+"/"+c.getString(6)+"" +
					"</td> <td> <button type='button' onclick='btnReview"+i+".performClick();' " +
					"class='inviteButton'>Review</button> </td> <td> <button type='button' onclick='btnRetry"+i+".performClick();' class='inviteButton'>Retry</button> </td> </tr>" ;


		}
		summary=summary+" </table> <br><br> <br><br> </body> </html>";
		c.close();
		db1.close();

		// The base URL resolves relative links such as editedcss.css against the questionfiles
		// asset folder.
		webViewDailyTestReport.loadDataWithBaseURL("file:///android_asset/questionfiles/", summary, "text/html", "utf-8", null);
		summary = "<html> <head> <style> @font-face { font-family:'Bamini'; src: url('file:///android_asset/Baamini.ttf') } </style> </head> <body '>" +
				" <font face='Bamini' > nghUj;Jjy;;<br> E}y; E}yhrphpaH<br> m)jpUKUfhw;Wg;gil - ngUq;nfsrpahH<br> " +
				"(,)rpWghzhw;Wg;gil - ey;Y}H ej;jj;jjnfsrpfdhH<br> M)ngUehuhw;Wgil - Klj;jhkf; fz;zdhH<br> " +
				"(<)kiygLflhk; - ef;fPuH<br> </font> </body> </html>";



	}

	public	void reivewAndRetryWebviewClickListener(int position){
		web_click(webViewDailyTestReport,"btnReview",position);
		web_click(webViewDailyTestReport,"btnRetry",position);
	}


	/**
	 * Hands one history row to Questions through preferences; from_retry_reviw_mode yes and an
	 * emptied random_array_value2 are written for every action. Review sets testtype to testReview
	 * and retry sets it to test. Any other action sets no testtype but still opens Questions.
	 */
	public void btnReviewReviw(int position,String action){
		HomeScreen.sharedPrefAdd("daily_test_question1",totQues[position],mPreferences);
		HomeScreen.sharedPrefAdd("random_array_value1",random_array_value[position],mPreferences);
		HomeScreen.sharedPrefAdd("random_array_value2", "", mPreferences);
		HomeScreen.sharedPrefAdd("dates",daily_test_date[position],mPreferences);
		HomeScreen.sharedPrefAdd("from_retry_reviw_mode", "yes",mPreferences);
		HomeScreen.sharedPrefAddInt("nots", not[position], mPreferences);
		if(action.equals("review")){
			HomeScreen.sharedPrefAdd("testtype", "testReview", mPreferences);
		}else if(action.equals("retry")){
			HomeScreen.sharedPrefAdd("testtype", "test", mPreferences);
			// clear previous answers of the stored question selection
			DataBaseHelper data=new DataBaseHelper(DailyTestReport.this);
			SQLiteDatabase sql=data.getWritableDatabase();
			// The stored column value is used as the whole WHERE condition, so only the questions
			// it selects have their user_ans emptied before the retry.
			sql.execSQL("UPDATE ques SET user_ans='' where "+random_array_value[position]+";");
			System.out.println("UPDATE ques SET user_ans='' where "+random_array_value[position]+";");
			data.close();
		}
		Intent go=new Intent(DailyTestReport.this, Questions.class);
		startActivity(go);
		// Finishing here means going back from Questions does not return to this report.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

	}

	public void toast(String str)
	{
		Toast toast=Toast.makeText(DailyTestReport.this, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onBackPressed() {
		// Returns home in a fresh task, marking the launch with the from extra set to otherscreen.
		super.onBackPressed();

		finish();
		Intent goSchedule=new Intent(DailyTestReport.this,HomeScreen.class);
		goSchedule.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		goSchedule.putExtra("from", "otherscreen");
		startActivity(goSchedule);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

	}

	public void web_click(WebView webview,String action, final int position){

		// Page script reaches this object under the name in action plus the row position, e.g.
		// btnReview0; performClick runs on a WebView background thread, not the UI thread.
		webview.addJavascriptInterface(new  Object() {
			@JavascriptInterface
			public void performClick()
			{
				// The action string fixed at registration picks the mode, so each row has a
				// separate review object and retry object.
				if(action.equals("btnReview")){

					Toast.makeText(DailyTestReport.this,""+position, Toast.LENGTH_SHORT).show();
					btnReviewReviw(position,"review");

				}else if(action.equals("btnRetry")){
					btnReviewReviw(position,"retry");
					Toast.makeText(DailyTestReport.this,""+position, Toast.LENGTH_SHORT).show();

				}
			}
		},action+position);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * commit writes synchronously, so the timer task's next tick reads back the value just stored.
	 */
	public static void sharedPrefAdd(String name, String value,SharedPreferences preferences){
		SharedPreferences.Editor editor	= preferences.edit();
		editor.putString(name, value);
		editor.commit();
	}
	public static void sharedPrefAddInt(String name, int value,SharedPreferences preferences){
		SharedPreferences.Editor editor	= preferences.edit();
		editor.putInt(name, value);
		editor.commit();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		try {
			// t1 is only created in timee, so when that never ran the cancel throws and the empty
			// catch absorbs it.
			t1.cancel();
		} catch (Exception e) {
		}

	}

	/**
	 * After a one-second delay, lowers addtime by one every second and stores it. Starting from 3,
	 * it writes 2, 1 and 0, and the tick that reads 0 cancels the timer. The task runs on the
	 * Timer thread, not the UI thread.
	 */
	public void timee() {
		t1 = new Timer();
		t1.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				t = Integer.parseInt(mPreferences.getInt("addtime", 0) + "");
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

}
