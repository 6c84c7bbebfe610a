/*
 * Builds the open-document intent for a launch and turns the returned activity result into a Uri
 * or null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * What a launch for a result asks for and what comes back. Kind 0 opens a document: the input is
 * the accepted MIME types (String[]), the result the chosen document's Uri, or null when none.
 */
public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Context context, Object input) {
        return new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, (String[]) input);
    }

    public Object parseResult(int resultCode, Intent intent) {
        // A cancelled pick, or RESULT_OK without an intent, gives null.
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
