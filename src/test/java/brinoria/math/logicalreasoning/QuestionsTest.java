/*
 * Drives the Questions screen under Robolectric in each of its modes: a fresh daily test,
 * submitting answers, a retry of a stored test, the settings round trip and review. Each test
 * writes its setup into the preferences and, where needed, the question database. It then starts
 * the screen and checks its views, the activities it starts and the daily_test rows. The answer
 * area holds one label and one edit box per question, so child 2i is question i's text and child
 * 2i+1 is its input.
 */
package brinoria.math.logicalreasoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Each test writes its mode and question counts here before starting the screen, because the
     * screen reads them while it is being set up.
     */
    SharedPreferences p = ctx.getSharedPreferences("", Context.MODE_PRIVATE);

    ActivityController<Questions> controller(Intent intent) {
        // setClass lets callers pass either a bare Intent or one taken from a notification, and
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(Questions.class, intent.setClass(ctx, Questions.class)).setup();
    }

    Questions start(Intent intent) {
        return controller(intent).get();
    }

    LinearLayout answers(Questions q) {
        return q.findViewById(R.id.layoutAnswers);
    }

    Cursor rows() {
        // Holds one row per taken test. Column 1 is the date, columns 2 to 6 are score, correct,
        // wrong, unanswered and total, and column 7 is the question selection, following the
        // insert in the retry test.
        return new DataBaseHelper1(ctx).getQry("select * from daily_test");
    }

    @Test
    public void dailyTestAsksEachTestsCountWithoutAnswers() {
        // Sets two daily counts: the first test should ask 5 questions and the one opened from the
        // second reminder should ask 7.
        p.edit().putString("testtype", "test").putString("daily_test_question", "5").putString("daily_test_question11", "7").commit();
        Questions q = start(new Intent());
        assertEquals(View.GONE, q.findViewById(R.id.listQuestions).getVisibility());
        // 5 questions, each a label plus an edit box, give 10 children.
        assertEquals(10, answers(q).getChildCount());
        for (int i = 0; i < 10; i += 2) {
            String text = ((TextView) answers(q).getChildAt(i)).getText().toString();
            // In test mode a question label must not show its answer.
            assertFalse(text, text.contains("Answer"));
            assertTrue(answers(q).getChildAt(i + 1) instanceof EditText);
        }
        p.edit().putString("daily_test1", "yes").commit();
        // With daily_test1 set, firing the alarm receiver posts a reminder, and its content intent
        // is what a user tap would start.
        new AlarmManagerBroadcastReceiver1().onReceive(ctx, new Intent());
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent secondReminder = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The 7 questions from daily_test_question11 give 14 children.
        assertEquals(14, answers(start(secondReminder)).getChildCount());
    }

    @Test
    public void submitStoresAnswersAndRecordsTheTestForTheReport() {
        p.edit().putString("testtype", "test").putString("daily_test_question", "3").commit();
        Questions q = start(new Intent());
        SQLiteDatabase db = new DataBaseHelper(ctx).getReadableDatabase();
        String[] asked = new String[3];
        for (int i = 0; i < 3; i++) {
            // substring(3) strips numbering such as "1. " so the text matches the question column.
            asked[i] = ((TextView) answers(q).getChildAt(2 * i)).getText().toString().substring(3);
        }
        // The first question's stored answer is typed below with padding and in upper case and is
        // expected to count as correct, so the check trims and ignores case. The second question
        // gets a wrong answer and the third stays blank.
        Cursor right = db.rawQuery("select answer from ques where question=?", new String[]{asked[0]});
        right.moveToFirst();
        ((EditText) answers(q).getChildAt(1)).setText("  " + right.getString(0).toUpperCase() + " ");
        ((EditText) answers(q).getChildAt(3)).setText("wrong answer");
        q.findViewById(R.id.btnSubmit).performClick();

        Intent report = shadowOf(q).getNextStartedActivity();
        // Submitting opens the report screen.
        assertEquals(DailyTestReport.class.getName(), report.getComponent().getClassName());
        Cursor row = rows();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // The row is dated today in dd-MM-yyyy form.
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), row.getString(1));
        // One correct, one wrong and one blank out of 3 give score 1, correct 1, wrong 1,
        // unanswered 1 and total 3.
        assertEquals("1 1 1 1 3", row.getInt(2) + " " + row.getInt(3) + " " + row.getInt(4) + " " + row.getInt(5) + " " + row.getInt(6));
        // Column 7 is an SQL condition, so it is spliced into the where clause to fetch exactly
        // the questions that were asked.
        Cursor stored = db.rawQuery("select user_ans from ques where " + row.getString(7) + " order by user_ans", null);
        assertEquals(3, stored.getCount());
        // In ascending order the typed wrong text sorts last.
        stored.moveToPosition(2);
        assertEquals("wrong answer", stored.getString(0));

        DailyTestReport page = Robolectric.buildActivity(DailyTestReport.class, report).setup().get();
        // The report page shows correct over total, here 1/3.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webViewDailyTest)).getLastLoadDataWithBaseURL().data.contains("1/3"));
    }

    @Test
    public void retryUpdatesItsRowAndReadsTheSelectionOnce() {
        // Inserts a stored test with both questions wrong. Retrying it should rewrite this row
        // rather than add a new one.
        new DataBaseHelper1(ctx).getWritableDatabase().execSQL(
                "insert into daily_test(date,score,correct,wrong,unanswered,total,ques_ids,nots) values('01-05-2024',0,0,2,0,2,'id in (1,2)',0)");
        // The retry flag, the stored selection and the stored date point the screen at that test.
        p.edit().putString("testtype", "test").putString("from_retry_reviw_mode", "yes")
                .putString("random_array_value1", "id in (1,2)").putString("dates", "01-05-2024").commit();
        Questions q = start(new Intent());
        // The flag is cleared once it is read, so a later start is not taken as another retry.
        assertEquals("", p.getString("from_retry_reviw_mode", null));
        ((EditText) answers(q).getChildAt(1)).setText("32");
        ((EditText) answers(q).getChildAt(3)).setText("36");
        // 32 and 36 are expected to be the right answers to the two selected questions.
        q.findViewById(R.id.btnSubmit).performClick();
        Cursor row = rows();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // There is still one row, now with score 2, 2 correct, none wrong or unanswered, out of 2.
        assertEquals("2 2 0 0 2", row.getInt(2) + " " + row.getInt(3) + " " + row.getInt(4) + " " + row.getInt(5) + " " + row.getInt(6));
    }

    @Test
    public void settingsButtonOpensSettingsAndTheSavedFontSizeShowsOnReturn() {
        // The controller is kept so the same screen can be paused and resumed.
        ActivityController<Questions> c = controller(new Intent());
        c.get().findViewById(R.id.btnQuestionsSettings).performClick();
        Intent settings = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
        // The Settings screen is told it was opened from "questions".
        assertEquals("questions", settings.getStringExtra("from"));
        p.edit().putString("fontSize", "22").commit();
        // Resuming applies the newly saved font size to the question labels.
        c.pause().resume();
        assertEquals(22f, ((TextView) answers(c.get()).getChildAt(0)).getTextSize(), 0.01);
    }

    @Test
    public void reviewListsTheSelectedQuestionsWithStoredAnswers() {
        SQLiteDatabase db = new DataBaseHelper(ctx).getWritableDatabase();
        // Only question 1 gets a stored answer.
        db.execSQL("update ques set user_ans='35' where id=1");
        p.edit().putString("from_retry_reviw_mode", "yes").putString("random_array_value1", "id in (1,3)")
                .putString("testtype", "testReview").commit();
        Questions q = start(new Intent());
        ListView list = q.findViewById(R.id.listQuestions);
        assertEquals(2, list.getAdapter().getCount());
        // Each item joins the number, the question, the right answer and the stored answer.
        assertEquals("1. What comes next: 2, 4, 8, 16, ?\nAnswer: 32\nYour answer: 35", list.getAdapter().getItem(0));
        // A question without a stored answer shows "-".
        assertEquals("2. Which number is missing: 7, 14, ?, 28, 35\nAnswer: 21\nYour answer: -", list.getAdapter().getItem(1));
        // Review has nothing to submit.
        assertEquals(View.GONE, q.findViewById(R.id.btnSubmit).getVisibility());
    }
}
