/*
 * Gives an integer kind tag to each CalendarItemStyle, with shared instances for kinds 1 to 5, and
 * collects static helpers that work without that tag. fromStyle reads inset, color, size and shape
 * attributes from a style resource. linePath builds a two-point Path. deleteSpannedText deletes
 * text around a collapsed cursor and widens the deletion so that each GlyphSpan it touches is
 * removed whole. Its MenuCallback methods do nothing: onMenuClosed is empty and onSubMenuOpened
 * always returns false.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.view.View;

public class CalendarItemStyle implements MenuCallback {
  public static final CalendarItemStyle FIRST = new CalendarItemStyle(1);
  public static final CalendarItemStyle SECOND = new CalendarItemStyle(2);
  public static final CalendarItemStyle THIRD = new CalendarItemStyle(3);
  public static final CalendarItemStyle FOURTH = new CalendarItemStyle(4);
  public static final CalendarItemStyle FIFTH = new CalendarItemStyle(5);
  public final int kind;

  public CalendarItemStyle(int kind) {
      this.kind = kind;
  }

  public CalendarItemStyle(int kind, Object owner) {
      this.kind = kind;
  }

  /**
   * True only when this object is an ExtendedStyle subclass instance; the kind value plays no
   * part.
   */
  public boolean isBackgroundStyle() {
      return this instanceof ExtendedStyle;
  }

  @Override
  public String toString() {
      // Only kind 3 gets a fixed string; every other kind falls back to Object.toString.
      switch (kind) {
          case 3:
              return "kotlin.Unit";
          default:
              return super.toString();
      }
  }

  public CalendarItemStyle(View view) {
      this(26);
      // The helper object is chosen by SDK level: Api30Controller from API 30 on, otherwise a
      // CalendarItemStyle with kind 25, both given the view.
      if (Build.VERSION.SDK_INT >= 30) {
          new Api30Controller(25, view);
      } else {
          new CalendarItemStyle(25, view);
      }
  }

  public void addEdge(float pathLength, float dashOffset, float intervalOffset, EdgePath shapePath) {
      // Appends one straight segment from the current point to (pathLength, 0) on the given path.
      shapePath.lineTo(pathLength, 0.0f);
  }

@Override
public void onMenuClosed(SimpleMenu menuWrapper, boolean allClosing) {
}

@Override
public boolean onSubMenuOpened(SimpleMenu menuWrapper) {
    return false;
}

public static CalendarItemStyle fromStyle(Context context, int styleResId) {
    // A styleResId of 0 skips all attribute reads and ends in the IllegalArgumentException below.
    if (styleResId != 0) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(styleResId, Styleables.calendarItem);
        // The attribute indices are not read in rect order: left comes from 0, top from 2, right
        // from 1 and bottom from 3, and each defaults to 0 when missing.
        int insetLeft = obtainStyledAttributes.getDimensionPixelOffset(0, 0);
        int insetTop = obtainStyledAttributes.getDimensionPixelOffset(2, 0);
        int insetRight = obtainStyledAttributes.getDimensionPixelOffset(1, 0);
        int insetBottom = obtainStyledAttributes.getDimensionPixelOffset(3, 0);
        Rect rect = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        ResourceUtil.readColorList(context, obtainStyledAttributes, 4);
        ResourceUtil.readColorList(context, obtainStyledAttributes, 9);
        ResourceUtil.readColorList(context, obtainStyledAttributes, 7);
        obtainStyledAttributes.getDimensionPixelSize(8, 0);
        ShapeModel.builder(context, obtainStyledAttributes.getResourceId(5, 0), obtainStyledAttributes.getResourceId(6, 0), new FixedCornerSize(0)).build();
        // The TypedArray is recycled only after every read, because it must not be touched once
        // recycled.
        obtainStyledAttributes.recycle();
        CalendarItemStyle style = new CalendarItemStyle(9);
        ResourceUtil.requireNonNegative(rect.left);
        ResourceUtil.requireNonNegative(rect.top);
        ResourceUtil.requireNonNegative(rect.right);
        ResourceUtil.requireNonNegative(rect.bottom);
        return style;
    }
    throw new IllegalArgumentException("Cannot create a CalendarItemStyle with a styleResId of 0");
}

/**
 * Each call returns a new Path holding one segment, from (x0, y0) to (x1, y1).
 */
public static Path linePath(float x0, float y0, float x1, float y1) {
    Path path = new Path();
    path.moveTo(x0, y0);
    path.lineTo(x1, y1);
    return path;
}

