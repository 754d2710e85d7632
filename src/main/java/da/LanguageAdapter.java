/*
 * Backs a single-choice list of languages. Each row is a CheckedTextView showing a map's
 * "language" value. Tapping a row records its position in selected and redraws the list, so only
 * that row stays checked. The caller reads selected to learn the choice.
 */
package da;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.HashMap;

/** The store's languages, one row each by name; a tap chooses that one. */
public class LanguageAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<HashMap<String, Object>> languages;
    /** The chosen row, -1 while none is. */
    public int selected = -1;

    public LanguageAdapter(Activity activity, ArrayList<HashMap<String, Object>> languages) {
        this.activity = activity;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one; otherwise it inflates the platform's
        // single-choice row. That row's root is a CheckedTextView, which the cast relies on.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        // Concatenating with "" turns any map value into text, so a missing "language" key shows
        // as "null" rather than throwing.
        row.setText("" + languages.get(position).get("language"));
        // The check is recomputed on every bind because a recycled view may still carry the check
        // of the row it showed before.
        row.setChecked(position == selected);
        // The listener is replaced on each bind so it captures this row's position.
        // notifyDataSetChanged then rebinds every visible row, which clears the previous check.
        row.setOnClickListener(v -> {
            selected = position;
            notifyDataSetChanged();
        });
        return row;
    }
}
