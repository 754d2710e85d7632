/*
 * Robolectric tests of the notification list (Noti_Fragment), its search screen, ST_Activity and
 * the CustomListNotification adapter, all over the noti_cal table in the myDB database. list
 * launches the list once so the table exists, inserts rows from comma-separated specs, and
 * launches it again as visible. The other helpers read rows after draining the main looper, fire
 * toolbar menu items, and press a button in the latest dialog. Dates are built relative to now, so
 * the friendly-time labels stay stable.
 */
package brinoria.math.logicalreasoning;

import static android.database.DatabaseUtils.queryNumEntries;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Milliseconds in a day. It is long so that daysAgo * DAY is computed in long: 400 days is
     * 34,560,000,000 ms, which would overflow an int.
     */
    static final long DAY = 86400000L;
    /**
     * OLD is 400 days back, which the list labels ONE YEAR BEFORE.
     */
    static final String TODAY = date(0), OLD = date(400);

    static String date(int daysAgo) {
        // dd/MM/yyyy is the date format the rows are stored with and the list reads back.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - daysAgo * DAY));
    }

    static SQLiteDatabase db() {
        // Opens the same database file the screens use, once per call.
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("myDB", 0, null);
    }

    static long rows(String where) {
        // A null where clause counts every row.
        return queryNumEntries(db(), "noti_cal", where);
    }

    // Each row: "type,ntype,bm,message,date"; the first launch creates the table, the second lists the rows.
    static Noti_Fragment list(String... rows) {
        // With no rows yet, the empty-state text must be visible.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(Noti_Fragment.class).setup().get().txtNoNotification.getVisibility());
        for (String r : rows) {
            String[] f = r.split(",");
            // Spec fields map as title=f[2], message=f[3], date=f[4], type=f[0], bm=f[2] and
            // ntype=f[1]. Time is fixed at 21:30, and isclose 0 marks each row unopened. Ids
            // follow insertion order from 1.
            db().execSQL("insert into noti_cal(title,message,date,time,isclose,type,bm,ntype,url) values(?,?,?,'21:30',0,?,?,?,'')",
                    new Object[]{f[2], f[3], f[4], f[0], f[2], f[1]});
        }
        // visible() attaches the window, so the ListView lays out children that getChildAt can
        // return.
        return Robolectric.buildActivity(Noti_Fragment.class).setup().visible().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Noti_Fragment a, int i) {
        // Idles first so any pending layout or list refresh has run.
        idle();
        return a.listView.getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void menu(Noti_Fragment a, int item) {
        ((Toolbar) a.findViewById(R.id.app_bar)).getMenu().performIdentifierAction(item, 0);
    }

    static void answer(int button) {
        // Clicks in the newest dialog, then drains the looper so the effects of its handler are
        // visible.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    @Test
    public void listShowsRowsNewestFirstWithTheirFriendlyTime() {
        // Inserted oldest first, so OLD gets id 1 and TODAY gets id 2.
        Noti_Fragment a = list("s,n,First,m1," + OLD, "s,n,Second,m2," + TODAY);
        View r = row(a, 0);
        assertEquals("Second", text(r, R.id.textView1));
        // 21:30 on today's date reads TODAY 9:30 PM. The cunt column numbers rows from 1 in
        // display order.
        assertEquals("TODAY 9:30 PM", text(r, R.id.time_txt));
        assertEquals("1", text(r, R.id.cunt));
        r = row(a, 1);
        assertEquals("First", text(r, R.id.textView1));
        assertEquals("ONE YEAR BEFORE", text(r, R.id.time_txt));
        assertEquals("2", text(r, R.id.cunt));
        assertEquals(View.GONE, a.txtNoNotification.getVisibility());
    }

    @Test
    public void tapOpensEachTypeAndMarksTheRowOpened() {
        Noti_Fragment a = list("s,n,Text,Hello," + TODAY, "w,n,Link,https://example.com/," + TODAY,
                "st,n,Screen,Body," + TODAY, "s,bt,Bt,Bt body," + TODAY);
        // With every date the same, rows list newest id first, so position 3 is id 1, the plain
        // s/n row. Tapping it sets isclose to 1 and shows its message in a dialog.
        row(a, 3).performClick();
        assertEquals(1, rows("id=1 and isclose=1"));
        assertEquals("Hello", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView2));
        answer(R.id.button1);
        // After the dialog closes, the opened row's background is -1, which as an ARGB int is
        // opaque white (0xFFFFFFFF).
        assertEquals(-1, ((ColorDrawable) row(a, 3).getBackground()).getColor());

        // Position 2 is id 2, of type w. Its dialog's button loads the message as a URL in a
        // WebView.
        row(a, 2).performClick();
        assertEquals("Link", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtHeading));
        answer(R.id.btnClkHere);
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webView2);
        assertEquals("https://example.com/", shadowOf(web).getLastLoadedUrl());

        // Positions 0 and 1 are ids 4 (ntype bt) and 3 (type st). Both start an activity with the
        // row id as idd, and ST_Activity shows that row's title and message.
        for (int i = 0; i < 2; i++) {
            row(a, i).performClick();
            Intent in = shadowOf(a).getNextStartedActivity();
            assertEquals(4 - i, in.getIntExtra("idd", 0));
            ST_Activity st = Robolectric.buildActivity(ST_Activity.class, in).setup().get();
            assertEquals(i == 0 ? "Bt" : "Screen", text(st.getWindow().getDecorView(), R.id.st_title));
            assertEquals(i == 0 ? "Bt body" : "Body", text(st.getWindow().getDecorView(), R.id.st_message));
        }
    }

    @Test
    public void longPressThenDeleteRemovesThatRowOnly() {
        Noti_Fragment a = list("s,n,A,a," + TODAY, "s,n,B,b," + TODAY, "s,n,C,c," + TODAY);
        // action_refresh turns on selection mode. Position 0 is id 3 and position 1 is id 2.
        menu(a, R.id.action_refresh);
        row(a, 0).performClick();
        assertTrue(row(a, 1).performLongClick());
        // Only the long-pressed row, id 2, is deleted; the row tapped just before stays.
        menu(a, R.id.action_delete);
        // btnSet confirms the delete; both the table and the adapter drop to two rows.
        answer(R.id.btnSet);
        assertEquals(0, rows("id=2"));
        assertEquals(2, rows(null));
        assertEquals(2, a.listView.getAdapter().getCount());
    }

    @Test
    public void selectAllThenDeleteEmptiesTheListAndNoKeepsIt() {
        Noti_Fragment a = list("s,n,A,a," + TODAY, "s,n,B,b," + TODAY);
        menu(a, R.id.action_all);
        menu(a, R.id.action_delete);
        // btnok declines, so both rows remain. Repeating the same steps and answering btnSet
        // deletes them all.
        answer(R.id.btnok);
        assertEquals(2, rows(null));
        menu(a, R.id.action_all);
        menu(a, R.id.action_delete);
        answer(R.id.btnSet);
        assertEquals(0, rows(null));
        // With no rows left, the empty text shows and the list is hidden.
        assertEquals(View.VISIBLE, a.txtNoNotification.getVisibility());
        assertEquals(View.GONE, a.listView.getVisibility());
    }

    @Test
    public void backLeavesSelectionModeThenFinishes() {
        Noti_Fragment a = list("s,n,A,a," + TODAY);
        menu(a, R.id.action_refresh);
        // Selection mode shows each row's checkbox.
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.checkk).getVisibility());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only leaves selection mode; the second finishes the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.checkk).getVisibility());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchListsMatchesOpensThemAndClears() {
        list("s,n,Don't panic,Hello," + TODAY, "s,n,Other,x," + TODAY);
        Noti_Search s = Robolectric.buildActivity(Noti_Search.class).setup().get();
        // The search ignores case and copes with an apostrophe: "don't" finds "Don't panic".
        s.clearable_edit.setText("don't");
        assertEquals(View.VISIBLE, s.list.getVisibility());
        assertEquals(1, s.list.getAdapter().getCount());
        View r = s.list.getAdapter().getView(0, null, s.list);
        assertEquals("Don't panic", text(r, R.id.textView1));
        // Search results are numbered from 1, as in the list.
        assertEquals("1", text(r, R.id.cunt));
        // Opening a result marks that row opened and shows its message, as in the list.
        r.performClick();
        assertEquals(1, rows("id=1 and isclose=1"));
        assertEquals("Hello", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView2));

        // No match hides the list and shows search_tet instead.
        s.clearable_edit.setText("zzz");
        assertEquals(View.GONE, s.list.getVisibility());
        assertEquals(View.VISIBLE, s.search_tet.getVisibility());
        s.clearable_edit.setText("o");
        assertEquals(View.VISIBLE, s.clr_but.getVisibility());
        // The clear button empties the text and hides both the list and itself.
        s.clr_but.performClick();
        assertEquals("", s.clearable_edit.getText().toString());
        assertEquals(View.GONE, s.list.getVisibility());
        assertEquals(View.GONE, s.clr_but.getVisibility());
        s.back_but.performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void rowsAdapterNumbersRowsAndGreysUnreadOnes() {
        Activity act = Robolectric.buildActivity(ST_Activity.class).setup().get();
        // The arrays run in parallel: ids, headings, messages and a per-row flag where 0 is unread
        // and 1 is read.
        CustomListNotification c = new CustomListNotification(act, new String[]{"1", "2"},
                new String[]{"A", "B"}, new String[]{"a", "b"}, new int[]{0, 1});
        View unread = c.getView(0, null, null), read = c.getView(1, null, null);
        // The id column shows the id followed by ". ".
        assertEquals("1. ", text(unread, R.id.txtNotId));
        assertEquals("B", text(read, R.id.txtNotHead));
        // Unread rows get the grey colour as background, and read rows get none.
        assertEquals(act.getColor(R.color.grey), ((ColorDrawable) unread.getBackground()).getColor());
        assertNull(read.getBackground());
    }

    @Test
    public void friendlyTimeAndTimeConvert() {
        long now = System.currentTimeMillis();
        // Today at 21:30 reads TODAY 9:30 PM. A date one day ahead also reads TODAY, and 0:05
        // becomes 12:05 AM.
        assertEquals("TODAY 9:30 PM", Noti_Fragment.getFriendlyTime(new Date(now), "21:30"));
        assertEquals("TODAY 12:05 AM", Noti_Fragment.getFriendlyTime(new Date(now + DAY), "0:05"));
        // Worked gaps in days: 1 is ONE DAY, 3 is 3 DAYS, 45 is ONE MONTH, 100 is 3 MONTHS, 400 is
        // ONE YEAR and 800 is 2 YEARS BEFORE. Counts above one are written as digits.
        String[][] cases = {{"1", "ONE DAY BEFORE"}, {"3", "3 DAYS BEFORE"}, {"45", "ONE MONTH BEFORE"},
                {"100", "3 MONTHS BEFORE"}, {"400", "ONE YEAR BEFORE"}, {"800", "2 YEARS BEFORE"}};
        for (String[] c : cases)
            assertEquals(c[1], Noti_Fragment.getFriendlyTime(new Date(now - Long.parseLong(c[0]) * DAY), "1:00"));
        // 13:07 becomes 1:07 PM. For " 09:30 pm" the trailing pm is ignored and the hour alone
        // gives AM.
        assertEquals("1:07 PM", Noti_Fragment.time_convert("13:07"));
        assertEquals("9:30 AM", Noti_Fragment.time_convert(" 09:30 pm"));
    }
}
