/*
 * One click listener class serves three buttons, told apart by kind. target, arg1 and arg2 mean
 * different things for each kind, as the class comment lists, and are cast on every click.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvonex.bookee.R;

/**
 * The clicks of the screens' book and info buttons. Kind 0 (InfoActivity's licence row: the
 * licence text, its button, the licence title) shows or hides the licence text; kind 1 (the
 * activity, a book id, a unit id) opens that unit in the reader; kind 2 (the activity, the engine
 * packs, an engine id) asks, then deletes that engine's pack.
 */
public final class BookActionListener implements View.OnClickListener {
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final int kind;

    public BookActionListener(Object target, Object arg1, Object arg2, int kind) {
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.kind = kind;
    }

    /**
     * Shortcut for kind 1, the one that opens the reader.
     */
    public BookActionListener(Activity activity, String bookId, String unitId) {
        this(activity, bookId, unitId, 1);
    }

    @Override
    public void onClick(View v) {
        // Any other kind does nothing.
        switch (kind) {
            case 0: {
                View text = (View) target;
                // GONE rather than INVISIBLE, so the hidden text gives up its space; each click
                // flips the state.
                text.setVisibility(text.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            }
            case 1: {
                Activity activity = (Activity) target;
                // The reader is named by its class-name string, with the book and unit ids under
                // the extras "book" and "unit".
                activity.startActivity(new Intent().setClassName(activity, "com.belvonex.bookee.ReaderActivity")
                        .putExtra("book", (String) arg1).putExtra("unit", (String) arg2));
                break;
            }
            case 2: {
                AlertDialogBuilder dialog = new AlertDialogBuilder((Activity) target);
                dialog.setTitle(Strings.get(R.string.eng_delete_q));
                dialog.setNegativeButton(Strings.get(R.string.cancel), null);
                // The pack is deleted only from the positive button; cancel closes without any
                // change.
                dialog.setPositiveButton(Strings.get(R.string.delete), () -> ((EnginePackManager) arg1).delete((String) arg2));
                dialog.show();
                break;
            }
        }
    }
}
