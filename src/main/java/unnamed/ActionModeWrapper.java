/*
 * Implements an action mode on top of an ActionBarContextView. The title, subtitle, optional-title
 * flag and custom view are written straight into that view, and the getters read them back from it
 * rather than from copies held here. Menu events arrive through the ActionModeCallback methods and
 * go to the ActionModeListener in callback, which also receives invalidate and finish requests.
 * The public fields actionBarView, callback, context and menu are dereferenced without null
 * checks, so each must be set before any method that uses it runs.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionModeBase implements ActionModeCallback {
    public ActionBarContextView actionBarView;

    public ActionModeListener callback;

    /**
     * Held weakly, so this mode does not by itself keep a removed custom view alive; getCustomView
     * returns null once the view is collected.
     */
    public WeakReference customViewRef;

    public Context context;

    /**
     * Guards finish so the listener's onFinish runs at most once per instance.
     */
    public boolean finished;

    public SimpleMenu menu;

    @Override
    public final void setTitle(CharSequence charSequence) {
        ActionBarContextView actionBarContextView = actionBarView;
        actionBarContextView.mTitle = charSequence;
        // initTitle pushes the assigned text into the view. The same text also becomes the
        // accessibility pane title, which the subtitle setter does not do.
        actionBarContextView.initTitle();
        ViewHelper.setAccessibilityPaneTitle(actionBarContextView, charSequence);
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        ActionBarContextView actionBarContextView = actionBarView;
        actionBarContextView.mSubtitle = charSequence;
        actionBarContextView.initTitle();
    }

    @Override
    public final void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public final void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        // The flag is also kept on the base class; a layout pass is requested only when the view's
        // flag actually changes.
        this.titleOptionalHint = titleOptional;
        ActionBarContextView actionBarContextView = actionBarView;
        if (titleOptional != actionBarContextView.mTitleOptional) {
            actionBarContextView.requestLayout();
        }
        actionBarContextView.mTitleOptional = titleOptional;
    }

    @Override
    public final void setCustomView(View view) {
        actionBarView.setCustomView(view);
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override
    public final void invalidate() {
        ActionModeListener request = callback;
        SimpleMenu menu = this.menu;

        request.onInvalidate(this, menu);
    }

    @Override
    public final void finish() {
        if (finished) {

        } else {
            // Set before the listener is called, so a finish call made from inside onFinish lands
            // in the empty branch.
            finished = true;
            callback.onFinish(this);
        }
    }

    @Override
    public final SimpleMenu getMenu() {
        return menu;
    }

    @Override
    public final CharSequence getTitle() {
        return actionBarView.mTitle;
    }

    @Override
    public final View getCustomView() {
        WeakReference weakReference = customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public final CharSequence getSubtitle() {
        return actionBarView.mSubtitle;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A fresh inflater is built on every call, from the view's context rather than the context
        // field.
        return new MenuInflaterWrapper(actionBarView.getContext());
    }

    @Override
    public final boolean isTitleOptional() {
        return actionBarView.mTitleOptional;
    }

    @Override
    public final boolean onMenuItemSelected(SimpleMenu menuWrapper, MenuItem menuItem) {
        // Assumes callback.handler is an ActionItemHandler; any other type fails here with
        // ClassCastException.
        return ((ActionItemHandler) callback.handler).onActionItemClicked(this, menuItem);
    }

    @Override
    public final void onMenuModeChange(SimpleMenu menuWrapper) {
        // Refreshes the menu through the listener first, then closes any open overflow popup.
        invalidate();
        OverflowPresenter overflowPresenter = actionBarView.mActionMenuPresenter;
        if (overflowPresenter != null) {
            overflowPresenter.hideOverflow();
        }
    }

    public ActionModeWrapper() {
        super(0);
    }
}
