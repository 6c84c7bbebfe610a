/*
 * Toggles the owning dropdown delegate on each finger lift and records the time. A 300 ms window
 * decides whether the delegate's awaitingClick flag survives from the previous event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ClickTimeTouchListener implements View.OnTouchListener {
   public final DropdownEndIconDelegate owner;

   public ClickTimeTouchListener(DropdownEndIconDelegate owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      DropdownEndIconDelegate delegate = this.owner;
      if (event.getAction() == MotionEvent.ACTION_UP) {
         boolean withinDelay;
         long elapsed = System.currentTimeMillis() - delegate.lastEventTime;
         // Example: a lift 250 ms after the last stamp keeps the flag. A lift after 400 ms, or
         // after a clock that went backwards, clears the flag before toggling.
         if (elapsed >= 0L && elapsed <= 300L) {
            withinDelay = true;
         } else {
            withinDelay = false;
         }

         if (!withinDelay) {
            delegate.awaitingClick = false;
         }

         delegate.toggleDropdown();
         delegate.awaitingClick = true;
         delegate.lastEventTime = System.currentTimeMillis();
         // Returning false leaves the event unconsumed, so the view's own handling still runs.
         return false;
      } else {
         return false;
      }
   }
}
