package brinoria.math.logicalreasoning;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    @Test
    public void reviewListsTheSelectedQuestionsWithStoredAnswers() {
        Context ctx = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DataBaseHelper(ctx).getWritableDatabase();
        db.execSQL("insert into ques(question,answer,user_ans) values('2+2?','4','5'),('3+3?','6','6'),('1+1?','2','')");
        SharedPreferences p = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
        p.edit().putString("from_retry_reviw_mode", "yes").putString("random_array_value1", "id in (1,3)")
                .putString("testtype", "testReview").commit();
        Questions q = Robolectric.buildActivity(Questions.class, new Intent(ctx, Questions.class)).setup().get();
        ListView list = q.findViewById(R.id.listQuestions);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1. 2+2?\nAnswer: 4\nYour answer: 5", list.getAdapter().getItem(0));
        assertEquals("2. 1+1?\nAnswer: 2\nYour answer: -", list.getAdapter().getItem(1));
    }
}
