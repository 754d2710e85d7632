package brinoria.math.logicalreasoning;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the questions of the current test: the stored selection when reviewing or retrying a
 * past test, else a fresh pick of daily_test_question questions. In review each question shows
 * the stored answer beside the right one.
 */
public class Questions extends Activity {

	SharedPreferences mPreferences;
	ArrayList<String> questions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions);
		mPreferences = getSharedPreferences("", MODE_PRIVATE);
		boolean review = mPreferences.getString("testtype", "").equals("testReview");

		DataBaseHelper db = new DataBaseHelper(this);
		Cursor c;
		if (mPreferences.getString("from_retry_reviw_mode", "").equals("yes")) {
			// The stored selection is an SQL condition over ques, e.g. "id in (3,5,8)".
			c = db.getQry("select * from ques where " + mPreferences.getString("random_array_value1", "0") + " order by id");
		} else {
			c = db.getQry("select * from ques order by random() limit ?",
					mPreferences.getString("daily_test_question", HomeScreen.intialDailyTestQues));
		}
		while (c.moveToNext()) {
			String text = (c.getPosition() + 1) + ". " + c.getString(c.getColumnIndexOrThrow("question"))
					+ "\nAnswer: " + c.getString(c.getColumnIndexOrThrow("answer"));
			if (review) {
				String userAns = c.getString(c.getColumnIndexOrThrow("user_ans"));
				text += "\nYour answer: " + (userAns == null || userAns.isEmpty() ? "-" : userAns);
			}
			questions.add(text);
		}
		c.close();
		db.close();

		((TextView) findViewById(R.id.txtQuestionsTitle)).setText(review ? "Review" : "Daily test");
		((ListView) findViewById(R.id.listQuestions)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, questions));
	}
}
