/*
 * Abstract contract of a contextual mode. Subclasses supply the bar's title, subtitle, custom view
 * and menu. invalidate leads to the menu being prepared again, and finish ends the mode.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

/** A contextual mode of a screen: a bar with a title, subtitle or custom view, and a menu. */
public abstract class ActionModeBase {
    /** The kind of mode. */
    public final int type;
    /** Whether the title may be left out when space is short. */
    public boolean titleOptionalHint;

    /**
     * type is fixed at construction and never changes afterwards.
     */
    public ActionModeBase(int type) {
        this.type = type;
    }

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitle(int resId);

    public abstract void setTitleOptional(boolean titleOptional);

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract View getCustomView();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract SimpleMenu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract void invalidate();

    public abstract void finish();
}
