/*
 * Adapts parallel arrays of notification ids, titles and read flags into list rows. The base
 * adapter is given the id array, so that array's length sets the row count, and the title and
 * read-flag arrays must be at least as long. Each getView call inflates a fresh row instead of
 * reusing the view passed in.
 */
package brinoria.math.logicalreasoning;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomListNotification extends ArrayAdapter<String> {
	private final Activity context;
	String Id[];
	String title[];
	String message[];
	int isRead[];

	public CustomListNotification(Activity context, String[] id,
			String[] title, String[] message, int[] isRead) {
		super(context, R.layout.list_formula, id);
		this.context = context;

		Id = id;
		this.title = title;
		this.message = message;
		this.isRead = isRead;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater
				.inflate(R.layout.list_notification, null, true);

		TextView txtId = rowView.findViewById(R.id.txtNotId);
		TextView txtTitle = rowView.findViewById(R.id.txtNotHead);

		// The id is shown with a trailing period, so id 3 displays as "3. " ahead of the title.
		txtId.setText(Id[position] + ". ");
		txtTitle.setText(title[position]);
		LinearLayout lay = rowView.findViewById(R.id.laynotify);

		// unread notifications get a grey background
		if (isRead[position] == 0) {
			lay.setBackgroundColor(context.getResources().getColor(R.color.grey));
		}
		return rowView;

	};
}
