/*
 * Handles a button click by its action code. Code 0 leaves a tab choice in PrefsStore and closes
 * the screen, code 2 acts as the back key, and any other code does nothing.
 */
package ca;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/** 0: GroupActivity's all PDFs; 2: PayementStatus's button, as its back key. */
public class NavClickListener implements View.OnClickListener {

    private final Activity activity;
    private final int action;

    public NavClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // The store's list screen opens on the all-PDFs tab.
                PrefsStore prefs = new PrefsStore();
                // The list screen reads but_click_load and tabs_pos_but_click from the pdf_store
                // file when it opens.
                prefs.put(activity, "but_click_load", "onload");
                prefs.setTabPosition(activity, 0, "tabs_pos_but_click");
                activity.finish();
                break;
            case 2:
                // A synthesized back key-down goes straight to the screen's own onKeyDown, so its
                // back handling runs instead of a plain finish.
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
        }
    }
}
