/*
 * Checks a code typed into an EditText and, when it is long enough, opens a progress dialog that
 * runs a LicenseRequest for it and reports to the supplied ResultCallback; otherwise an error is
 * shown through the feedback builder.
 */
package unnamed;

import android.app.Activity;
import android.widget.EditText;

import com.belvonex.bookee.R;

public final class CodeSubmitAction implements Action {
    public final EditText codeInput;
    public final AlertDialogBuilder feedback;
    public final Activity activity;
    public final ResultCallback resultCallback;

    public CodeSubmitAction(EditText codeInput, AlertDialogBuilder feedback, Activity activity,
                            ResultCallback resultCallback) {
        this.codeInput = codeInput;
        this.feedback = feedback;
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    @Override
    public final boolean execute() {
        String code = String.valueOf(codeInput.getText()).trim();

        // Length is measured after trimming, so surrounding spaces never make a short code pass;
        // false tells the caller nothing was started.
        if(code.length() < 8) {
            feedback.showError(Strings.get(R.string.code_short));
            return false;
        }

        AppCompatHelper.showProgressDialog(
                activity,
                Strings.get(R.string.get_book),
                Strings.get(R.string.checking_code),
                true,
                new LicenseRequest(code, 2),
                resultCallback
        );

        return true;
    }
}
