/*
 * A minimal MenuItem with a fixed id, no group and order 0. Each setter keeps its value in a field
 * and returns this for chaining. Checkable, checked, hidden and enabled share the flags bit set;
 * the hidden bit is inverted, so a fresh item with flags 0 is visible but disabled and unchecked.
 * Action views, action providers and expand listeners are not supported: their setters throw and
 * their getters return null or false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/** A lone menu item that a toolbar hands to its window callback (its title or home item). */
public final class ToolbarMenuItem implements MenuItem {
    /**
     * Used only by the setters that take a resource id; those fail while it is null.
     */
    public Context context;
    public CharSequence title;
    public CharSequence titleCondensed;
    public Drawable icon;
    public Intent intent;
    public char numericShortcut;
    public char alphabeticShortcut;
    public int numericModifiers;
    public int alphabeticModifiers;
    public ColorStateList iconTintList;
    public PorterDuff.Mode iconTintMode;
    public boolean hasIconTint;
    public boolean hasIconTintMode;
    /** 1 checkable, 2 checked, 8 hidden, 16 enabled. */
    public int flags;
    public OnMenuItemClickListener clickListener;

    /**
     * Every instance reports this same id, so the callback cannot tell two of these items apart by
     * id.
     */
    @Override public int getItemId() { return 16908332; }
    @Override public int getGroupId() { return 0; }
    @Override public int getOrder() { return 0; }
    @Override public MenuItem setTitle(CharSequence t) { title = t; return this; }
    @Override public MenuItem setTitle(int resId) { title = context.getString(resId); return this; }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence t) { titleCondensed = t; return this; }
    /**
     * Falls back to the full title when no condensed title was set.
     */
    @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }
    @Override public MenuItem setIcon(Drawable d) { icon = d; return this; }
    @Override public MenuItem setIcon(int resId) { icon = context.getDrawable(resId); return this; }
    @Override public Drawable getIcon() { return icon; }
    @Override public MenuItem setIntent(Intent i) { intent = i; return this; }
    @Override public Intent getIntent() { return intent; }
    /**
     * Sets both shortcut characters at once; the modifier fields are never written by this class,
     * so they stay 0.
     */
    @Override public MenuItem setShortcut(char numeric, char alpha) { numericShortcut = numeric; alphabeticShortcut = alpha; return this; }
    @Override public MenuItem setNumericShortcut(char c) { numericShortcut = c; return this; }
    @Override public char getNumericShortcut() { return numericShortcut; }
    @Override public int getNumericModifiers() { return numericModifiers; }
    @Override public MenuItem setAlphabeticShortcut(char c) { alphabeticShortcut = c; return this; }
    @Override public char getAlphabeticShortcut() { return alphabeticShortcut; }
    @Override public int getAlphabeticModifiers() { return alphabeticModifiers; }
    /**
     * For example, flags 16 (enabled) with setCheckable(true) becomes 17, and setCheckable(false)
     * clears bit 1 back to 16; other bits are untouched.
     */
    @Override public MenuItem setCheckable(boolean b) { flags = b ? flags | 1 : flags & ~1; return this; }
    @Override public boolean isCheckable() { return (flags & 1) != 0; }
    @Override public MenuItem setChecked(boolean b) { flags = b ? flags | 2 : flags & ~2; return this; }
    @Override public boolean isChecked() { return (flags & 2) != 0; }
    /**
     * The bit is inverted: showing clears 8 and hiding sets it.
     */
    @Override public MenuItem setVisible(boolean b) { flags = b ? flags & ~8 : flags | 8; return this; }
    @Override public boolean isVisible() { return (flags & 8) == 0; }
    /**
     * An item must be enabled explicitly, because flags starts at 0.
     */
    @Override public MenuItem setEnabled(boolean b) { flags = b ? flags | 16 : flags & ~16; return this; }
    @Override public boolean isEnabled() { return (flags & 16) != 0; }
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    /**
     * The listener is only stored; nothing in this class ever calls it.
     */
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener l) { clickListener = l; return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    /**
     * Show-as-action hints are accepted and have no effect.
     */
    @Override public void setShowAsAction(int actionEnum) { }
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    /**
     * Throws for any action view, whether given as a view or as a resource id.
     */
    @Override public MenuItem setActionView(View view) { throw new UnsupportedOperationException(); }
    @Override public MenuItem setActionView(int resId) { throw new UnsupportedOperationException(); }
    @Override public View getActionView() { return null; }
    @Override public MenuItem setActionProvider(ActionProvider p) { throw new UnsupportedOperationException(); }
    @Override public ActionProvider getActionProvider() { return null; }
    @Override public boolean expandActionView() { return false; }
    @Override public boolean collapseActionView() { return false; }
    @Override public boolean isActionViewExpanded() { return false; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener l) { throw new UnsupportedOperationException(); }
    /**
     * The has-flags record that a tint was set, even when the tint set is null.
     */
    @Override public MenuItem setIconTintList(ColorStateList tint) { iconTintList = tint; hasIconTint = true; return this; }
    @Override public ColorStateList getIconTintList() { return iconTintList; }
    @Override public MenuItem setIconTintMode(PorterDuff.Mode mode) { iconTintMode = mode; hasIconTintMode = true; return this; }
    @Override public PorterDuff.Mode getIconTintMode() { return iconTintMode; }
}
