package brinoria.math.logicalreasoning;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The question bank: each row of ques is one question with its right answer and the answer the
 * user last gave (user_ans, "" when unanswered).
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "questions.db";

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS ques (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, answer TEXT, user_ans TEXT DEFAULT '')");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor getQry(String query, String... args) {
		return getReadableDatabase().rawQuery(query, args);
	}
}
