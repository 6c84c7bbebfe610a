/*
 * A Runnable that carries a kind code and a target view, for code that runs it later.
 */
package unnamed;

import android.view.View;

/** An action run on a view when an animation ends; kind 1 hides it. */
public final class ViewAction implements Runnable {
    public final int kind;
    public final View view;

    public ViewAction(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        // The switch has only a default branch, so every kind sets the view GONE, which also
        // removes it from layout.
        switch (kind) {
            default:
                view.setVisibility(View.GONE);
        }
    }
}
