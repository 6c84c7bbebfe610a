/*
 * Static helpers used across screens, plus one abstract launch method. The code dialog hands its
 * input to a submit action, which decides whether the dialog closes. The progress dialog starts a
 * worker thread with a main-looper Handler, through which the task can update the text and the
 * reporter on the UI thread. The rest are lookups, array searches, colour constants, a null check,
 * and view hooks for input connections and attribute data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonex.bookee.R;

/**
 * Drawables and colour lists from the app's resources, resolved in the context's theme; sorted-array
 * search; the code dialog and the progress dialog of a request to the book server; also the base of a
 * launcher for an activity result (ActivityLauncher).
 */
public abstract class AppCompatHelper {

    /** Starts the activity for a result, with the launcher's contract and this input. */
    public abstract void launch(Object input);

    /** The "I have a code" dialog: a code of at least 8 characters is sent to the book server. */
    public static void start(Activity activity, ResultCallback callback) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(Strings.get(R.string.m_have_code));
        dialog.setMessage(Strings.get(R.string.market_code_msg2));
        EditText input = dialog.addInput(null, null, 1);
        // Cancel has no action and no Runnable, so it just closes the dialog.
        dialog.addButton(Strings.get(R.string.cancel), null, null, 3, false, false);
        // This button is the default, so the done key on the input submits the code as well.
        dialog.addButton(Strings.get(R.string.get_book), null, new CodeSubmitAction(input, dialog, activity, callback), 0, false, true);
        dialog.show();
    }

    /**
     * Shows a dialog with the message while the request runs on its own thread; the dialog then
     * shows the server's refusal, or closes and the callback gets the book.
     */
    public static void showProgressDialog(Activity activity, String title, String message, boolean openAfterLoad, LicenseRequest request, ResultCallback callback) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(title);
        TextView text = new TextView(activity);
        text.setTextAppearance(R.style.TextAppearance_Material3_BodyMedium);
        text.setText(message);
        dialog.content.addView(text);
        ProgressReporter reporter = new ProgressReporter(activity);
        dialog.content.addView(reporter, ViewUtils.matchWidth());
        dialog.addButton(Strings.get(R.string.close), null, null, 3, false, false);
        // Shown before the thread starts, so the task already has a dialog to update or close.
        dialog.show();
        // The request runs off the main thread. The Handler on the main looper is passed in so
        // that results can be posted back to the views.
        new Thread(new BookFetchTask(new Handler(Looper.getMainLooper()), text, reporter, request,
                new BookRequest(activity, 17), dialog, activity, openAfterLoad, callback)).start();
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static ColorStateList getTintList(Context context, int colorRes) {
        // Resolved in the context's theme, so theme attributes in the list take that theme's
        // values.
        return context.getColorStateList(colorRes);
    }

    /** Index of value in the first size entries of the ascending array, or ~insertion point. */
    public static int binarySearch(int size, int value, int[] array) {
        // hi starts at size - 1, so entries past size are ignored; size 0 returns ~0, which is -1.
        int lo = 0, hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint non-negative even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            if (array[mid] < value) lo = mid + 1;
            else if (array[mid] > value) hi = mid - 1;
            else return mid;
        }
        // Searching for 6 in [2, 5, 9] ends with lo at 2 and returns ~2, which is -3. Callers get
        // the insertion point back with ~result.
        return ~lo;
    }

    /**
     * The same search over longs, with the arguments in a different order.
     */
    public static int binarySearch(long[] array, int size, long value) {
        int lo = 0, hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (array[mid] < value) lo = mid + 1;
            else if (array[mid] > value) hi = mid - 1;
            else return mid;
        }
        return ~lo;
    }

    /** Empty arrays that a map starts from and returns to when it is cleared. */
    public static final int[] EMPTY_INTS = new int[0];
    /**
     * Zero length, so these can be shared by every map without copying.
     */
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /** The default viewing conditions: the D65 white point (XYZ), and the matrix from XYZ to cone responses. */
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};
    public static final float[][] colorMatrix = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    /** The luminance Y of a mid grey, L* 50. */
    public static float defaultLuminance() {
        // Turns L* 50 back into Y: f = 66/116 ≈ 0.569, cubed that is ≈ 0.184, and times 100 gives
        // about 18.4.
        double f = (50.0 + 16.0) / 116.0;
        return (float) (100.0 * f * f * f);
    }

    /** Throws a NullPointerException for a missing value. */
    public static void checkNotNull(Object value) {
        // Throws with no message.
        if (value == null) throw new NullPointerException();
    }

    /** An input connection that is made gets the field's hint when the editor has none. */
    public static void bindInputConnection(android.view.inputmethod.EditorInfo outAttrs,
            android.view.inputmethod.InputConnection ic, android.view.View view) {
        // Fills in the hint only when a connection exists and the editor left the hint empty.
        // Views that aren't TextViews are skipped.
        if (ic != null && outAttrs.hintText == null && view instanceof android.widget.TextView) {
            outAttrs.hintText = ((android.widget.TextView) view).getHint();
        }
    }

    /** Keeps the view's styled attributes for the layout inspector, where the platform does (API 29). */
    public static void saveAttributeData(android.view.View view, Context context, int[] styleable,
            android.util.AttributeSet attrs, android.content.res.TypedArray typedArray, int defStyleAttr) {
        // Below API 29 the attribute data is not kept at all.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            view.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, 0);
        }
    }
}
