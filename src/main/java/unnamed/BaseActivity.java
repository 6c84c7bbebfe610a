/*
 * Screens extend this activity. onBackPressed asks handleBack first and falls back to the platform
 * only when it returns false, and the toolbar's back button takes the same path. applyInsets is a
 * static helper for a screen's root view. The fields give each screen its draw reporter, its
 * holder of parts and its lifecycle.
 */
package unnamed;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.belvonex.bookee.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The screens' base: their top bar with back navigation, going back (the screen's
 * {@link #handleBack()} is asked first) and the system bar insets.
 */
public class BaseActivity extends ComponentActivity {

    /** Pads the root by the system bars' insets, so nothing sits under them. */
    public static void applyInsets(View root) {
        // The insets are returned as they came, not consumed, so children still receive them.
        root.setOnApplyWindowInsetsListener((v, insets) -> {
            android.graphics.Insets bars = insets.getInsets(android.view.WindowInsets.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        // Asks for a fresh dispatch, so the padding is applied even when the view has already
        // received its insets.
        root.requestApplyInsets();
    }

    /** A top bar with the title and a back button that goes back as the back key does. */
    public MaterialToolbar createToolbar(String title) {
        MaterialToolbar toolbar = new MaterialToolbar(this);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(getDrawable(R.drawable.ms_chevron_left));
        toolbar.setNavigationContentDescription(Strings.get(R.string.back));
        // Going through onBackPressed gives handleBack the first say, just as the back key does.
        toolbar.mNavButtonView.setOnClickListener(v -> onBackPressed());
        return toolbar;
    }

    /** Asked first when the user goes back; true when the screen handled it itself. */
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!handleBack()) {
            // Reached only when the screen left going back to the platform.
            super.onBackPressed();
        }
    }

    /** Whether the screen reported itself fully drawn. */
    public final DrawnReporter fullyDrawnReporter = new DrawnReporter();
    /** The holder of the screen's parts (its host, with their manager), and the screen's place in its life. */
    public final HostHelper holder = new HostHelper(0, new FragmentHost());
    public final Lifecycle lifecycle = new Lifecycle();

    /** The screen's delegate for its compat work: the screen itself does that work here. */
    public BaseActivity getDelegate() {
        return this;
    }

    /** Whether the manager still has operations to run: it runs each at once, so none waits. */
    public static boolean hasPending(BackStackManager manager) {
        return false;
    }
}
