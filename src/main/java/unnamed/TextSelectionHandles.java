/*
 * Draws a custom text selection over a TextView inside a scroll view, made of a background
 * highlight span, two handle views added to the container and a floating action mode. show always
 * clears any earlier selection through hide before building the new one, then registers scroll and
 * global-layout listeners on the scroll view. hide undoes each step and clears the activity's
 * selection paragraph.
 */
package unnamed;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.ActionMode;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class TextSelectionHandles implements ScrollAwareWidget {
   public ActionMode actionMode;
   public final ReaderPopupCallback callback;
   public final FrameLayout container;
   public final Context context;
   public SelectionHandleView endHandle;
   public boolean hiding;
   public BackgroundColorSpan highlightSpan;
   public final ScrollChangedRelay scrollListener;
   public final ScrollView scrollView;
   public SelectionHandleView startHandle;
   public TextView textView;
   public int selectionEnd;
   public int selectionStart;
   public boolean dragging;
   public final LayoutChangeListener layoutListener = new LayoutChangeListener(this);

   public TextSelectionHandles(FrameLayout container, ScrollView scrollView, ReaderPopupCallback callback) {
      this.scrollListener = new ScrollChangedRelay(2, this);
      this.container = container;
      this.scrollView = scrollView;
      this.callback = callback;
      this.context = container.getContext();
   }

   public final void hide() {
      // The hiding flag stops a nested hide call, such as one reached while finishing the action
      // mode, from repeating the teardown.
      if (this.textView != null && !this.hiding) {
         this.hiding = true;
         if (this.highlightSpan != null) {
            ((Spannable)this.textView.getText()).removeSpan(this.highlightSpan);
         }

         this.highlightSpan = null;
         this.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
         this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
         SelectionHandleView[] handles = new SelectionHandleView[]{this.startHandle, this.endHandle};
         int count = handles.length;

         for(int index = 0; index < count; ++index) {
            SelectionHandleView handle = handles[index];
            if (handle != null) {
               // Each handle shrinks and fades over 120 ms. The end action receives the handle
               // itself, so the fields can be cleared while the animation is still running.
               handle.animate().alpha(0.0F).scaleX(0.6F).scaleY(0.6F).setDuration(120L).withLayer().withEndAction(new ActionListener(this, handle, 10)).start();
            }
         }

         this.endHandle = null;
         this.startHandle = null;
         if (this.actionMode != null) {
            // The field is cleared before finish is called, so anything reacting to the finish
            // sees no active mode.
            ActionMode mode = this.actionMode;
            this.actionMode = null;
            mode.finish();
         }

         this.textView = null;
         this.hiding = false;
         this.callback.activity.selectionParagraph = null;
      }

   }

   @Override
   public final void refresh() {
      updatePositions();
   }

   /** Selects [start, end) of the text view: highlight, two handles and the floating actions. */
   public final void show(TextView view, int start, int end) {
      hide();
      this.textView = view;
      this.selectionStart = start;
      this.selectionEnd = end;
      highlightSelection();
      this.startHandle = new SelectionHandleView(this, true);
      this.endHandle = new SelectionHandleView(this, false);
      for (SelectionHandleView handle : new SelectionHandleView[]{this.startHandle, this.endHandle}) {
         this.container.addView(handle, new FrameLayout.LayoutParams(handle.width, handle.height));
         handle.show();
      }
      this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
      this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
      updatePositions();
      this.actionMode = view.startActionMode(new SelectionCallback(this), ActionMode.TYPE_FLOATING);
   }

   public final void highlightSelection() {
      Spannable text = (Spannable)this.textView.getText();
      if (this.highlightSpan != null) {
         text.removeSpan(this.highlightSpan);
      }

      int color = this.textView.getHighlightColor();
      // Fall back to a default highlight when the view's colour is fully transparent
      if (color >>> 24 == 0) {
         color = 1714664933;
      }

      this.highlightSpan = new BackgroundColorSpan(color);
      // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not highlighted. The
      // range must satisfy 0 <= start <= end <= length, or setSpan throws.
      text.setSpan(this.highlightSpan, this.selectionStart, this.selectionEnd, 33);
   }

   public final void updatePositions() {
      // Nothing happens until the text view has a layout and handles exist, so scroll or layout
      // callbacks that arrive earlier do no work.
      if (this.textView != null && this.textView.getLayout() != null && this.startHandle != null) {
         this.positionHandle(this.startHandle, this.selectionStart);
         this.positionHandle(this.endHandle, this.selectionEnd);
         // The action mode's rectangle is not refreshed during a handle drag, only on the next
         // call after dragging ends.
         if (this.actionMode != null && !this.dragging) {
            this.actionMode.invalidateContentRect();
         }

      }
   }

   public final void positionHandle(SelectionHandleView handle, int offset) {
      Layout layout = this.textView.getLayout();
      int length = this.textView.getText().length();
      // Offsets are clamped to 0..length, so a selection that is stale after a text change still
      // maps to a real position.
      int clampedOffset = Math.max(0, Math.min(length, offset));
      int[] textLocation = new int[2];
      int[] containerLocation = new int[2];
      this.textView.getLocationInWindow(textLocation);
      this.container.getLocationInWindow(containerLocation);
      int line;
      if (handle.isStart) {
         line = layout.getLineForOffset(clampedOffset);
      } else {
         line = layout.getLineForOffset(Math.max(this.selectionStart, clampedOffset - 1));
      }

      boolean rightToLeft = layout.getParagraphDirection(line) == -1;

      float horizontal;
      if (layout.getLineForOffset(clampedOffset) == line) {
         horizontal = layout.getPrimaryHorizontal(clampedOffset);
      } else if (rightToLeft) {
         horizontal = layout.getLineLeft(line);
      } else {
         horizontal = layout.getLineRight(line);
      }

      // Converts the layout position to container coordinates: padding, plus the text view's
      // offset from the container in the window, minus its scroll.
      float x = this.textView.getTotalPaddingLeft() + (textLocation[0] - containerLocation[0]) - this.textView.getScrollX() + horizontal;
      int topOffset = this.textView.getTotalPaddingTop() + (textLocation[1] - containerLocation[1]) - this.textView.getScrollY();
      float y = layout.getLineBottom(line) + topOffset;
      handle.lineHeight = layout.getLineBottom(line) - layout.getLineTop(line);
      int charIndex;
      if (handle.isStart) {
         charIndex = clampedOffset;
      } else {
         charIndex = clampedOffset - 1;
      }

      boolean charRtl = layout.isRtlCharAt(Math.max(0, Math.min(length - 1, charIndex)));
      handle.updateDrawable(charRtl);
      handle.setTranslationX(x - handle.width / 2.0F);
      handle.setTranslationY(y);
      float containerHeight = (float)this.container.getHeight();
      int visibility = 0;
      // Visibility 4 is INVISIBLE. The handle hides, but keeps its space, when its line is more
      // than half a line above the container top or its bottom is below the container bottom.
      if (y < handle.lineHeight * 0.5F || y > containerHeight) {
         visibility = 4;
      }

      handle.setVisibility(visibility);
   }
}
