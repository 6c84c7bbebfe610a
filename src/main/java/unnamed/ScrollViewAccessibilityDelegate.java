/*
 * Adjusts the accessibility info of a view, with the behaviour picked by type. Node info always
 * starts from the wrapped delegate's defaults. Type 0 then drops the parent when the view is not
 * important for accessibility; types 1 and 3 remove collection info; type 2 marks the node not
 * scrollable. Any other type treats the view as a NestedScrollView, reports it as a ScrollView and
 * adds page scroll actions. Events and actions are changed only for type 4, which must also be a
 * NestedScrollView; all other types pass both to the base class.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateBase
{
  public final int type;
public ScrollViewAccessibilityDelegate (int type)
{
  this.type = type;
}

  @Override
public final void onInitializeAccessibilityNodeInfo (View view, NodeInfoWrapper info)
{
  switch (type)
  {
    case 0:
      this.delegate.onInitializeAccessibilityNodeInfo (view, info.nodeInfo);

      if (! DrawerController.isImportantForAccessibility (view))
      {
        info.nodeInfo.setParent (null);
      }
      return;
    case 1:
      this.delegate.onInitializeAccessibilityNodeInfo (view, info.nodeInfo);
      info.nodeInfo.setCollectionInfo (null);
      return;
    case 2:
      this.delegate.onInitializeAccessibilityNodeInfo (view, info.nodeInfo);
      info.nodeInfo.setScrollable (false);
      return;
    case 3:
      this.delegate.onInitializeAccessibilityNodeInfo (view, info.nodeInfo);
      info.nodeInfo.setCollectionInfo (null);
      return;
    default:
      this.delegate.onInitializeAccessibilityNodeInfo (view, info.nodeInfo);
      NestedScrollView scroller = (NestedScrollView) view;
      info.setClassName (ScrollView.class.getName ());
      // Nothing is marked scrollable while the view is disabled or its content fits. The actions
      // then follow the position: at the top only forward and down are offered, at the bottom only
      // backward and up, and in between all four.
      if (scroller.isEnabled ())
      {
        int scrollRange = scroller.getScrollRange ();
        if (scrollRange > 0)
        {
          info.nodeInfo.setScrollable (true);
          if (scroller.getScrollY () > 0)
          {
            info.addAction (NodeAction.SCROLL_BACKWARD);
            info.addAction (NodeAction.SCROLL_UP);
          }
          if (scroller.getScrollY () < scrollRange)
          {
            info.addAction (NodeAction.SCROLL_FORWARD);
            info.addAction (NodeAction.SCROLL_DOWN);
          }
        }
      }
      return;
    }
}

  @Override
public void onInitializeAccessibilityEvent (View view, AccessibilityEvent event)
{
  switch (type)
  {
    case 4:
      super.onInitializeAccessibilityEvent (view, event);
      NestedScrollView scroller = (NestedScrollView) view;
      event.setClassName (ScrollView.class.getName ());
      // The event reports scrollable only when there is scroll range, and gives that range as the
      // maximum Y.
      boolean scrollable = scroller.getScrollRange () > 0;
      event.setScrollable (scrollable);
      event.setScrollX (scroller.getScrollX ());
      event.setScrollY (scroller.getScrollY ());
      event.setMaxScrollX (scroller.getScrollX ());
      event.setMaxScrollY (scroller.getScrollRange ());
      break;
    default:
      super.onInitializeAccessibilityEvent (view, event);
  }
}

  @Override
public boolean performAccessibilityAction (View view, int action, Bundle arguments)
{
  switch (type)
  {
    case 4:
      // The base class handles the action first; the page scroll below runs only when it declines.
      if (super.performAccessibilityAction (view, action, arguments))
      {
        return true;
      }
      NestedScrollView scroller = (NestedScrollView) view;
      if (! scroller.isEnabled ())           return false;
        int height = scroller.getHeight ();
        Rect rect = new Rect ();
        // Use the visible height when the view is not transformed
        if (scroller.getMatrix ().isIdentity () && scroller.getGlobalVisibleRect (rect))
        {
          // The on-screen part then sets the page size, so a clipped view scrolls by what is
          // visible.
          height = rect.height ();
        }
        switch (action)
        {
          case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
          case android.R.id.accessibilityActionScrollDown:

            // A page is the height minus the vertical padding, capped at the end of the range.
            // E.g. height 1000, padding 20 and 20, scrollY 2500 and range 3000 give a page of 960
            // and a target of min(3460, 3000) = 3000, so the view scrolls by 500.
            int viewportHeight = height - scroller.getPaddingBottom () - scroller.getPaddingTop ();
            int range = scroller.getScrollRange ();
            int target = Math.min (scroller.getScrollY () + viewportHeight, range);

            // At the end the target equals scrollY, so nothing scrolls and the method returns
            // false.
            if (target != scroller.getScrollY ())
            {
              // The x delta also brings any horizontal scroll back to 0.
              scroller.smoothScrollBy (0 - scroller.getScrollX (), target
                  - scroller.getScrollY (), true);
              return true;
            }
            break;
          case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
          case android.R.id.accessibilityActionScrollUp:

            viewportHeight = height - scroller.getPaddingBottom () - scroller.getPaddingTop ();
            // E.g. scrollY 500 with a page of 960 gives max(-460, 0) = 0, so the view scrolls back
            // 500 to the top.
            target = Math.max (scroller.getScrollY () - viewportHeight, 0);

            if (target != scroller.getScrollY ())
            {
              scroller.smoothScrollBy (0 - scroller.getScrollX (), target
                  - scroller.getScrollY (), true);
              return true;
            }
            break;
        }
      return false;

    default:
      return super.performAccessibilityAction (view, action, arguments);
  }
  }

}
