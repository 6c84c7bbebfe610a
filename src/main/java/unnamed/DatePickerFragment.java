/*
 * Keeps a theme resource id and calendar constraints across instance-state saves. onCreate reads
 * them from the saved bundle or, on first creation, from the fragment arguments. A date selector
 * is never stored: it is saved as null, and a non-null one found on restore throws
 * ClassCastException.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DatePickerFragment extends DialogFragmentBase {
    public int themeResId;

    public DateConstraints constraints;

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("THEME_RES_ID_KEY", themeResId);
        bundle.putParcelable("DATE_SELECTOR_KEY", null);
        bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", constraints);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle means first creation, so the arguments supply the values.
        if (bundle == null) {
            bundle = arguments;
        }
        themeResId = bundle.getInt("THEME_RES_ID_KEY");
        if (bundle.getParcelable("DATE_SELECTOR_KEY") != null) {
            throw new ClassCastException();
        }
        constraints = (DateConstraints) bundle.getParcelable("CALENDAR_CONSTRAINTS_KEY");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), themeResId));
        // No date selector is ever kept, so no view can be built.
        throw null;
    }
}
