/*
 * A draggable text-selection handle placed in a container over a TextView and driven by a shared
 * TextSelectionHandles controller. Touches are turned into text offsets through the TextView's
 * Layout, snapped to word boundaries and written to the controller's selectionStart or
 * selectionEnd, after which the controller redraws the highlight and repositions the handles.
 * Releasing the handle shows or refreshes the floating action mode kept on the controller.
 * updateDrawable picks the theme's left or right handle image, and onDraw places it so a fixed
 * point of the image sits on the view's horizontal center.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.ActionMode;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.belvonex.bookee.R;

public final class SelectionHandleView extends View {
    /**
     * Theme handle images, mutated so the colorPrimary tint (gray if unresolved) applies to these
     * instances only; either may be null when the theme supplies none.
     */
    public final Drawable startDrawable;
    public final Drawable endDrawable;
    /**
     * The image currently drawn, picked from the two above by updateDrawable.
     */
    public Drawable handleDrawable;

    public final TextSelectionHandles controller;
    public final boolean isStart;
    public final int width;
    public final int height;

    public boolean isRight;
    public int drawableWidth;
    public int drawableHeight;
    public int offsetX;
    /**
     * Text line height used on move to lift the tested point by half a line; values below 1 count
     * as 1.
     */
    public int lineHeight;

    /**
     * Offset between the finger and the handle's anchor, taken on ACTION_DOWN so later moves don't
     * make the handle jump under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    public SelectionHandleView(TextSelectionHandles controller, boolean isStart) {
        super(controller.context);
        this.controller = controller;
        this.isStart = isStart;

        final Context context = controller.context;

        int[] attrs = new int[] {
                android.R.attr.textSelectHandleLeft,
                android.R.attr.textSelectHandleRight
        };

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);

        Drawable drawable = ta.getDrawable(0);

        if (drawable == null) {
            startDrawable = null;
        } else {
            startDrawable = drawable.mutate();
            startDrawable.setTint(ResourceUtil.resolveColor(controller.context, R.attr.colorPrimary, Color.GRAY));
        }

        drawable = ta.getDrawable(1);

        if (drawable == null) {
            endDrawable = null;
        } else {
            endDrawable = drawable.mutate();
            endDrawable.setTint(ResourceUtil.resolveColor(controller.context, R.attr.colorPrimary, Color.GRAY));
        }

        ta.recycle();

        int startWidth = measureHandle(startDrawable, true);
        int endWidth = measureHandle(endDrawable, true);
        int handleHeight = Math.max(measureHandle(startDrawable, false), measureHandle(endDrawable, false));
        // If both handles measure 22dp wide, width is max(44dp, 48dp) = 48dp; the 48dp floors keep
        // a usable touch target whatever the images measure.
        width = Math.max(Math.max(startWidth, endWidth) * 2, ViewUtils.dp(context, 48.0F));
        height = Math.max(handleHeight, ViewUtils.dp(context, 48.0F));
        updateDrawable(false);
        setContentDescription(isStart ? "selection start" : "selection end");
    }

    /**
     * Intrinsic width or height of a drawable, falling back to 22dp when it is null or reports no
     * positive size.
     */
    public final int measureHandle(Drawable drawable, boolean fromWidth) {
        int size = drawable == null ? -1 : (fromWidth ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight());
        return size > 0 ? size : ViewUtils.dp(controller.context, 22.0F);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        TextView textView = controller.textView;
        if (textView == null) {
            return false;
        }

        // Touch position in the parent's coordinates: layout position plus current translation
        // plus the touch point inside the view.
        final float rawX = getLeft() + getTranslationX() + event.getX();
        final float rawY = getTop() + getTranslationY() + event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the finger's offset from the handle's horizontal center and top, so
                // later newX/newY equal the anchor moved by the finger's travel since this down
                // event.
                touchOffsetX = rawX - (getTranslationX() + (width / 2.0F));
                touchOffsetY = rawY - getTranslationY();
                controller.dragging = true;

                if (controller.actionMode != null) {
                    // Keeps the floating toolbar out of the way during the drag; release brings it
                    // back.
                    controller.actionMode.hide(60000);
                }

                animate()
                        .scaleX(1.12F)
                        .scaleY(1.12F)
                        .setDuration(100)
                        .withLayer()
                        .start();
                // Stops ancestors such as scrolling parents from taking over the gesture mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;

            case MotionEvent.ACTION_MOVE:
                float newX = rawX - touchOffsetX;
                float newY = rawY - touchOffsetY;

                Layout layout = textView.getLayout();
                if (layout == null) {
                    return true;
                }

                // convert to coordinates inside the text layout
                int[] textViewLocation = new int[2];
                int[] containerLocation = new int[2];
                textView.getLocationInWindow(textViewLocation);
                controller.container.getLocationInWindow(containerLocation);
                // The handle moves in controller.container coordinates, so the TextView's offset
                // within the window relative to the container is removed before hit-testing the
                // layout.
                float leftOffset = textViewLocation[0] - containerLocation[0];
                float topOffset = textViewLocation[1] - containerLocation[1];

                // Padding is removed and scroll added to reach Layout coordinates; localY is also
                // moved up by half a line height, so the point tested lies above the handle's top.
                float localX = newX - leftOffset - textView.getTotalPaddingLeft() + textView.getScrollX();
                float localY = newY - topOffset - textView.getTotalPaddingTop() + textView.getScrollY()
                        - Math.max(1, lineHeight) / 2.0F;
                // Clamping to 0..height-1 keeps getLineForVertical inside the text when the handle
                // is dragged above or below it.
                int line = layout.getLineForVertical((int) Math.max(0, Math.min(layout.getHeight() - 1, localY)));
                int caret = layout.getOffsetForHorizontal(line, localX);

                CharSequence text = textView.getText();
                // Empty text leaves nothing to select, so the move is consumed without change.
                if(text.length() == 0) {
                    return true;
                }

                // snap to the boundary of the word under the handle
                caret = Math.max(0, Math.min(text.length(), caret));
                // The end handle looks at the character before the caret, so the word looked up is
                // the one ending at the caret rather than the one after it; the cap at length-1
                // keeps the anchor a valid character index.
                int wordAnchor = Math.max(0, Math.min(text.length() - 1, isStart ? caret : Math.max(0, caret - 1)));
                TextSegment segment = WordBoundaries.wordAt(text, wordAnchor);

                int newStart = controller.selectionStart;
                int newEnd = controller.selectionEnd;
                if (isStart) {
                    // Falls back to the raw caret when no word is found at the anchor; rejecting a
                    // boundary at or past the other end keeps selectionStart strictly below
                    // selectionEnd.
                    int boundary = (segment != null) ? segment.start : caret;
                    if (boundary >= newEnd) {
                        return true; // prevent crossing
                    }
                    newStart = boundary;
                } else {
                    int boundary = (segment != null) ? segment.end : caret;
                    if (boundary <= newStart) {
                        return true; // prevent crossing
                    }
                    newEnd = boundary;
                }

                newStart = Math.max(0, Math.min(text.length(), newStart));
                // Clamps both ends into the text and keeps newEnd from dropping below newStart.
                newEnd = Math.max(newStart, Math.min(text.length(), newEnd));
                // An unchanged selection returns early, so haptic ticks and redraws happen only
                // when a boundary actually moves.
                if (newStart == controller.selectionStart && newEnd == controller.selectionEnd) {
                    return true;
                }

                controller.selectionStart = newStart;
                controller.selectionEnd = newEnd;
                // Each accepted step gives one haptic tick, then the controller redraws the
                // highlight and repositions the handles from the new range.
                performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                controller.highlightSelection();
                controller.updatePositions();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both end the drag and shrink the handle back from the 1.12
                // press scale.
                controller.dragging = false;

                animate()
                        .scaleX(1.0F)
                        .scaleY(1.0F)
                        .setDuration(120)
                        .withLayer()
                        .start();

                if (controller.actionMode != null) {
                    // An existing action mode is shown again and its menu and content rectangle
                    // are recomputed for the new selection; otherwise a floating one is started
                    // and stored on the controller.
                    controller.actionMode.hide(0);
                    controller.actionMode.invalidate();
                    controller.actionMode.invalidateContentRect();
                } else {
                    if (textView != null) {
                        controller.actionMode = textView.startActionMode(
                                new SelectionCallback(controller),
                                ActionMode.TYPE_FLOATING
                        );
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * useStart is isStart XOR isRight: a start handle flipped to the right draws endDrawable and
     * vice versa; the early return skips work when a drawable is set and the orientation is
     * unchanged.
     */
    public final void updateDrawable(boolean isRight) {
        if (handleDrawable != null && isRight == this.isRight) {
            return;
        }

        this.isRight = isRight;
        boolean useStart = isStart != isRight;

        handleDrawable = useStart ? startDrawable : endDrawable;
        drawableWidth = measureHandle(handleDrawable, true);
        drawableHeight = measureHandle(handleDrawable, false);

        // offsetX is the x inside the image that should land on the view's center: three quarters
        // of its width for the start image, one quarter for the end image. With width 96 and a
        // 40px start image, offsetX is 30 and onDraw sets bounds 18..58, putting x=48 on the
        // center.
        offsetX = ((useStart ? drawableWidth * 3 : drawableWidth) / 4);
        invalidate();
    }

    /**
     * Fades in from transparent at 60% scale, pivoting on the top center, to full size over 180
     * ms.
     */
    public final void show() {
        setAlpha(0.0F);
        setScaleX(0.6F);
        setScaleY(0.6F);
        setPivotX(width / 2.0F);
        setPivotY(0.0F);

        animate()
                .alpha(1.0F)
                .scaleX(1.0F)
                .scaleY(1.0F)
                .setDuration(180)
                .setInterpolator(new DecelerateInterpolator())
                .withLayer()
                .start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing is drawn when the theme supplied no image for the current side.
        if (handleDrawable == null) {
            return;
        }

        int left = width / 2 - offsetX;
        handleDrawable.setBounds(left, 0, left + drawableWidth, drawableHeight);
        handleDrawable.draw(canvas);
    }

}
