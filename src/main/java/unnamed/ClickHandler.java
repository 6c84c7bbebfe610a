/*
 * Handles a click in one of three ways picked by kind, with primary, position and secondary
 * carrying data whose types are cast only when the click arrives. Kind 0 opens a single-choice
 * dialog for an exam matching question, kind 1 opens a language picker, and kind 2 or any other
 * value records a vocabulary rating and moves to the next card. host must be the activity subclass
 * the kind expects (ExamActivity, MainActivity or ReviewActivity), or the cast fails.
 */
package unnamed;

import android.view.View;

import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.MainActivity;
import com.belvonex.bookee.R;
import com.belvonex.bookee.ReviewActivity;

import org.json.JSONArray;

public final class ClickHandler implements View.OnClickListener
{
	public final int kind;
	public final BaseActivity host;
	public final Object primary;
	public final int position;
	public final Object secondary;

	public ClickHandler(BaseActivity host, Object primary, int position, Object secondary, int kind)
	{
		this.kind = kind;
		this.host = host;
		this.primary = primary;
		this.position = position;
		this.secondary = secondary;
	}

	/**
	 * Fixes kind at 2, so every click from this handler records a vocab rating, with position
	 * passed on to updateSrs.
	 */
	public ClickHandler(ReviewActivity host, String primary, String secondary, int position)
	{
		this.kind = 2;
		this.host = host;
		this.primary = primary;
		this.secondary = secondary;
		this.position = position;
	}

	@Override public final void onClick(View v)
	{
		BaseActivity activity = host;
		Object p = primary;
		int pos = position;
		Object s = secondary;
		int k = kind;

		switch (k)
		{
			case 0:
			{
				showExamOptions(activity, p, pos, s);
				break;
			}

			case 1:
			{
				showLanguagePicker(activity, p, pos, s);
				break;
			}

			default:
			{
				recordVocabAnswer(activity, p, pos, s);
				break;
			}
		}
	}

	// Case 0: exam option picker
	private static void showExamOptions(BaseActivity host, Object primary, int position, Object secondary)
	{
		ExamActivity activity = (ExamActivity)host;
		Question q = (Question)primary;
		JSONArray answers = (JSONArray)secondary;
		// The choices are the right-hand column of the matching question, and position picks which
		// left-hand item is being answered.
		String[] options = (String[])q.matchRight.toArray(new String[0]);

		AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
		dialog.setTitle((CharSequence)q.matchLeft.get(position));
		// optInt gives -1 when no answer is stored at position, so the dialog then opens with
		// nothing checked.
		dialog.setSingleChoiceItems(options, answers.optInt(position, -1), new DialogChoiceListener(activity, answers, position));
		dialog.setNeutralButton(Strings.get(R.string.exam_clear), new DialogButtonListener(activity, answers, position, 0)); // clear answer
		dialog.show();
	}

	// Case 1: language picker
	private static void showLanguagePicker(final BaseActivity host, Object primary, int position, Object secondary)
	{
		MainActivity activity = (MainActivity)host;
		String[] flags = (String[]) primary;
		String[] languages = (String[]) secondary;
		int checkedItem = position;

		AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
		dialog.setTitle(Strings.get(R.string.language));
		// Here position is the currently checked language index; the flags become the item labels
		// while the languages array goes to the listener.
		DialogChoiceListener listener = new DialogChoiceListener(activity, checkedItem, languages);
		dialog.setSingleChoiceItems(flags, checkedItem, listener);
		dialog.show();
	}

	// Case 2: stores the vocab rating and shows the next card
	private static void recordVocabAnswer(BaseActivity host, Object front, int position, Object expected)
	{
		ReviewActivity activity = (ReviewActivity) host;
		int index = position;
		String word = (String) front;
		String meaning = (String) expected;
		// The SRS key joins word and meaning with '|', for example "hund" and "dog" give
		// "hund|dog".
		activity.database.updateSrs("vocab", word+"|"+meaning, index);
		// The index is advanced before showVocabCard so that the next card is shown, not the same
		// one again.
		activity.cardIndex++;
		activity.showVocabCard();
	}
}
