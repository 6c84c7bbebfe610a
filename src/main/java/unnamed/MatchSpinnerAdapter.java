/*
 * Spinner adapter for a matching question; it keeps the base adapter's rows but replaces each
 * row's text with the owner's labels, centred and enlarged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvonex.bookee.ReaderActivity;

import java.util.ArrayList;

public final class MatchSpinnerAdapter extends ArrayAdapter {
	
	
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getView(position, convertView, parent);
		// The first entry is a placeholder dash; the rest show the owner's right-column labels
		tv.setText(position == 0 ? "—" : (CharSequence) ((ArrayList) owner.optionLabels).get(position - 1));
		// 17 is in scaled pixels (sp), the default unit of setTextSize(float).
		tv.setTextSize(17);
		tv.setGravity(android.view.Gravity.CENTER);
		return tv;
	}
	
	
	/**
	 * items only sets the row count. Row n reads label n-1, so optionLabels needs at least one
	 * entry fewer than items or getView throws.
	 */
	public MatchSpinnerAdapter(ExerciseQuestion question, ReaderActivity activity, ArrayList items) {
		super(activity, android.R.layout.simple_spinner_item, items);
		this.owner = question;
	}
	
	public final ExerciseQuestion owner;
}
