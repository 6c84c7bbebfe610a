/*
 * Builds and shows the app's dialogs in code. The constructor lays out a surface-coloured column
 * inside a platform Dialog with a transparent window: a hidden title, scrolling content, a hidden
 * error line and a two-part button row. Callers add the message, quote, inputs, choices and
 * buttons in the order they should appear, then call show. A static list tracks open dialogs: show
 * adds to it, while dismiss and the dialog's dismiss listener remove from it, so dismissAll can
 * close every dialog of one activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvonex.bookee.R;

import java.util.ArrayList;

/**
 * The app's dialog: a title, a column of content (message, quote, inputs, single-choice items, an
 * error line) and a row of buttons, in a platform Dialog.
 */
public final class AlertDialogBuilder {
    /** Every dialog on screen, so that a screen can close its own. */
    public static final ArrayList<AlertDialogBuilder> shown = new ArrayList<>();

    public final Context context;
    public final Dialog dialog;
    public final LinearLayout content;
    public final TextView title;
    public final TextView error;
    public final LinearLayout buttons;
    public final LinearLayout startButtons;
    /** Pressed by an input's done key. */
    public View defaultButton;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // This covers dismissals that don't pass through dismiss(), such as cancelling with back.
        // Removing a second time does nothing, because remove ignores an absent item.
        dialog.setOnDismissListener(d -> shown.remove(this));
        LinearLayout root = ViewUtils.verticalLayout(context);
        // Uses the theme's surface colour, or white if the attribute is missing. The window is
        // made transparent below, so only this background shows.
        root.setBackgroundColor(ResourceUtil.resolveColor(context, R.attr.colorSurface, Color.WHITE));
        ViewUtils.setPaddingDp(root, 24, 20, 24, 12);
        // The title stays hidden until setTitle, so an untitled dialog takes no space for it.
        title = ViewUtils.text(context, "", R.style.TextAppearance_Material3_TitleLarge);
        title.setVisibility(View.GONE);
        root.addView(title, ViewUtils.matchWidth());
        // Only the content scrolls; the title, error line and buttons stay in place when the
        // content is tall.
        ScrollView scroll = new ScrollView(context);
        content = ViewUtils.verticalLayout(context);
        ViewUtils.setPaddingDp(content, 0, 12, 0, 8);
        scroll.addView(content);
        root.addView(scroll, ViewUtils.matchWidth());
        error = ViewUtils.text(context, "", R.style.TextAppearance_Material3_BodySmall);
        error.setTextColor(ResourceUtil.resolveColor(context, R.attr.colorError, 0xFFB00020));
        error.setVisibility(View.GONE);
        root.addView(error, ViewUtils.matchWidth());
        // The start group has weight 1 and takes the spare width, which pushes the other buttons
        // to the end.
        LinearLayout row = ViewUtils.horizontal(context);
        startButtons = ViewUtils.horizontal(context);
        row.addView(startButtons, ViewUtils.weightParams(1f));
        buttons = ViewUtils.horizontal(context);
        row.addView(buttons, ViewUtils.wrapParams());
        root.addView(row, ViewUtils.matchWidth());
        dialog.setContentView(root);
        // Clears the platform's default window background, so the root's colour and padding form
        // the visible frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence text) {
        // Null or empty text adds nothing. Each call adds another paragraph, so two calls show two
        // messages.
        if (text != null && text.length() > 0) {
            content.addView(ViewUtils.text(context, text, R.style.TextAppearance_Material3_BodyMedium), ViewUtils.matchWidth());
        }
    }

    /** The quoted text of the book, muted and in italics above the rest. */
    public void setQuote(CharSequence text) {
        if (text != null && text.length() > 0) {
            // Curly quotes wrap the text, so hello becomes “hello”.
            TextView quote = ViewUtils.text(context, "\u201c" + text + "\u201d", R.style.TextAppearance_Material3_BodyMedium);
            // Keeps the current typeface family and asks only for italics.
            quote.setTypeface(quote.getTypeface(), android.graphics.Typeface.ITALIC);
            ViewUtils.setMuted(quote);
            LinearLayout.LayoutParams params = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(params, context, 0, 0, 0, 10);
            content.addView(quote, params);
        }
    }

    /** An input with the hint and text; more than one line lets it take several lines. */
    public EditText addInput(CharSequence hint, CharSequence text, int lines) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setText(text);
        input.setTypeface(ViewUtils.getUiTypeface(context, false));
        if (lines > 1) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            input.setMinLines(lines);
        } else {
            input.setSingleLine(true);
        }
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Done presses the default button. With none set the listener returns false, and the
        // keyboard handles done as usual.
        input.setOnEditorActionListener((v, actionId, event) -> defaultButton != null && defaultButton.performClick());
        content.addView(input, ViewUtils.matchWidth());
        return input;
    }

    /** One row per item, the checked one marked; choosing one tells the listener and closes the dialog. */
    public void setSingleChoiceItems(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
        for (int i = 0; i < items.length; i++) {
            // The checked row gets a bullet prefix and the primary colour. A checked index of -1,
            // or one out of range, marks no row.
            TextView row = ViewUtils.text(context, (i == checked ? "\u25c9  " : "") + items[i], R.style.TextAppearance_Material3_BodyLarge);
            row.setMinHeight(ViewUtils.dp(context, 48));
            row.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.START);
            if (i == checked) {
                row.setTextColor(ResourceUtil.resolveColor(context, R.attr.colorPrimary, Color.GRAY));
            }
            // Copied into a final local so each row's lambda reports its own index.
            final int which = i;
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                // The dialog closes after every choice, even when the listener is null.
                dismiss();
            });
            content.addView(row, ViewUtils.matchWidth());
        }
    }

    /**
     * A button in the variant ViewUtils.button knows. A click runs onClick, or else asks the action,
     * which keeps the dialog open by returning false. atStart puts it at the row's start, apart
     * from the others; isDefault makes it the one an input's done key presses.
     */
    public View addButton(CharSequence text, Runnable onClick, Action action, int variant, boolean atStart, boolean isDefault) {
        View button = ViewUtils.button(context, text, 0, variant);
        button.setOnClickListener(v -> {
            // When the action returns false, the click returns before the Runnable and the
            // dismissal, so the dialog stays open. With no action, the Runnable runs straight
            // away.
            if (action != null && !action.execute()) {
                return;
            }
            if (onClick != null) {
                onClick.run();
            }
            dismiss();
        });
        (atStart ? startButtons : buttons).addView(button, ViewUtils.wrapParams());
        // Each default button replaces the one before, so the last one added wins.
        if (isDefault) {
            defaultButton = button;
        }
        return button;
    }

    public View setNegativeButton(CharSequence text, Runnable onClick) {
        return addButton(text, onClick, null, 3, false, false);
    }

    /**
     * Negative and neutral buttons share a variant and differ only in side: neutral goes into the
     * start group.
     */
    public View setNeutralButton(CharSequence text, Runnable onClick) {
        return addButton(text, onClick, null, 3, true, false);
    }

    public View setPositiveButton(CharSequence text, Runnable onClick) {
        // The positive button is the default one, so an input's done key presses it.
        return addButton(text, onClick, null, 0, false, true);
    }

    /** Shows the text in the error line (null or empty hides it). */
    public void showError(CharSequence text) {
        error.setText(text);
        // Hiding the line when empty keeps it from taking space between the content and the
        // buttons.
        error.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void show() {
        // Added before showing, so dismissAll can find the dialog straight away.
        shown.add(this);
        dialog.show();
    }

    public void dismiss() {
        shown.remove(this);
        dialog.dismiss();
    }

    /** Closes every dialog that the activity shows. */
    public static void dismissAll(Activity activity) {
        // Iterates over a copy because dismiss removes from shown, which would otherwise throw
        // ConcurrentModificationException.
        for (AlertDialogBuilder builder : new ArrayList<>(shown)) {
            // Matched by identity with the context the dialog was built from.
            if (builder.context == activity) {
                builder.dismiss();
            }
        }
    }
}
