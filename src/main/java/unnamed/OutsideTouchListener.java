/*
 * Forwards touches that land outside a dialog's content view, shifted by the given insets, to
 * Dialog.onTouchEvent. Touches inside return false and are left to normal dispatch.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
   public final Dialog dialog;
   public final int left;
   public final int top;
   public final int touchSlop;

   public OutsideTouchListener(Dialog dialog, Rect insets) {
      this.dialog = dialog;
      this.left = insets.left;
      this.top = insets.top;
      this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      View content = view.findViewById(android.R.id.content);
      int left = this.left;
      int contentLeft = content.getLeft();
      int top = this.top;
      int contentTop = content.getTop();
      int width = content.getWidth();
      int height = content.getHeight();
      boolean handled;
      // Example: insets (16, 24) and content at (0, 0) sized 300 by 400 give the box 16..316 by
      // 24..424, so a touch at (10, 50) counts as outside.
      if ((new RectF((float)(contentLeft + left), (float)(contentTop + top), (float)(width + left + contentLeft), (float)(height + top + contentTop))).contains(event.getX(), event.getY())) {
         handled = false;
      } else {
         MotionEvent outsideEvent = MotionEvent.obtain(event);
         // An ACTION_UP is relabelled ACTION_OUTSIDE on a copy, leaving the original event
         // untouched.
         if (event.getAction() == 1) {
            outsideEvent.setAction(4);
         }

         // Before API 28, the copy instead becomes an ACTION_DOWN placed one pixel past the touch
         // slop, above and to the left of the window.
         if (Build.VERSION.SDK_INT < 28) {
            outsideEvent.setAction(0);
            outsideEvent.setLocation((float)(-this.touchSlop - 1), (float)(-this.touchSlop - 1));
         }

         view.performClick();
         handled = this.dialog.onTouchEvent(outsideEvent);
      }

      return handled;
   }
}
