/*
 * Base for parts of a screen shown as dialogs: subclasses must save their state into a bundle and
 * build their view from an inflater, while creation does nothing by default.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of a screen shown as a dialog: made with its arguments, it saves and restores its state
 * in a bundle and makes its view in its context.
 */
public abstract class DialogFragmentBase extends BaseFragment {
    public Bundle arguments;
    public Context context;

    /**
     * Returns the stored field, which stays null until something assigns it.
     */
    public Context getContext() {
        return context;
    }

    public void onCreate(Bundle savedState) {
    }

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);
}
