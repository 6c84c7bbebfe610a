package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

/**
 * Reacts when the user starts touch-scrolling a list inside a popup. If the popup's input method
 * mode is anything other than not-needed and it has content, any pending resize run is cancelled
 * and the resize runs at once.
 */
public final class PopupScrollListener implements AbsListView.OnScrollListener {
   public final PopupWindowHolder popup;

   public PopupScrollListener(PopupWindowHolder popup) {
      this.popup = popup;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      if (scrollState == SCROLL_STATE_TOUCH_SCROLL && this.popup.popupWindow.getInputMethodMode() != PopupWindow.INPUT_METHOD_NOT_NEEDED && this.popup.popupWindow.getContentView() != null) {
         PopupWindowHolder holder = this.popup;
         holder.handler.removeCallbacks(holder.resizeRunnable);
         this.popup.resizeRunnable.run();
      }

   }
}
