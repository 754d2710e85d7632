package brinoria.math.logicalreasoning;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the questions of the current test: the stored selection when reviewing or retrying a
 * past test, else a fresh pick of daily_test_question questions. In review each question shows
 * the stored answer beside the right one; in a test the user types the answers and submits them.
 */
public class Questions extends Activity {

	SharedPreferences mPreferences;
	ArrayList<String> questions = new ArrayList<String>();
	/** In a test, by position: each question's id, right answer, text and answer field. */
	ArrayList<String> ids = new ArrayList<String>(), answers = new ArrayList<String>();
	ArrayList<TextView> texts = new ArrayList<TextView>();
	ArrayList<EditText> fields = new ArrayList<EditText>();
	boolean retry;
	int fontSize;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions);
		mPreferences = getSharedPreferences("", MODE_PRIVATE);
		boolean review = mPreferences.getString("testtype", "").equals("testReview");

		DataBaseHelper db = new DataBaseHelper(this);
		Cursor c;
		retry = mPreferences.getString("from_retry_reviw_mode", "").equals("yes");
		if (retry) {
			// The stored selection is an SQL condition over ques, e.g. "id in (3,5,8)".
			c = db.getQry("select * from ques where " + mPreferences.getString("random_array_value1", "0") + " order by id");
			// It is read once: the next daily test picks fresh questions.
			HomeScreen.sharedPrefAdd("from_retry_reviw_mode", "", mPreferences);
		} else {
			// The second test's reminder sends test "1"; every other start is the first test's.
			c = db.getQry("select * from ques order by random() limit ?", "1".equals(getIntent().getStringExtra("test"))
					? mPreferences.getString("daily_test_question11", HomeScreen.intialDailyTestQues1)
					: mPreferences.getString("daily_test_question", HomeScreen.intialDailyTestQues));
		}
		LinearLayout layoutAnswers = findViewById(R.id.layoutAnswers);
		while (c.moveToNext()) {
			String text = (c.getPosition() + 1) + ". " + c.getString(c.getColumnIndexOrThrow("question"));
			if (review) {
				String userAns = c.getString(c.getColumnIndexOrThrow("user_ans"));
				questions.add(text + "\nAnswer: " + c.getString(c.getColumnIndexOrThrow("answer"))
						+ "\nYour answer: " + (userAns == null || userAns.isEmpty() ? "-" : userAns));
			} else {
				ids.add(c.getString(c.getColumnIndexOrThrow("id")));
				answers.add(c.getString(c.getColumnIndexOrThrow("answer")));
				TextView question = new TextView(this);
				question.setText(text);
				texts.add(question);
				layoutAnswers.addView(question);
				EditText field = new EditText(this);
				field.setSingleLine();
				fields.add(field);
				layoutAnswers.addView(field);
			}
		}
		c.close();
		db.close();

		((TextView) findViewById(R.id.txtQuestionsTitle)).setText(review ? "Review" : "Daily test");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, questions) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextSize(fontSize);
				return view;
			}
		};
		((ListView) findViewById(R.id.listQuestions)).setAdapter(adapter);
		if (!review) {
			findViewById(R.id.listQuestions).setVisibility(View.GONE);
			findViewById(R.id.scrollAnswers).setVisibility(View.VISIBLE);
			findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
			findViewById(R.id.btnSubmit).setOnClickListener(v -> submit());
		}
		findViewById(R.id.btnQuestionsSettings).setOnClickListener(v -> {
			startActivity(new Intent(this, Settings.class).putExtra("from", "questions"));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also on the way back from Settings, which may have saved a new size.
		fontSize = Integer.parseInt(mPreferences.getString("fontSize", getString(R.string.body_font)));
		for (TextView question : texts) {
			question.setTextSize(fontSize);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stores each answer in ques.user_ans, scores them (same text, ignoring case and surrounding
	 * spaces) and records the test in daily_test, a retry in the row that it came from; then
	 * opens the report.
	 */
	void submit() {
		int correct = 0, wrong = 0, unanswered = 0;
		DataBaseHelper data = new DataBaseHelper(this);
		SQLiteDatabase sql = data.getWritableDatabase();
		for (int i = 0; i < ids.size(); i++) {
			String ans = fields.get(i).getText().toString().trim();
			sql.execSQL("update ques set user_ans=? where id=?", new Object[]{ans, ids.get(i)});
			if (ans.isEmpty()) {
				unanswered++;
			} else if (ans.equalsIgnoreCase(answers.get(i).trim())) {
				correct++;
			} else {
				wrong++;
			}
		}
		data.close();
		DataBaseHelper1 data1 = new DataBaseHelper1(this);
		if (retry) {
			data1.getWritableDatabase().execSQL("update daily_test set score=?, correct=?, wrong=?, unanswered=? where date=? and ques_ids=?",
					new Object[]{correct, correct, wrong, unanswered, mPreferences.getString("dates", ""),
							mPreferences.getString("random_array_value1", "")});
		} else {
			data1.getWritableDatabase().execSQL("insert into daily_test(date, score, correct, wrong, unanswered, total, ques_ids, nots, notid) values(?,?,?,?,?,?,?,?,?)",
					new Object[]{new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()), correct, correct, wrong,
							unanswered, ids.size(), "id in (" + TextUtils.join(",", ids) + ")",
							mPreferences.getInt("nots", 0), mPreferences.getInt("notid", 0)});
		}
		data1.close();
		startActivity(new Intent(this, DailyTestReport.class));
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
}
