/*
 * Draws a set of BookmarkOption entries as circles on a half ring around a center point and turns
 * touches into clicks, drags, drops or a dismiss, all reported to a PopupCallback. layoutItems
 * derives one target position per item from the center and the view size. onDraw interpolates each
 * circle from the center to its target using progress, and grows the pressed circle with
 * pressProgress. It moves the selected circle toward the finger with selectProgress. onTouchEvent
 * updates the pressed and selected indexes and the touch point, then invalidates so onDraw
 * reflects them. Positions are recomputed only when layoutItems runs, which happens on size
 * changes or when it is called directly.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BaseInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.belvonex.bookee.ReaderActivity;

import java.util.ArrayList;

public final class RadialMenuView extends View {

    /**
     * Shared easing curves. The overshoot curve's control point above 1 lets the item scale
     * briefly pass its final value.
     */
    public static final PathInterpolator FAST_OUT_SLOW_IN = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    public static final PathInterpolator FAST_OUT_LINEAR_IN = new PathInterpolator(0.4f, 0f, 1f, 1f);
    public static final PathInterpolator OVERSHOOT = new PathInterpolator(0.3400f, 1.3600f, 0.6400f, 1f);

    /**
     * Entries are read as BookmarkOption by every cast here. positions holds one {x, y} array per
     * item at the same index. icons is indexed the same way but may be shorter, because drawIcon
     * checks its size.
     */
    public final ArrayList items = new ArrayList();
    public final ArrayList positions = new ArrayList();
    public final ArrayList icons = new ArrayList();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes in dp are converted once in the constructor. minDragDistance is both the lowest y
     * allowed for the drag point and the radius a selected bubble shrinks to.
     */
    public final float itemRadius;
    public final float ringRadius;
    public final float dragOffset;
    public final float minDragDistance;
    public float CenterX;
    public float CenterY;
    public float touchX;
    public float downX;
    public float touchY;
    public float downY;
    /**
     * When true, onTouchEvent returns false so touches pass through, and the entrance easing uses
     * no overshoot.
     */
    public boolean expanded;
    public boolean moved;
    /**
     * -1 means no item. selectedIndex marks the circle that follows the finger; pressedIndex marks
     * the circle under the initial press.
     */
    public int selectedIndex;
    public int pressedIndex;
    /**
     * Fractions from 0 to 1 read by onDraw: progress drives the staggered entrance, pressProgress
     * the press growth and selectProgress the move toward the finger.
     */
    public float progress;
    public float pressProgress;
    public float selectProgress;
    public PopupCallback listener;
    public ValueAnimator dragAnimator;
    public ValueAnimator pressAnimator;
    public ValueAnimator dismissAnimator;
    /**
     * Posted 380 ms after a press lands on an item. It is removed on up, on cancel, on detach and
     * once the finger moves beyond 12 dp.
     */
    public final UiTask longPressRunnable = new UiTask(this, null, null, 10);

    /**
     * Replaces an animator with a new one running from one value to another. A null interpolator
     * falls back to linear. The caller stores the returned animator so the next call can cancel
     * it.
     */
    public final ValueAnimator startAnimator(ValueAnimator current, float from, float to, long durationMs, PathInterpolator interpolator, ValueUpdateListener listener, ActionListener end) {
        if (current != null) {
            // Listeners are removed before cancel so the replaced animator's end callback does not
            // run.
            current.removeAllListeners();
            current.cancel();
        }

        ValueAnimator anim = ValueAnimator.ofFloat(new float[]{from, to});
        anim.setDuration(durationMs);
        BaseInterpolator interp = interpolator != null ? interpolator : new LinearInterpolator();
        anim.setInterpolator(interp);
        anim.addUpdateListener(new AnimatorUpdateAdapter(this, listener));
        if (end != null) {
            anim.addListener(new AnimationCallback(8, end));
        }

        anim.start();
        return anim;
    }

    public RadialMenuView(ReaderActivity context) {
        super(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectedIndex = -1;
        this.pressedIndex = -1;
        this.progress = 0f;
        this.pressProgress = 0f;
        this.selectProgress = 0f;
        // Every size derives from the activity's display density via ViewUtils.dp. The hardware
        // layer suits the frequent redraws during animation.
        this.itemRadius = ViewUtils.dp(context, 26f);
        this.ringRadius = ViewUtils.dp(context, 100f);
        this.dragOffset = ViewUtils.dp(context, 30f);
        this.minDragDistance = ViewUtils.dp(context, 6f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(ViewUtils.dp(context, 1.5f));
        this.strokePaint.setColor(-1711276033);
        paint.setColor(-1754827);
        this.setBackgroundColor(0);
        this.setClickable(true);
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.layoutItems();
    }

    /**
     * Spreads items evenly over a half circle of angles, placing each at the middle of its equal
     * slice. On a zero-height view the items go upward.
     */
    public final void layoutItems() {
        this.positions.clear();
        int count = this.items.size();
        if (count != 0) {
            // Lower half circle when the center sits near the top, upper half otherwise
            boolean upward = this.CenterY > (float)this.getHeight() * 0.35f || this.getHeight() == 0;
            double startAngle = upward ? Math.PI : 0D;
            double endAngle = upward ? 2 * Math.PI : Math.PI;
            // More than five items push the ring out by an extra 18 dp.
            float extra = count > 5 ? ViewUtils.dp(this.getContext(), 18f) : 0f;
            float radius = this.ringRadius + extra;

            for(int index = 0; index < count; ++index) {
                double angle;
                if (count == 1) {
                    angle = (startAngle + endAngle) / 2.0D;
                } else {
                    // Example: 3 items going upward get angles 7π/6, 3π/2 and 11π/6. The middle
                    // one sits straight above the center, since screen y grows downward.
                    angle = ((double)index + 0.5D) * (endAngle - startAngle) / (double)count + startAngle;
                }

                float x = this.CenterX + (float)(Math.cos(angle) * (double)radius);
                float y = this.CenterY + (float)(Math.sin(angle) * (double)radius);
                float itemRadius = this.itemRadius;
                // Only x is clamped, keeping the circle plus a 4 dp margin inside the view. With
                // zero width the right bound is skipped but the left clamp still applies.
                float maxX = this.getWidth() == 0 ? x : (float)this.getWidth() - itemRadius - 4f;
                this.positions.add(new float[]{Math.max(itemRadius + 4f, Math.min(maxX, x)), y});
            }

        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        for(int index = 0; index < this.items.size() && index < this.positions.size(); ++index) {
            // Items appear one after another, each delayed by a share of the overall progress
            int count = Math.max(1, this.items.size());
            float stagger = count == 1 ? 0f : 0.35f / (float)(count - 1);
            // Example: 5 items give a stagger of 0.35/4 = 0.0875. Each item spends 0.65 of
            // progress animating; item 0 runs over 0–0.65 and item 4 over 0.35–1.
            float itemProgress = Math.max(0f, Math.min(1f, (this.progress - (float)index * stagger) / (1f - (float)(count - 1) * stagger)));
            float eased = this.expanded ? FAST_OUT_LINEAR_IN.getInterpolation(itemProgress) : FAST_OUT_SLOW_IN.getInterpolation(itemProgress);
            if (!(eased <= 0f)) {
                float[] target = (float[])this.positions.get(index);
                float x = this.CenterX + (target[0] - this.CenterX) * eased;
                float y = this.CenterY + (target[1] - this.CenterY) * eased;
                // Scale starts at 35% of full size. The pressed circle grows by up to a further
                // 10%, but only while no item is selected.
                float scale = 0.35f + 0.65f * (this.expanded ? eased : OVERSHOOT.getInterpolation(eased));
                if (index == this.pressedIndex && this.selectedIndex < 0) {
                    scale *= 1f + this.pressProgress * 0.1f;
                }

                // Opacity reaches full once eased passes about 0.71, earlier than the position
                // does.
                int alpha = (int)(Math.min(1f, eased * 1.4f) * 255f);
                int selected = this.selectedIndex;
                Paint stroke = this.strokePaint;
                Paint fill = this.fillPaint;
                float radius = this.itemRadius;
                if (index == selected) {
                    // The selected item follows the finger and blends towards its solid color
                    float dragX = this.touchX;
                    float dragY = this.touchY - this.dragOffset;
                    float minRadius = this.minDragDistance;
                    // The drag point is the finger lifted by dragOffset, with y kept no smaller
                    // than minDragDistance.
                    float[] dragPoint = new float[]{dragX, Math.max(minRadius, dragY)};
                    float t = FAST_OUT_SLOW_IN.getInterpolation(this.selectProgress);
                    float drawX = x + (dragPoint[0] - x) * t;
                    float drawY = y + (dragPoint[1] - y) * t;
                    // As t goes from 0 to 1, the bubble moves from its ring slot to the drag point
                    // and shrinks from itemRadius to minDragDistance.
                    float drawRadius = radius + (minRadius - radius) * t;
                    // An item with its own color blends toward that color with its alpha forced to
                    // full. Uncolored items use fixed fallback colors.
                    int targetColor = ((BookmarkOption)this.items.get(index)).color != 0 ? -16777216 | ((BookmarkOption)this.items.get(index)).color : -1754827;
                    int baseColor = ((BookmarkOption)this.items.get(index)).color != 0 ? ((BookmarkOption)this.items.get(index)).color : -2139062144;
                    int baseAlpha = baseColor >>> 24;
                    int baseRed = baseColor >> 16 & 255;
                    int baseGreen = baseColor >> 8 & 255;
                    int baseBlue = baseColor & 255;
                    // Each ARGB channel is interpolated linearly. For example, a base alpha of 128
                    // at t = 0.5 gives 127 × 0.5 + 128, which truncates to 191.
                    int blendAlpha = (int)((float)(255 - baseAlpha) * t + (float)baseAlpha);
                    int blendRed = (int)((float)((targetColor >> 16 & 255) - baseRed) * t + (float)baseRed);
                    int blendGreen = (int)((float)((targetColor >> 8 & 255) - baseGreen) * t + (float)baseGreen);
                    int blendBlue = (int)((float)((targetColor & 255) - baseBlue) * t + (float)baseBlue);
                    fill.setColor(blendAlpha << 24 | blendRed << 16 | blendGreen << 8 | blendBlue);
                    canvas.drawCircle(drawX, drawY, drawRadius, fill);
                    stroke.setAlpha(255);
                    canvas.drawCircle(drawX, drawY, drawRadius + ViewUtils.dp(this.getContext(), 2f), stroke);
                    if (t < 0.6f) {
                        // The icon fades over the first 60% of selection: t = 0.3 gives alpha 127,
                        // and at 0.6 or more it is not drawn.
                        int iconAlpha = (int)((1f - t / 0.6f) * 255f);
                        this.drawIcon(canvas, index, drawX, drawY, drawRadius, iconAlpha);
                    }
                } else {
                    radius *= scale;
                    int color = ((BookmarkOption)this.items.get(index)).color != 0 ? ((BookmarkOption)this.items.get(index)).color : -2139062144;
                    fill.setColor(color);
                    // The color's own alpha is scaled by the entrance alpha. A color alpha of 128
                    // with an entrance alpha of 128 draws at 64.
                    fill.setAlpha((int)((float)(color >>> 24) * (float)alpha / 255f));
                    canvas.drawCircle(x, y, radius, fill);
                    if (((BookmarkOption)this.items.get(index)).color != 0) {
                        // Only items with their own color get an outline, at 153/255, about 60%,
                        // of the entrance alpha.
                        stroke.setAlpha(alpha * 153 / 255);
                        canvas.drawCircle(x, y, radius, stroke);
                    }

                    this.drawIcon(canvas, index, x, y, radius, alpha);
                }
            }
        }

    }

    /**
     * Draws the item's icon as a square 0.92 × radius wide, centered on the circle. Null icons and
     * indexes past the icon list are skipped.
     */
    public final void drawIcon(Canvas canvas, int index, float x, float y, float radius, int alpha) {
        Drawable icon = index < this.icons.size() ? (Drawable)this.icons.get(index) : null;
        if (icon != null) {
            int size = (int)(radius * 0.92F);
            float half = (float)size / 2f;
            icon.setBounds((int)(x - half), (int)(y - half), (int)(x + half), (int)(y + half));
            icon.setAlpha(alpha);
            icon.draw(canvas);
        }
    }

    /**
     * Reports the same clamped drag point onDraw moves the selected bubble toward. It does nothing
     * without a selection or a listener.
     */
    public final void notifyDrag() {
        if (this.selectedIndex >= 0 && this.listener != null) {
            float dragX = this.touchX;
            float dragY = this.touchY - this.dragOffset;
            float[] dragPoint = new float[]{dragX, Math.max(this.minDragDistance, dragY)};
            this.listener.onDragMoved((BookmarkOption)this.items.get(this.selectedIndex), dragPoint[0], dragPoint[1]);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.expanded) {
            return false;
        } else {
            switch(event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Hit-tests the down point, then starts the press animation toward 1 on an
                    // item or toward 0 on empty space.
                    this.animatePressed(this.findItemIndex(event.getX(), event.getY()));
                    this.moved = false;
                    this.selectedIndex = -1;
                    this.selectProgress = 0f;
                    this.downX = this.touchX = event.getX();
                    this.downY = this.touchY = event.getY();
                    if (this.pressedIndex >= 0) {
                        this.postDelayed(this.longPressRunnable, 380L);
                    }

                    this.invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    // Selection and press state are cleared before any listener call is made.
                    this.removeCallbacks(this.longPressRunnable);
                    int selected = this.selectedIndex;
                    int pressed = this.pressedIndex;
                    this.selectedIndex = -1;
                    this.pressedIndex = -1;
                    this.pressProgress = 0f;
                    this.invalidate();
                    if (selected >= 0) {
                        // NaN coordinates are sent first to mark the end of the drag, before the
                        // click or drop is reported.
                        this.listener.onDragMoved((BookmarkOption)this.items.get(selected), Float.NaN, Float.NaN);
                        float dropX = event.getX();
                        float dropY = event.getY() - this.dragOffset;
                        float[] dropPoint = new float[]{dropX, Math.max(this.minDragDistance, dropY)};
                        // Releasing over the selected item's own slot counts as a click. Anywhere
                        // else is a drop at the lifted and clamped point.
                        if (this.findItemIndex(event.getX(), event.getY()) == selected) {
                            this.listener.onItemClicked((BookmarkOption)this.items.get(selected));
                        } else {
                            this.listener.onDropped(this, (BookmarkOption)this.items.get(selected), dropPoint[0], dropPoint[1]);
                        }

                        return true;
                    } else {
                        // A plain press counts only if the finger is released over the same item.
                        // Releasing off a pressed item does nothing, and a touch that began on no
                        // item dismisses.
                        if (pressed >= 0 && this.findItemIndex(event.getX(), event.getY()) == pressed) {
                            this.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            this.listener.onItemClicked((BookmarkOption)this.items.get(pressed));
                        } else if (pressed < 0) {
                            this.listener.onDismiss();
                        }

                        return true;
                    }
                case MotionEvent.ACTION_MOVE:
                    this.touchX = event.getX();
                    this.touchY = event.getY();
                    // Leaving a 12 dp radius around the down point cancels the long press. The
                    // press highlight is also dropped when the finger is no longer over the
                    // pressed item.
                    if (!this.moved && Math.hypot(this.touchX - this.downX, this.touchY - this.downY) > (double)ViewUtils.dp(this.getContext(), 12f)) {
                        this.removeCallbacks(this.longPressRunnable);
                        if (this.pressedIndex >= 0 && this.findItemIndex(this.touchX, this.touchY) != this.pressedIndex) {
                            this.animatePressed(-1);
                        }
                    }

                    if (this.selectedIndex >= 0) {
                        this.notifyDrag();
                        this.invalidate();
                        return true;
                    }
                    // Moves without a selection fall through to the final return true.
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.removeCallbacks(this.longPressRunnable);
                    if (this.selectedIndex >= 0) {
                        // Ends an in-progress drag with NaN coordinates, the same as a release.
                        this.listener.onDragMoved((BookmarkOption)this.items.get(this.selectedIndex), Float.NaN, Float.NaN);
                    }

                    this.selectedIndex = -1;
                    this.animatePressed(-1);
                    this.invalidate();
                    return true;
            }

            return true;
        }
    }

    /**
     * Returns the first item, in list order, whose hit circle contains the point, or -1 when none
     * does or the layout is empty.
     */
    public final int findItemIndex(float x, float y) {
        for(int index = 0; index < this.positions.size(); ++index) {
            float itemX = ((float[])this.positions.get(index))[0];
            float itemY = ((float[])this.positions.get(index))[1];
            float dx = x - itemX;
            float dy = y - itemY;
            // With these dp values, 1.15 × 26 = 29.9 dp, which exceeds the 28 dp floor.
            float hitRadius = Math.max(this.itemRadius * 1.15F, ViewUtils.dp(this.getContext(), 28f));
            if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Animates from the current pressProgress toward 1 for an item or 0 for -1 over 120 ms. A new
     * press replaces the running press animation.
     */
    public final void animatePressed(int pressedIndex) {
        this.pressedIndex = pressedIndex;
        this.pressAnimator = this.startAnimator(this.pressAnimator, this.pressProgress, pressedIndex >= 0 ? 1f : 0f, 120L, FAST_OUT_SLOW_IN, new MenuProgressUpdater(this, 1), null);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the pending long press and every animator, removing listeners first so no end
        // callbacks run after detach.
        super.onDetachedFromWindow();
        this.removeCallbacks(this.longPressRunnable);
        ValueAnimator[] animators = new ValueAnimator[]{this.dragAnimator, this.pressAnimator, this.dismissAnimator};
        int count = animators.length;

        for(int index = 0; index < count; ++index) {
            ValueAnimator animator = animators[index];
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
        }

    }
}
