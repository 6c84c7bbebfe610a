/*
 * Handles window insets animations for one host view held by an InsetsHostHolder. It records the
 * host's screen y before the layout change in onPrepare, and measures it again in onStart. It then
 * translates the host by the difference so it first appears where it was, and onEnd resets that
 * translation. Each platform animation gets a cached InsetsAnimationState, whose fraction is
 * refreshed in onProgress before the holder receives the converted insets and the running states.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class WindowInsetsSync extends WindowInsetsAnimation.Callback {
    /**
     * Keyed by platform animation. stateFor creates entries lazily and onEnd removes them.
     */
    public final HashMap statesByAnimation = new HashMap();
    public final InsetsHostHolder hostHolder;
    /**
     * activeStates is refilled on every onProgress call. runningAnimations is a read-only view of
     * the same list, so it always reflects the latest fill.
     */
    public ArrayList activeStates;
    public List runningAnimations;

    public final void onPrepare(WindowInsetsAnimation animation) {
        InsetsHostHolder holder = this.hostHolder;
        this.stateFor(animation);
        View host = (View) holder.target;
        int[] location = (int[]) holder.locationBuffer;
        host.getLocationOnScreen(location);
        holder.startY = location[1];
    }

    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
        InsetsHostHolder holder = this.hostHolder;
        this.stateFor(animation);
        InsetsValues lower = InsetsValues.of(bounds.getLowerBound());
        InsetsValues upper = InsetsValues.of(bounds.getUpperBound());
        View host = (View) holder.target;
        int[] base = (int[]) holder.locationBuffer;
        host.getLocationOnScreen(base);
        // Offset the host back to where it was before the insets changed
        int delta = holder.startY - base[1];
        // Example: a startY of 1500 and a new y of 1100 give a delta of 400, which draws the host
        // at 1500 again.
        holder.offsetY = delta;
        host.setTranslationY((float) delta);
        BoundsFactory.prepare();
        // The bounds are rebuilt through InsetsValues and BoundsFactory from the lower and upper
        // insets the platform passed in.
        return BoundsFactory.create(lower.toPlatformInsets(), upper.toPlatformInsets());
    }

    public final void onEnd(WindowInsetsAnimation animation) {
        InsetsHostHolder holder = this.hostHolder;
        this.stateFor(animation);
        ((View) holder.target).setTranslationY(0.0F);
        // Removing the entry keeps the map from holding finished animations.
        this.statesByAnimation.remove(animation);
    }

    public final InsetsAnimationState stateFor(WindowInsetsAnimation animation) {
        InsetsAnimationState state = (InsetsAnimationState) this.statesByAnimation.get(animation);
        if (state == null) {
            state = new InsetsAnimationState(0, null, 0L);
            // Below API 30, impl stays null.
            if (Build.VERSION.SDK_INT >= 30) {
                state.impl = new NativeInsetsAnimation(animation);
            }

            this.statesByAnimation.put(animation, state);
        }

        return state;
    }

    public final WindowInsets onProgress(WindowInsets insets, List running) {
        if (this.activeStates == null) {
            this.activeStates = new ArrayList(running.size());
            this.runningAnimations = Collections.unmodifiableList(this.activeStates);
        } else {
            this.activeStates.clear();
        }

        // Runs from the last running animation down, so activeStates holds the states in reverse
        // order of the platform list.
        for (int i = running.size() - 1; i >= 0; --i) {
            WindowInsetsAnimation animation = (WindowInsetsAnimation) running.get(i);
            InsetsAnimationState state = this.stateFor(animation);
            float fraction = animation.getFraction();
            state.impl.setFraction(fraction);
            this.activeStates.add(state);
        }

        InsetsHostHolder holder = this.hostHolder;
        InsetsCompat compat = InsetsCompat.toInsetsCompat((View) null, insets);
        List anims = this.runningAnimations;
        // The holder receives the insets as InsetsCompat along with the read-only list, and the
        // converted insets are returned to the platform.
        holder.applyProgress(compat, anims);
        return compat.toWindowInsets();
    }

    public WindowInsetsSync(InsetsHostHolder holder) {
        // DISPATCH_MODE_STOP keeps these animation callbacks from being dispatched on to the
        // host's children.
        super(DISPATCH_MODE_STOP);
        this.hostHolder = holder;
    }
}
