/*
 * Pads a view from window insets. Each call reads two inset groups, one for the bars and one for
 * the IME, uses the larger bottom inset as the bottom padding, and consumes the insets. The mode
 * picks which bar group is read and whether top padding is kept.
 */
package unnamed;

import android.view.View;

/**
 * Padding listener chosen by mode. Only mode 0 has its own branch, and every other mode uses the
 * default branch.
 */
public final class BarsAndImePaddingListener implements OnApplyInsetsListener {
    /**
     * The shared instances for modes 5 to 9 all take the default branch.
     */
    public static final BarsAndImePaddingListener paddingListenerMode5;
    public static final BarsAndImePaddingListener paddingListenerMode6;
    public static final BarsAndImePaddingListener paddingListenerMode7;
    public static final BarsAndImePaddingListener paddingListenerMode8;
    public static final BarsAndImePaddingListener paddingListenerMode9;
    public final int mode;

    static {
        paddingListenerMode5 = new BarsAndImePaddingListener(5);
        paddingListenerMode6 = new BarsAndImePaddingListener(6);
        paddingListenerMode7 = new BarsAndImePaddingListener(7);
        paddingListenerMode8 = new BarsAndImePaddingListener(8);
        paddingListenerMode9 = new BarsAndImePaddingListener(9);
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        // Mode 0 reads bar insets with type 135 and pads the top; every other mode reads type 130
        // and pads no top.
        switch (this.mode) {
            case 0:
                InsetsImpl insetsImpl = insetsCompat.impl;
                InsetsValues barInsets = insetsImpl.getInsets(135);
                InsetsValues imeInsets = insetsImpl.getInsets(8);
                // Left and right padding come only from the bar insets; the IME values count only
                // for the bottom.
                int i = barInsets.left;
                // Bottom padding is the larger of the bar and IME bottom insets. For example, bar
                // 48 and IME 300 give 300.
                int max = Math.max(barInsets.bottom, imeInsets.bottom);
                int i2 = barInsets.top;
                view.setPadding(i, i2, barInsets.right, max);
                // Returning CONSUMED keeps these insets from reaching the children.
                return InsetsCompat.CONSUMED;
            default:
                InsetsImpl insetsImpl2 = insetsCompat.impl;
                InsetsValues barInsets2 = insetsImpl2.getInsets(130);
                InsetsValues imeInsets2 = insetsImpl2.getInsets(8);
                int i3 = barInsets2.left;
                // For example, a bar bottom of 24 with no keyboard (IME bottom 0) gives 24; with a
                // keyboard of 300 it gives 300.
                int max2 = Math.max(barInsets2.bottom, imeInsets2.bottom);
                // The default branch always leaves top padding at 0.
                view.setPadding(i3, 0, barInsets2.right, max2);
                return InsetsCompat.CONSUMED;
        }
    }

    /**
     * Any int is accepted, and every value other than 0 behaves the same.
     */
    public BarsAndImePaddingListener(int mode) {
        this.mode = mode;
    }
}
