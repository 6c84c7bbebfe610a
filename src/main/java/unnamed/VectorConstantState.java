/*
 * Wraps a platform drawable ConstantState so every newDrawable variant returns a
 * VectorDrawableCompatImpl. Its delegateDrawable is a fresh VectorDrawable built by the wrapped
 * state with the same resources and theme arguments. Theme support and changing configurations are
 * answered by the wrapped state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorConstantState extends Drawable.ConstantState {
    public final Drawable.ConstantState delegate;

    public VectorConstantState(Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Drawable newDrawable() {
        VectorDrawableCompatImpl wrapper = new VectorDrawableCompatImpl();
        // The cast requires the wrapped state to build a VectorDrawable; any other type throws
        // ClassCastException here.
        wrapper.delegateDrawable = (VectorDrawable) this.delegate.newDrawable();
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        VectorDrawableCompatImpl wrapper = new VectorDrawableCompatImpl();
        wrapper.delegateDrawable = (VectorDrawable) this.delegate.newDrawable(res);
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        VectorDrawableCompatImpl wrapper = new VectorDrawableCompatImpl();
        wrapper.delegateDrawable = (VectorDrawable) this.delegate.newDrawable(res, theme);
        return wrapper;
    }

    @Override
    public final boolean canApplyTheme() {
        // Theming and configuration queries are passed straight to the wrapped state.
        return this.delegate.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }
}
