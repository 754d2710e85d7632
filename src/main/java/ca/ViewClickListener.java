/*
 * Runs a click by its action code: 1 leaves the purchased tab chosen in PrefsStore and closes the
 * screen. 2 checks the network again on Language_Activity, and any other code does nothing.
 */
package ca;

import android.app.Activity;
import android.view.View;

import com.brinoria.pdf_store.Language_Activity;

import brinoria.math.logicalreasoning.R;

/** 1: GroupActivity's purchased list; 2: Language_Activity's retry. */
public class ViewClickListener implements View.OnClickListener {

    private final Activity activity;
    private final int action;

    public ViewClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 1:
                // The store's list screen opens on the purchased tab.
                PrefsStore prefs = new PrefsStore();
                prefs.put(activity, "but_click_load", "onload");
                // Position 1 is the tab that the list screen opens on when it reads
                // tabs_pos_but_click.
                prefs.setTabPosition(activity, 1, "tabs_pos_but_click");
                activity.finish();
                break;
            case 2:
                // As Language_Activity.onCreate does.
                Language_Activity screen = (Language_Activity) activity;
                // With no network, the toast and the message view both show no_network_text_pdf.
                // The language list is hidden and the check layout with its retry stays visible.
                if (!DialogHelper.isNetworkAvailable(activity)) {
                    DialogHelper.showToast(activity, activity.getString(R.string.no_network_text_pdf));
                    screen.languageLayout.setVisibility(View.GONE);
                    screen.messageText.setText(activity.getString(R.string.no_network_text_pdf));
                    screen.internetCheckLayout.setVisibility(View.VISIBLE);
                } else {
                    // With a connection, loading starts again; the message layout is left as it
                    // was here.
                    screen.loadLanguages();
                }
                break;
        }
    }
}
