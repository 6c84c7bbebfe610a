/*
 * Routes each animated value into one of three RadialMenuView fields, chosen by kind.
 */
package unnamed;

/**
 * Writes an animated value into a radial menu: kind 0 opens and 2 closes it (its progress), kind 1
 * is the press of a choice, 3 the lift of a held choice.
 */
public final class MenuProgressUpdater implements ValueUpdateListener {
    public final RadialMenuView menu;
    public final int kind;

    public MenuProgressUpdater(RadialMenuView menu, int kind) {
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void onValue(float value) {
        // Kinds 0 and 2, and any value other than 1 or 3, all write progress.
        if (kind == 1) menu.pressProgress = value;
        else if (kind == 3) menu.selectProgress = value;
        else menu.progress = value;
    }
}