public static boolean deleteSpannedText(TextInputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
    // A null editable or a negative length returns false before any selection is read, so nothing
    // is deleted.
    if (editable == null || beforeLength < 0 || afterLength < 0) {
        return false;
    }
    int selectionStart = Selection.getSelectionStart(editable);
    int selectionEnd = Selection.getSelectionEnd(editable);
    // Only an existing, collapsed cursor is handled; a missing selection or a range selection
    // returns false.
    if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
        return false;
    }
    // With inCodePoints the two lengths count code points, so a surrogate pair counts as one and
    // is never split.
    if (inCodePoints) {
        // Walk back over whole code points; an unpaired surrogate gives -1.
        int max = Math.max(beforeLength, 0);
        int length = editable.length();
        int newStart = -1;
        if (selectionStart >= 0 && length >= selectionStart && max >= 0) {
            int pos = selectionStart;
            boolean pendingLow = false;
            while (true) {
                // Once the count reaches zero, pos is the new start. For example, "a" followed by
                // an emoji with the cursor at 3 and beforeLength 1: pos 2 is a low surrogate and
                // sets pendingLow, pos 1 is its high surrogate, max drops to 0, and newStart is 1.
                if (max == 0) {
                    newStart = pos;
                    break;
                }
                pos--;
                // Running off the front of the text stops at 0, unless a low surrogate is still
                // waiting for its high half; then newStart stays -1.
                if (pos < 0) {
                    if (!pendingLow) {
                        newStart = 0;
                    }
                    break;
                }
                char charAt = editable.charAt(pos);
                if (pendingLow) {
                    if (!Character.isHighSurrogate(charAt)) {
                        break;
                    }
                    max--;
                    pendingLow = false;
                } else if (!Character.isSurrogate(charAt)) {
                    max--;
                } else if (Character.isHighSurrogate(charAt)) {
                    break;
                } else {
                    pendingLow = true;
                }
            }
        }
        selectionStart = newStart;
        // Walk forward over whole code points; an unpaired surrogate gives -1.
        int max2 = Math.max(afterLength, 0);
        int length2 = editable.length();
        int newEnd = -1;
        if (selectionEnd >= 0 && length2 >= selectionEnd && max2 >= 0) {
            int pos = selectionEnd;
            boolean pendingHigh = false;
            while (true) {
                if (max2 == 0) {
                    newEnd = pos;
                    break;
                }
                // Reaching the end of the text stops at its length, unless a high surrogate is
                // still waiting for its low half.
                if (pos >= length2) {
                    if (!pendingHigh) {
                        newEnd = length2;
                    }
                    break;
                }
                char charAt2 = editable.charAt(pos);
                if (pendingHigh) {
                    if (!Character.isLowSurrogate(charAt2)) {
                        break;
                    }
                    max2--;
                    pos++;
                    pendingHigh = false;
                } else if (!Character.isSurrogate(charAt2)) {
                    max2--;
                    pos++;
                } else if (Character.isLowSurrogate(charAt2)) {
                    break;
                } else {
                    pos++;
                    pendingHigh = true;
                }
            }
        }
        selectionEnd = newEnd;
        // Either walk yielding -1 aborts the whole call with false.
        if (selectionStart == -1 || selectionEnd == -1) {
            return false;
        }
    } else {
        // Without inCodePoints the lengths count UTF-16 units and are clamped to the text bounds.
        selectionStart = Math.max(selectionStart - beforeLength, 0);
        selectionEnd = Math.min(selectionEnd + afterLength, editable.length());
    }
    GlyphSpan[] spans = editable.getSpans(selectionStart, selectionEnd, GlyphSpan.class);
    // Deletion happens only when at least one GlyphSpan is reported for the range; otherwise the
    // text is left alone and false is returned.
    if (spans == null || spans.length <= 0) {
        return false;
    }
    // Widens the range to cover each span fully. For example, range 4 to 5 and a span at 2 to 6
    // become a deletion of 2 to 6.
    for (GlyphSpan span : spans) {
        int spanStart = editable.getSpanStart(span);
        int spanEnd = editable.getSpanEnd(span);
        selectionStart = Math.min(spanStart, selectionStart);
        selectionEnd = Math.max(spanEnd, selectionEnd);
    }
    int max3 = Math.max(selectionStart, 0);
    int min = Math.min(selectionEnd, editable.length());
    // The delete is wrapped in a batch edit so it reaches the connection as one change.
    inputConnection.beginBatchEdit();
    editable.delete(max3, min);
    inputConnection.endBatchEdit();
    return true;
}
}
