/*
 * Mutable holder that ties a toolbar view to its title, its window callback and a flag saying
 * whether the menu was prepared.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/**
 * A toolbar with its title and the window callback its menu items go to once the menu is
 * prepared.
 */
public class ToolbarCallbackHolder {
    public View toolbar;
    public CharSequence title;
    public Window.Callback windowCallback;
    public boolean menuPrepared;
}
