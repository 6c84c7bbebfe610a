/*
 * Draws a vertical strip beside a ScrollView showing a track, a thumb for the visible range and
 * colored marker bars, and lets the user tap or drag it to scroll. onDraw and onTouchEvent both
 * map between content pixels and strip pixels by the ratio of strip height to content height.
 * Content height comes from the ScrollView's first child and is clamped to at least 1. Tapping
 * near a MarkerEntry scrolls the host activity's scroll view to it through the ReaderHost
 * listener, and opens the annotation menu for notes. Nothing is drawn and no touch is taken until
 * scrollView is set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ScrollMarkerView extends View implements InvalidatableView {
    public final Paint paint;
    public final ArrayList markers;
    public boolean dragging;
    public ReaderHost listener;
    public ScrollView scrollView;
    public final int trackColor;
    public final int thumbColor;

    public ScrollMarkerView(ReaderActivity readerActivity) {
        super(readerActivity);
        this.markers = new ArrayList();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackColor = ResourceUtil.resolveColor(readerActivity, R.attr.colorSurfaceContainer, -7829368);
        this.thumbColor = ResourceUtil.resolveColor(readerActivity, R.attr.colorOutline, -7829368);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float contentHeight;
        if (this.scrollView != null) {
            float height = getHeight();
            float width = getWidth();
            ScrollView scrollView = this.scrollView;
            if (scrollView == null || scrollView.getChildCount() == 0) {
                contentHeight = 1.0f;
            } else {
                // Clamping to 1 avoids dividing by zero while the child has no height yet.
                contentHeight = Math.max(1, this.scrollView.getChildAt(0).getHeight());
            }
            Paint paint = this.paint;
            paint.setColor(this.trackColor);
            // The track fills the middle 30% of the width; the thumb drawn below spans 0.3 to 0.7,
            // so it overhangs the track on both sides.
            float trackLeft = width * 0.35f;
            float trackRight = width * 0.65f;
            canvas.drawRect(trackLeft, 0.0f, trackRight, height, paint);
            // Example: content 4000 px, strip 800 px, scrollY 1000 and a 600 px viewport give a
            // thumb from 1000/4000*800 = 200 to 1600/4000*800 = 320.
            float thumbTop = (this.scrollView.getScrollY() / contentHeight) * height;
            float thumbBottom = ((this.scrollView.getScrollY() + this.scrollView.getHeight()) / contentHeight) * height;
            paint.setColor(this.thumbColor);
            // The thumb is at least 24 dp tall so it stays visible when the content is very long.
            canvas.drawRect(width * 0.3f, thumbTop, width * 0.7f, Math.max(ViewUtils.dp(getContext(), 24.0f) + thumbTop, thumbBottom), paint);
            float markerHalfHeight = ViewUtils.dp(getContext(), 3.0f);
            Iterator it2 = this.markers.iterator();
            while (it2.hasNext()) {
                MarkerEntry marker = (MarkerEntry) it2.next();
                float markerY = (marker.position / contentHeight) * height;
                paint.setColor(marker.color);
                // Each marker is a full-width bar 6 dp tall centered on its mapped y, drawn over
                // the track and thumb.
                canvas.drawRect(0.0f, markerY - markerHalfHeight, width, markerY + markerHalfHeight, paint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        float contentHeight;
        if (this.scrollView == null) {
            return false;
        }
        float height = getHeight();
        ScrollView scrollView = this.scrollView;
        if (scrollView != null && scrollView.getChildCount() != 0) {
            contentHeight = Math.max(1, this.scrollView.getChildAt(0).getHeight());
        } else {
            contentHeight = 1.0f;
        }
        int actionMasked = motionEvent.getActionMasked();
        // ACTION_UP and ACTION_CANCEL fall through to end dragging; other actions are consumed
        // without effect.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked != MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                } else {
                    if (this.dragging) {
                        // Inverse mapping: touch y 400 on an 800 px strip over 4000 px content
                        // maps to 2000, minus half of a 600 px viewport gives 1700, centering the
                        // viewport on that point.
                        this.scrollView.scrollTo(0, (int) (((motionEvent.getY() / height) * contentHeight) - (this.scrollView.getHeight() / 2.0f)));
                    }
                    // Stops the parent from intercepting the gesture, so later move events keep
                    // reaching this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            this.dragging = false;
            return true;
        }
        // a press on a marker jumps to it; a press elsewhere starts dragging
        Iterator it2 = this.markers.iterator();
        while (it2.hasNext()) {
            MarkerEntry next = (MarkerEntry) it2.next();
            // A marker counts as hit when the touch is within 10 dp of its bar center; the first
            // hit in list order wins.
            if (Math.abs(((next.position / contentHeight) * height) - motionEvent.getY()) < ViewUtils.dp(getContext(), 10.0f)) {
                ReaderHost readerHost = this.listener;
                if (readerHost != null) {
                    ReaderActivity readerActivity = readerHost.activity;
                    ScrollView scrollView2 = readerActivity.scrollView;
                    // The jump uses the host activity's scroll view rather than this.scrollView,
                    // puts the marker a quarter of a viewport below the top, and never scrolls
                    // above 0.
                    scrollView2.smoothScrollTo(0, Math.max(0, (int) next.position - (scrollView2.getHeight() / 4)));
                    Annotation annotation = next.annotation;
                    if ("note".equals(annotation.kind)) {
                        readerActivity.showAnnotationMenu(annotation);
                    }
                }
                // A marker tap consumes the press without starting a drag, even when no listener
                // is set.
                return true;
            }
        }
        this.dragging = true;
        this.scrollView.scrollTo(0, (int) (((motionEvent.getY() / height) * contentHeight) - (this.scrollView.getHeight() / 2.0f)));
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
