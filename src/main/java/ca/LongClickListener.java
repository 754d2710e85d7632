package ca;

import android.view.View;

/** Consumes the long press (no copy/select menu on the payment page). */
public class LongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
