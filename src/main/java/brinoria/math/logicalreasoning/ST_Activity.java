package brinoria.math.logicalreasoning;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The notification screen: shows the title and message of the notification it was opened with
 * (extras "title" and "message"; "idd" and "Noti_add" come along too).
 */
public class ST_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_activity);
        ((TextView) findViewById(R.id.st_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.st_message)).setText(getIntent().getStringExtra("message"));
    }
}
