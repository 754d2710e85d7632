package brinoria.math.logicalreasoning;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The daily tests taken: by position 0 id, 1 date, 2 score, 3 correct, 4 wrong, 5 unanswered,
 * 6 the number of questions, 7 the question selection (an SQL condition over ques, such as
 * "id in (3,5,8)"), 8 the value kept as nots; notid tells which set of tests a row belongs to.
 */
public class DataBaseHelper1 extends SQLiteOpenHelper {

	public static final String DB_NAME = "daily_test.db";

	public DataBaseHelper1(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS daily_test (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, score INTEGER, correct INTEGER, wrong INTEGER, unanswered INTEGER, total INTEGER, ques_ids TEXT, nots INTEGER, notid INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor getQry(String query) {
		return getReadableDatabase().rawQuery(query, null);
	}
}
