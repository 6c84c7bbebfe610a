/*
 * Finds views by id inside a fragment's root view. findView throws IllegalStateException when the
 * fragment's view is null, so callers can check hasView first.
 */
package unnamed;

import android.view.View;

/**
 * ResourceUtil view finder that works inside a Fragment.
 */
public final class FragmentViewFinder extends ResourceUtil
{
  public final BaseFragment fragment;
public FragmentViewFinder (BaseFragment fragment)
{
  super ();
this.fragment = fragment;
}
@Override
  public final View findView (int id)
{
  BaseFragment fragment = this.fragment;
  View view = fragment.view;
  if (view == null)
  {
    throw new IllegalStateException ("Fragment " + fragment + " does not have a view");
  }
  return view.findViewById (id);
}
@Override
  public final boolean hasView ()
{
  return this.fragment.view != null;
}
}
