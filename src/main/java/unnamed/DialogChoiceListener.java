package unnamed;

import android.content.DialogInterface;

import com.belvonex.bookee.ExamActivity;

import org.json.JSONArray;
import org.json.JSONException;

/** A pick in a choice dialog: the choice for one row of a match answer, then the question again. */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final JSONArray answers;
    public final int position;

    public DialogChoiceListener(ExamActivity activity, JSONArray answers, int position) {
        this.activity = activity;
        this.answers = answers;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            answers.put(position, which);
        } catch (JSONException e) {
            return;
        }
        ((ExamActivity) activity).showQuestion();
    }
}
