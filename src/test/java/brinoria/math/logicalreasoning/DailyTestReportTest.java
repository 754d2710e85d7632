/*
 * Robolectric tests of the daily-test report screen. The screen renders past results from the
 * daily_test table as HTML in a WebView and exposes per-row Review and Retry buttons as JavaScript
 * interfaces. start optionally seeds two rows and then launches the activity. page reads the last
 * HTML loaded. click invokes performClick on the named interface, as a tap inside the page would.
 */
package brinoria.math.logicalreasoning;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyTestReportTest {
    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The empty-named preferences file the screen writes its hand-off values to.
     */
    SharedPreferences prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);

    DailyTestReport start(boolean rows) {
        if (rows) {
            SQLiteDatabase db = new DataBaseHelper1(ctx).getWritableDatabase();
            String sql = "insert into daily_test(date,score,total,ques_ids,nots) values(?,?,?,?,?)";
            // Two rows with distinct dates and scores, so their order and each row's numbers can
            // be told apart. ques_ids holds the text of a SQL condition, and nots holds an int.
            db.execSQL(sql, new Object[]{"01-05-2024", 3, 5, "id in (1,3)", 4});
            db.execSQL(sql, new Object[]{"02-05-2024", 7, 10, "id in (2)", 9});
        }
        // setup drives the activity through create, start and resume, so the page has been loaded
        // when this returns.
        return Robolectric.buildActivity(DailyTestReport.class, new Intent(ctx, DailyTestReport.class)).setup().get();
    }

    String page(DailyTestReport a) {
        return shadowOf((WebView) a.findViewById(R.id.webViewDailyTest)).getLastLoadDataWithBaseURL().data;
    }

    void click(DailyTestReport a, String name) throws Exception {
        Object js = shadowOf((WebView) a.findViewById(R.id.webViewDailyTest)).getJavascriptInterface(name);
        // The interface object's class is not named here, so performClick is found by reflection.
        js.getClass().getMethod("performClick").invoke(js);
    }

    @Test
    public void pageListsRowsNewestFirstOrOnlyTheHeader() {
        String empty = page(start(false));
        // Splitting on <tr> leaves one more piece than there are rows. With no data only the
        // header row remains, and no button script appears.
        assertEquals(1, empty.split("<tr>").length - 1);
        assertFalse(empty.contains("performClick"));

        String p = page(start(true));
        // The 02-05 row was inserted second but is listed first, so rows run newest first. Scores
        // show as score/total, e.g. 7/10.
        assertTrue(p.indexOf("02-05-2024") < p.indexOf("01-05-2024"));
        assertTrue(p.contains("7/10") && p.contains("3/5"));
        assertTrue(p.contains("btnReview1.performClick()") && p.contains("btnRetry1.performClick()"));
    }

    @Test
    public void reviewStoresTheRowAndOpensQuestions() throws Exception {
        DailyTestReport a = start(true);
        // btnReview1 carries the first inserted row (01-05-2024) even though that row is listed
        // second, so button numbers do not follow display order.
        click(a, "btnReview1");
        assertEquals("id in (1,3)", prefs.getString("random_array_value1", ""));
        // The total 5 is stored as text, while nots stays an int.
        assertEquals("5", prefs.getString("daily_test_question1", ""));
        assertEquals("01-05-2024", prefs.getString("dates", ""));
        assertEquals(4, prefs.getInt("nots", 0));
        assertEquals("testReview", prefs.getString("testtype", ""));
        assertEquals(Questions.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The report finishes itself after starting Questions.
        assertTrue(a.isFinishing());
    }

    @Test
    public void retryClearsOnlyTheSelectedAnswers() throws Exception {
        SQLiteDatabase q = new DataBaseHelper(ctx).getWritableDatabase();
        // Marks answers on question ids 1 to 3. Row 1's condition covers ids 1 and 3, so a retry
        // should blank those two and leave id 2.
        q.execSQL("update ques set user_ans='B' where id<=3");
        DailyTestReport a = start(true);
        click(a, "btnRetry1");
        assertEquals("test", prefs.getString("testtype", ""));
        Cursor c = new DataBaseHelper(ctx).getQry("select group_concat(user_ans,'|') from (select user_ans from ques where id<=3 order by id)");
        c.moveToFirst();
        // group_concat over ids 1 to 3 gives "|B|", so ids 1 and 3 were set to empty text, not
        // null. group_concat skips nulls and would give just "B".
        assertEquals("|B|", c.getString(0));
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }
}
