/*
 * A single drag-helper callback serves two sheet behaviors. variant 0 casts target to
 * BottomSheetBehavior, and any other value casts it to SideSheetBehavior, except
 * getViewHorizontalDragRange, which tests for 1 exactly. Each override branches on variant and
 * reads the behavior's fields, such as state, viewRef, offsets and flags, to decide capture,
 * clamping and drag ranges. It reports drag start through setStateInternal. On release it picks a
 * resting state and passes it to startSettling.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.Iterator;

/** Drag helper callback for the persistent sheet family. */
public final class SheetDragCallback extends DragCallback {
    /** 0 drives a bottom sheet, any other value a side sheet. */
    public final int variant;
    public final SheetOwner target;

    public SheetDragCallback(SheetOwner target, int variant) {
        super(0);
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // Side sheet: capture is refused mid-drag and granted only for the view held in viewRef.
        if (variant != 0) {
            SideSheetBehavior<?> typed = (SideSheetBehavior<?>) target;
            return typed.state != SideSheetBehavior.STATE_DRAGGING
                && typed.viewRef != null
                && typed.viewRef.get() == child;
        }
        BottomSheetBehavior<?> typed = (BottomSheetBehavior<?>) target;
        if (typed.state == BottomSheetBehavior.STATE_DRAGGING) return false;
        // Bottom sheet: capture is refused while a drag is running or while a scrolling child is
        // being touched.
        if (typed.touchingScrollingChild) return false;
        if (typed.state == BottomSheetBehavior.STATE_EXPANDED && typed.activePointerId == pointerId) {
            View scrollingChild = typed.nestedScrollingChildRef != null ? (View) typed.nestedScrollingChildRef.get() : null;
            // When the sheet is expanded and the same pointer is down, content that can still
            // scroll up keeps the gesture in the nested child.
            if (scrollingChild != null && scrollingChild.canScrollVertically(-1))
                return false;
        }
        System.currentTimeMillis();
        return typed.viewRef != null && typed.viewRef.get() == child;
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top) {
        if (variant != 0) {
            SideSheetBehavior<?> typed = (SideSheetBehavior<?>) target;
            // Side sheet: on every move the coplanar sibling's margins are updated from the
            // sheet's current left and right edges, so the sibling follows it.
            View sidePanel = typed.coplanarSiblingViewRef != null ? (View) typed.coplanarSiblingViewRef.get() : null;
            if (sidePanel != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sidePanel.getLayoutParams();
                if (params != null) {
                    typed.sheetDelegate.updateCoplanarSiblingLayoutParams(params, changedView.getLeft(), changedView.getRight());
                    sidePanel.setLayoutParams(params);
                }
            }

            if (!typed.callbacks.isEmpty()) {
                // The slide offset is computed only when callbacks are registered.
                typed.sheetDelegate.calculateSlideOffset(left);
                Iterator iterator = typed.callbacks.iterator();
                if (iterator.hasNext()) throw ListUtils.unexpected(iterator);
            }
            return;
        }

        ((BottomSheetBehavior<?>) target).dispatchOnSlide(top);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        if (variant != 0) {
            // A side sheet cannot move vertically, so its current top is returned unchanged.
            return child.getTop();
        }
        // The bounds passed to ResourceUtil.clamp are getExpandedOffset() and the vertical drag
        // range below.
        return ResourceUtil.clamp(top, ((BottomSheetBehavior<?>) target).getExpandedOffset(), getViewVerticalDragRange());
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        if (variant != 0) {
            SideSheetBehavior<?> typed = (SideSheetBehavior<?>) target;
            return ResourceUtil.clamp(left, typed.sheetDelegate.getMinViewPositionHorizontal(), typed.sheetDelegate.getMaxViewPositionHorizontal());
        }
        // A bottom sheet cannot move horizontally, so its current left is returned unchanged.
        return child.getLeft();
    }

