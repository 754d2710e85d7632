/*
 * Creates questions.db on first open and fills its ques table with STARTING_SET, one row per
 * question and answer pair. getQry then runs read queries against it with bound arguments.
 * Questions reads the rows through getQry and writes user_ans through its own writable database.
 */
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
		// Version 1 and no cursor factory; onCreate runs only when the database file does not yet
		// exist.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// user_ans defaults to '', so a row that was never answered reads as the empty string and
		// Questions shows "-" for it.
		db.execSQL("CREATE TABLE IF NOT EXISTS ques (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, answer TEXT, user_ans TEXT DEFAULT '')");
		for (String[] q : STARTING_SET) {
			// Each pair binds in order to the two placeholders, so a question text with quotes or
			// commas needs no escaping.
			db.execSQL("INSERT INTO ques (question, answer) VALUES (?, ?)", q);
		}
	}

	/** The questions that ship with the app: 20, the most that one daily test asks. */
	static final String[][] STARTING_SET = {
			{"What comes next: 2, 4, 8, 16, ?", "32"},
			{"What comes next: 1, 4, 9, 16, 25, ?", "36"},
			{"Which number is missing: 7, 14, ?, 28, 35", "21"},
			{"What comes next: A, C, E, G, ?", "I"},
			{"What comes next: Z, X, V, T, ?", "R"},
			{"What comes next: 1, 1, 2, 3, 5, 8, ?", "13"},
			{"What comes next: 100, 90, 81, 73, ?", "66"},
			{"All cats are animals and Tom is a cat. Is Tom an animal? (yes/no)", "yes"},
			{"Some roses are red and all red things are bright. Must every rose be bright? (yes/no)", "no"},
			{"Which is the odd one out: apple, banana, carrot, mango?", "carrot"},
			{"Which is the odd one out: 3, 5, 7, 9, 11?", "9"},
			{"Which is the odd one out: circle, square, triangle, cube?", "cube"},
			{"Ann is taller than Ben, and Ben is taller than Cal. Who is the shortest?", "Cal"},
			{"If today is Monday, what day will it be in 10 days?", "Thursday"},
			{"Book is to reading as fork is to ?", "eating"},
			{"Finger is to hand as toe is to ?", "foot"},
			{"If CAT is written as DBU, how is DOG written?", "EPH"},
			{"5 machines make 5 parts in 5 minutes. How many minutes do 100 machines take to make 100 parts?", "5"},
			{"A father is 30 years older than his son. In 5 years he will be 3 times as old as his son. How old is the son now?", "10"},
			{"A farmer has 17 sheep and all but 9 run away. How many sheep are left?", "9"}
	};

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Each entry of args fills one ? in the query, bound as text; Questions passes its question
	 * count this way for "limit ?". The caller closes the cursor it gets back.
	 */
	public Cursor getQry(String query, String... args) {
		return getReadableDatabase().rawQuery(query, args);
	}
}
