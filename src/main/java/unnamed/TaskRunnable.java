package unnamed;

/**
 * A task run later, by kind. Kind 10 is a radial menu's long press: the pressed choice is lifted
 * to follow the finger, so that it can be dropped on the page.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public TaskRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    public TaskRunnable(int kind, Object target) {
        this(target, null, null, kind);
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                RadialMenuView menu = (RadialMenuView) target;
                if (menu.pressedIndex < 0) return;
                menu.selectedIndex = menu.pressedIndex;
                menu.moved = true;
                menu.performHapticFeedback(0);
                menu.dragAnimator = menu.startAnimator(menu.dragAnimator, menu.selectProgress, 1f, 180L,
                        RadialMenuView.FAST_OUT_SLOW_IN, new AnimationEndListener(menu, 3), null);
                menu.notifyDrag();
                return;
            }
        }
    }
}
