/*
 * Builds platform-backed insets by wrapping a WindowInsets.Builder obtained through InsetsApi. The
 * copy constructor seeds that builder from an existing InsetsCompat. Each setter converts its
 * InsetsValues to platform insets and forwards them to the builder. Callers apply setters first
 * and call build() last. build() runs the inherited pending-insets step, builds the platform
 * insets, wraps them, and attaches the inherited pendingInsets to the result.
 */
package unnamed;

import android.view.WindowInsets;

import androidx.annotation.NonNull;

public class InsetsBuilderImpl extends InsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public InsetsBuilderImpl() {
        this.builder = InsetsApi.newBuilder();
    }

    public InsetsBuilderImpl(@NonNull InsetsCompat insetsCompat) {
        super(insetsCompat);
        WindowInsets windowInsets = insetsCompat.toWindowInsets();
        // When toWindowInsets() yields null there is nothing to copy, so an empty builder is used
        // instead.
        this.builder = windowInsets != null ? InsetsApi.newBuilderFrom(windowInsets) : InsetsApi.newBuilder();
    }

    @Override // unnamed.InsetsBuilderBase
    public void setStableInsets(@NonNull InsetsValues insetsValues) {
        InsetsApi.setStableInsets(this.builder, insetsValues.toPlatformInsets());
    }

    @Override // unnamed.InsetsBuilderBase
    public void setMandatorySystemGestureInsets(@NonNull InsetsValues insetsValues) {
        InsetsApi.setMandatorySystemGestureInsets(this.builder, insetsValues.toPlatformInsets());
    }

    @Override // unnamed.InsetsBuilderBase
    public void setSystemGestureInsets(@NonNull InsetsValues insetsValues) {
        InsetsApi.setSystemGestureInsets(this.builder, insetsValues.toPlatformInsets());
    }

    @Override // unnamed.InsetsBuilderBase
    public void setSystemWindowInsets(@NonNull InsetsValues insetsValues) {
        InsetsApi.setSystemWindowInsets(this.builder, insetsValues.toPlatformInsets());
    }

    @Override // unnamed.InsetsBuilderBase
    public void setTappableElementInsets(@NonNull InsetsValues insetsValues) {
        InsetsApi.setTappableElementInsets(this.builder, insetsValues.toPlatformInsets());
    }

    @Override // unnamed.InsetsBuilderBase
    @NonNull
    public InsetsCompat build() {
        // This runs before builder.build(), so whatever it applies to the builder is included in
        // the built insets.
        applyPendingInsets();
        InsetsCompat result = InsetsCompat.toInsetsCompat(null, this.builder.build());
        // The inherited pendingInsets are passed to the result's impl as its overridden insets.
        result.impl.setOverriddenInsets(this.pendingInsets);
        return result;
    }
}
