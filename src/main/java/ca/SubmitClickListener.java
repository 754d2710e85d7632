/*
 * For action 0, refuses to continue until a language is chosen. It then saves the chosen entry's
 * "language" value in PrefsStore and closes the screen.
 */
package ca;

import android.app.Activity;
import android.view.View;

import com.brinoria.pdf_store.Language_Activity;

/** 0: Language_Activity's submit: stores the chosen language and finishes. */
public class SubmitClickListener implements View.OnClickListener {

    private final Activity activity;
    private final int action;

    public SubmitClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            Language_Activity screen = (Language_Activity) activity;
            // A negative selected index means no row is chosen yet, so nothing is stored and the
            // screen stays open.
            if (screen.adapter.selected < 0) {
                DialogHelper.showToast(activity, "Please choose a language");
                return;
            }
            // The ""+ turns the map value into text, so a missing value is stored as "null".
            new PrefsStore().put(activity, "language", "" + screen.languages.get(screen.adapter.selected).get("language"));
            activity.finish();
        }
    }
}
