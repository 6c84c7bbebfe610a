/*
 * Before each frame is drawn, asks the CoordinatorLayout to recompute its child views with
 * argument 0, and returns true so the draw goes on.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
  public final CoordinatorLayout coordinatorLayout;

public CoordinatorPreDrawListener(CoordinatorLayout view) { this.coordinatorLayout = view; }

  @Override
public final boolean onPreDraw()
{
  this.coordinatorLayout.onChildViewsChanged (0);
  return true;
}

}