    @Override
    public int getViewVerticalDragRange() {
        if (variant != 0) {
            return super.getViewVerticalDragRange();
        }
        BottomSheetBehavior<?> typed = (BottomSheetBehavior<?>) target;
        // A hideable sheet may be dragged as far as parentHeight; otherwise the range ends at
        // collapsedOffset.
        return typed.hideable ? typed.parentHeight : typed.collapsedOffset;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // Only variant 1 supplies a side range, the child width plus innerMargin; any other value
        // uses the superclass.
        if (variant == 1) {
            SideSheetBehavior<?> typed = (SideSheetBehavior<?>) target;
            return typed.childWidth + typed.innerMargin;
        }
        return super.getViewHorizontalDragRange(child);
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        if (variant != 0) {
            // Only the DRAGGING state is forwarded, and only when the sheet is draggable; other
            // helper states are ignored here.
            if (state == SideSheetBehavior.STATE_DRAGGING) {
                SideSheetBehavior<?> typed = (SideSheetBehavior<?>) target;
                if (typed.draggable) typed.setStateInternal(SideSheetBehavior.STATE_DRAGGING);
            }
            return;
        }
        if (state == BottomSheetBehavior.STATE_DRAGGING) {
            BottomSheetBehavior<?> typed = (BottomSheetBehavior<?>) target;
            if (typed.draggable) typed.setStateInternal(BottomSheetBehavior.STATE_DRAGGING);
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        if (variant != 0) {
            SideSheetBehavior<?> typed = (SideSheetBehavior<?>) target;
            int targetState;

            // Checks run in this order: an outward fling expands first, then the shouldHide test
            // decides which hide rules apply.
            if (typed.sheetDelegate.isExpandingOutwards(xvel)) {
                targetState = SideSheetBehavior.STATE_EXPANDED;
            } else if (!typed.sheetDelegate.shouldHide(releasedChild, xvel)) {
                // With no hide verdict, a nonzero and mostly horizontal fling still hides the
                // sheet.
                if (xvel != 0.0F && Math.abs(xvel) > Math.abs(yvel)) {
                    targetState = SideSheetBehavior.STATE_HIDDEN;
                } else {
                    int left = releasedChild.getLeft();
                    // Nearest resting edge wins, and a tie goes to HIDDEN because the test is
                    // strict. For example, left 120 with expanded offset 100 and hidden offset 140
                    // gives 20 against 20, so the result is HIDDEN.
                    targetState = Math.abs(left - typed.sheetDelegate.getExpandedOffset()) < Math.abs(left - typed.sheetDelegate.getHiddenOffset())
                        ? SideSheetBehavior.STATE_EXPANDED
                        : SideSheetBehavior.STATE_HIDDEN;
                }
            } else if (typed.sheetDelegate.isSwipeSignificant(xvel, yvel) || typed.sheetDelegate.isReleasedCloseToInnerEdge(releasedChild)) {
                // A significant swipe or a release near the inner edge hides; otherwise the sheet
                // expands.
                targetState = SideSheetBehavior.STATE_HIDDEN;
            } else {
                targetState = SideSheetBehavior.STATE_EXPANDED;
            }

            typed.startSettling(releasedChild, targetState, true);
            return;
        }

        BottomSheetBehavior<?> typed = (BottomSheetBehavior<?>) target;
        // HALF_EXPANDED is the result whenever an upward release neither finds fitToContents set
        // nor ends at or above halfExpandedOffset.
        int targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
        // A negative yvel is an upward fling.
        if (yvel < 0.0F) {
            // With fitToContents set, any upward fling expands fully.
            if (typed.fitToContents) {
                targetState = BottomSheetBehavior.STATE_EXPANDED;
            } else {
                int top = releasedChild.getTop();
                System.currentTimeMillis();
                // For example, top 300 with halfExpandedOffset 400 expands, while top 450 keeps
                // HALF_EXPANDED.
                if (top <= typed.halfExpandedOffset) {
                    targetState = BottomSheetBehavior.STATE_EXPANDED;
                }
            }
        } else if (typed.hideable && typed.shouldHide(releasedChild, yvel)) {
            // A mostly vertical release faster than significantVelocityThreshold hides the sheet
            // outright. Otherwise it hides past the midpoint of getExpandedOffset() and parentHeight,
            // and below that it goes to the nearer of getExpandedOffset() and halfExpandedOffset.
            targetState = Math.abs(xvel) < Math.abs(yvel) && yvel > typed.significantVelocityThreshold
                ? BottomSheetBehavior.STATE_HIDDEN
                : (
                    releasedChild.getTop() > (typed.getExpandedOffset() + typed.parentHeight) / 2
                        ? BottomSheetBehavior.STATE_HIDDEN
                        : (
                            typed.fitToContents || Math.abs(releasedChild.getTop() - typed.getExpandedOffset()) < Math.abs(releasedChild.getTop() - typed.halfExpandedOffset)
                                ? BottomSheetBehavior.STATE_EXPANDED
                                : BottomSheetBehavior.STATE_HALF_EXPANDED
                        )
                );
        } else if (yvel == 0.0F || Math.abs(xvel) > Math.abs(yvel)) {
            // With zero or mostly horizontal velocity, the release position alone decides.
            int top = releasedChild.getTop();
            if (typed.fitToContents) {
                // A tie goes to COLLAPSED. For example, top 350 with fitToContentsOffset 100 and
                // collapsedOffset 600 gives 250 against 250, so COLLAPSED.
                targetState = Math.abs(top - typed.fitToContentsOffset) < Math.abs(top - typed.collapsedOffset)
                    ? BottomSheetBehavior.STATE_EXPANDED
                    : BottomSheetBehavior.STATE_COLLAPSED;
            } else if (top < typed.halfExpandedOffset) {
                // Here the top is measured against 0 rather than halfExpandedOffset. For example,
                // top 150 with collapsedOffset 600 gives 150 < 450, so EXPANDED.
                targetState = top < Math.abs(top - typed.collapsedOffset)
                    ? BottomSheetBehavior.STATE_EXPANDED
                    : BottomSheetBehavior.STATE_HALF_EXPANDED;
            } else {
                // A tie goes to COLLAPSED. For example, top 500 with halfExpandedOffset 400 and
                // collapsedOffset 600 gives 100 against 100, so COLLAPSED.
                targetState = Math.abs(top - typed.halfExpandedOffset) < Math.abs(top - typed.collapsedOffset)
                    ? BottomSheetBehavior.STATE_HALF_EXPANDED
                    : BottomSheetBehavior.STATE_COLLAPSED;
            }
        } else {
            // A downward, mostly vertical release that is not hidden never expands. For example,
            // top 450 with halfExpandedOffset 400 and collapsedOffset 600 gives 50 against 150, so
            // HALF_EXPANDED.
            int top = releasedChild.getTop();
            targetState = !typed.fitToContents && Math.abs(top - typed.halfExpandedOffset) < Math.abs(top - typed.collapsedOffset)
                ? BottomSheetBehavior.STATE_HALF_EXPANDED
                : BottomSheetBehavior.STATE_COLLAPSED;
        }

        // Every bottom-sheet branch ends here, with the chosen state passed to startSettling.
        typed.startSettling(releasedChild, targetState, true);
    }
}
