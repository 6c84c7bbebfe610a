/*
 * Passes each scroll change in a view tree to one target, picked by kind: 0 calls
 * onParentScrolled, 1 calls invalidate, and any other kind calls refresh. The target must have the
 * matching type.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class ScrollChangedRelay
  implements ViewTreeObserver.OnScrollChangedListener
{
  public final int kind;
  public final Object target;

public ScrollChangedRelay (int kind, Object target)
{
  this.kind = kind;
  this.target = target;
}

  @Override
public final void onScrollChanged ()
{
  switch (this.kind)
  {
    case 0:
      ((ScrollAwareView) this.target).onParentScrolled ();
      return;
    case 1:
      ((InvalidatableView) this.target).invalidate ();
      return;
    default:
      ((ScrollAwareWidget) this.target).refresh ();
      return;
  }
}

}
