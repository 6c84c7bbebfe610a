package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Deferred state change: kind 0 forwards the value to a ResourceUtil, any other kind settles a side sheet.
 */
public final class PendingAction implements Runnable {
	public final int kind;
	public final Object target;
	public final int arg;
	public PendingAction(Object target, int arg, int kind) {
		this.kind = kind;
		this.target = target;
		this.arg = arg;
	}
	@Override
	public final void run() {
		switch (kind) {
			case 0: ((ResourceUtil) target).applyState(arg); break;
			default:
				// Any kind other than 0 requires target to be a SideSheetBehavior.
				SideSheetBehavior b = (SideSheetBehavior) target;
				View child = (View) b.viewRef.get();
				// The sheet's child may be gone by the time this runs, and then nothing happens.
				if (child != null) {
					b.startSettling(child, arg, false);
				}
				break;
		}
	}
}
