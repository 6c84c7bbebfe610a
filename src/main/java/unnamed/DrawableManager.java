/*
 * Loads drawables and themes them. loadDrawable checks once that vector drawables load, then tries
 * getCachedDrawable, falls back to the Context, and passes the result through tintDrawable.
 * tintDrawable takes a tint list from getTintList or a theme color filter from
 * getPorterDuffColorFilter. Built drawables are cached per Context as weakly held constant states,
 * and tint lists per Context by resource id. Color filters sit in one static cache shared by all
 * instances. Most theming depends on delegate: while it is null, no new tint list is resolved, no
 * composite drawable is built and no theme color filter is chosen.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import com.belvonex.bookee.R;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class DrawableManager {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static DrawableManager INSTANCE;

    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    /**
     * Shared by all instances, guarded by the class lock in getPorterDuffColorFilter, and keyed by
     * a hash of color and mode.
     */
    public static final ColorFilterCache colorFilterCache = new ColorFilterCache(6);
    /**
     * Maps each Context to its tint lists by resource id; created when the first tint list is
     * cached, and its weak keys let a discarded Context drop its entries.
     */
    public WeakHashMap colorStateListCache;
    /**
     * Scratch value reused by getCachedDrawable for every resource lookup.
     */
    public TypedValue typedValue;
    /**
     * Set once the vector test drawable has loaded, and reset when it fails so the next call
     * checks again.
     */
    public boolean vectorConfigChecked;
    /**
     * Supplies tint lists, id arrays and composite drawables; while null, tintDrawable and
     * getCachedDrawable skip all theme-specific handling.
     */
    public BookLibrary delegate;
    /**
     * Maps each Context to a cache of weakly held constant states, keyed by the packed value built
     * in getCachedDrawable.
     */
    public final WeakHashMap drawableCache = new WeakHashMap(0);

    /**
     * Returns the drawable for resId, tinted for the Context's theme. It returns null when nothing
     * loads, or when tintCompositeLayers is true and tintDrawable finds nothing to apply.
     */
    public final synchronized Drawable loadDrawable(Context context, int resId, boolean tintCompositeLayers) {
        Drawable drawable;
        if (!this.vectorConfigChecked) {
            // Set before the test drawable loads: that load re-enters loadDrawable through
            // getDrawable, and the flag stops the nested call from running this check again.
            this.vectorConfigChecked = true;
            Drawable d = getDrawable(context, R.drawable.abc_vector_test);
            if (d == null || !(d instanceof VectorDrawableCompatImpl)
                    && !"android.graphics.drawable.VectorDrawable".equals(d.getClass().getName())) {
                // Cleared so a later call retries the check instead of skipping it.
                this.vectorConfigChecked = false;
                throw new IllegalStateException("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.");
            }
        }
        // Only the composite ids handled by getCachedDrawable come back from here; every other
        // resource loads from the Context.
        drawable = getCachedDrawable(context, resId);
        if (drawable == null) {
            drawable = context.getDrawable(resId);
        }
        if (drawable != null) {
            drawable = tintDrawable(context, resId, tintCompositeLayers, drawable);
        }
        if (drawable != null) {
            DrawableUtils.fixDrawable(drawable);
        }
        return drawable;
    }

    /**
     * Applies the first rule that matches: a tint list from getTintList, then per-layer filters
     * for the seekbar track or rating bar ids, then a single theme color filter chosen from the
     * delegate's id lists. It returns null only when no rule matches and tintCompositeLayers is
     * true; otherwise it returns the drawable.
     */
    public final Drawable tintDrawable(Context context, int resId, boolean tintCompositeLayers, Drawable drawable) {
        ColorStateList tintList = getTintList(context, resId);
        PorterDuff.Mode tintMode = null;
        if (tintList != null) {
            // Mutated first so the tint does not spread to other drawables sharing the same
            // constant state.
            drawable = drawable.mutate();
            drawable.setTintList(tintList);
            if (this.delegate != null) {
                if (resId == R.drawable.abc_switch_thumb_material) {
                    tintMode = PorterDuff.Mode.MULTIPLY;
                }
            }
            if (tintMode != null) {
                drawable.setTintMode(tintMode);
            }
            return drawable;
        }
        BookLibrary delegate = this.delegate;
        if (delegate != null) {
            if (resId == R.drawable.abc_seekbar_track_material) {
                // The track is a LayerDrawable whose background, secondary progress and progress
                // layers are colored separately.
                LayerDrawable ld = (LayerDrawable) drawable;
                BookLibrary.setPorterDuffColorFilter(ld.findDrawableByLayerId(android.R.id.background), ThemeHelper.resolveAttrColor(context, R.attr.colorControlNormal), DEFAULT_MODE);
                BookLibrary.setPorterDuffColorFilter(ld.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeHelper.resolveAttrColor(context, R.attr.colorControlNormal), DEFAULT_MODE);
                BookLibrary.setPorterDuffColorFilter(ld.findDrawableByLayerId(android.R.id.progress), ThemeHelper.resolveAttrColor(context, R.attr.colorControlActivated), DEFAULT_MODE);
                return drawable;
            } else if (resId == R.drawable.abc_ratingbar_material || resId == R.drawable.abc_ratingbar_indicator_material || resId == R.drawable.abc_ratingbar_small_material) {
                // The rating bar ids are filtered layer by layer like the track, but here
                // secondaryProgress also takes the activated color.
                LayerDrawable ld = (LayerDrawable) drawable;
                BookLibrary.setPorterDuffColorFilter(ld.findDrawableByLayerId(android.R.id.background), ThemeHelper.resolveColor(context, R.attr.colorControlNormal), DEFAULT_MODE);
                BookLibrary.setPorterDuffColorFilter(ld.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeHelper.resolveAttrColor(context, R.attr.colorControlActivated), DEFAULT_MODE);
                BookLibrary.setPorterDuffColorFilter(ld.findDrawableByLayerId(android.R.id.progress), ThemeHelper.resolveAttrColor(context, R.attr.colorControlActivated), DEFAULT_MODE);
                return drawable;
            }
        }
        BookLibrary delegate2 = this.delegate;
        boolean colorAttrSet = false;
        int alpha = -1;
        int colorAttr = 0;
        if (delegate2 != null) {
            PorterDuff.Mode tintMode2 = DEFAULT_MODE;
            // The id lists are checked in order and the first hit wins, so an id found in both the
            // first and second list gets colorControlNormal.
            if (BookLibrary.containsId((int[]) delegate2.context, resId)) {
                colorAttr = R.attr.colorControlNormal;
                colorAttrSet = true;
            } else if (BookLibrary.containsId((int[]) delegate2.licenseFile, resId)) {
                colorAttr = R.attr.colorControlActivated;
                colorAttrSet = true;
            } else if (BookLibrary.containsId((int[]) delegate2.bookCache, resId)) {
                colorAttr = android.R.attr.colorBackground;
                colorAttrSet = true;
                // Only this list multiplies the background color into the drawable; the other
                // matches use DEFAULT_MODE (SRC_IN), which replaces the drawable's colors and
                // keeps its alpha.
                tintMode2 = PorterDuff.Mode.MULTIPLY;
            } else if (resId == R.drawable.abc_list_divider_mtrl_alpha) {
                colorAttr = android.R.attr.colorForeground;
                colorAttrSet = true;
                // Math.round(40.8f) is 41, applied below through setAlpha on the 0 to 255 scale.
                alpha = Math.round(40.8f);
            } else if (resId == R.drawable.abc_dialog_material_background) {
                colorAttrSet = true;
                colorAttr = android.R.attr.colorBackground;
            } else {
                // No rule matched, so no filter is applied.
                colorAttr = 0;
                colorAttrSet = false;
            }
            if (colorAttrSet) {
                Drawable mutated = drawable.mutate();
                mutated.setColorFilter(getPorterDuffColorFilter(ThemeHelper.resolveAttrColor(context, colorAttr), tintMode2));
                if (alpha != -1) {
                    mutated.setAlpha(alpha);
                }
            }
        }
        if (colorAttrSet) {
            return drawable;
        }
        // A true flag turns this untinted case into null, which loadDrawable returns unchanged.
        if (tintCompositeLayers) {
            return null;
        }
        return drawable;
    }

    /**
     * Returns a shared filter for the color and mode pair, building and caching one on a miss. The
     * key is (31 + color) * 31 + mode.hashCode(); for color 0 that is 961 plus the mode's hash.
     */
    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        PorterDuffColorFilter filter;
        synchronized (DrawableManager.class) {
            ColorFilterCache cache = colorFilterCache;
            int i = (31 + color) * 31;
            filter = (PorterDuffColorFilter) cache.get(mode.hashCode() + i);
            if (filter == null) {
                filter = new PorterDuffColorFilter(color, mode);
                cache.put(mode.hashCode() + i, filter);
            }
        }
        return filter;
    }

    /**
     * Lazy singleton: the first call creates the instance under the class lock, and every call
     * returns it.
     */
    public static synchronized DrawableManager getInstance() {
        DrawableManager drawableManager;
        synchronized (DrawableManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new DrawableManager();
            }
            drawableManager = INSTANCE;
        }
        return drawableManager;
    }

    /**
     * Returns a new drawable from a cached constant state if one is stored. Otherwise, when
     * delegate is set, it builds the cab background or a rating bar drawable and caches its
     * constant state. For any other id it returns null. The key packs the resolved value's asset
     * cookie into the high 32 bits and its data into the low bits; cookie 2 with data 0x10 gives
     * 0x0000000200000010.
     */
    public final Drawable getCachedDrawable(Context context, int resId) {
        long key;
        Drawable currentState;
        if (this.typedValue == null) {
            this.typedValue = new TypedValue();
        }
        TypedValue tv = this.typedValue;
        // The true flag resolves references, so the key comes from the final resolved value.
        context.getResources().getValue(resId, tv, true);
        key = (((long) tv.assetCookie) << 32) | ((long) tv.data);
        synchronized (this) {
            ConstantStateCache cache = (ConstantStateCache) this.drawableCache.get(context);
            currentState = null;
            if (cache != null) {
                WeakReference weakReference = (WeakReference) cache.get(key, null);
                if (weakReference != null) {
                    Drawable.ConstantState cs = (Drawable.ConstantState) weakReference.get();
                    if (cs != null) {
                        // newDrawable gives a separate instance built for this Context's
                        // resources.
                        currentState = cs.newDrawable(context.getResources());
                    } else {
                        // The weak reference was cleared, so the slot is marked DELETED and
                        // garbage is flagged rather than the entry being removed in place.
                        int index = AppCompatHelper.binarySearch(cache.keys, cache.size, key);
                        if (index >= 0) {
                            Object obj = cache.values[index];
                            if (obj != ConstantStateCache.DELETED) {
                                cache.values[index] = ConstantStateCache.DELETED;
                                cache.garbage = true;
                            }
                        }
                    }
                }
            }
        }
        if (currentState != null) {
            return currentState;
        }
        BookLibrary delegate = this.delegate;
        Drawable drawable = null;
        if (delegate != null) {
            if (resId == R.drawable.abc_cab_background_top_material) {
                // Both layers load through getDrawable, so each goes through the full load and
                // tint path before being combined.
                drawable = new LayerDrawable(new Drawable[]{getDrawable(context, R.drawable.abc_cab_background_internal_bg), getDrawable(context, R.drawable.abc_cab_background_top_mtrl_alpha)});
            } else if (resId == R.drawable.abc_ratingbar_material) {
                drawable = BookLibrary.buildRatingDrawable(this, context, R.dimen.abc_star_big);
            } else if (resId == R.drawable.abc_ratingbar_indicator_material) {
                drawable = BookLibrary.buildRatingDrawable(this, context, R.dimen.abc_star_medium);
            } else if (resId == R.drawable.abc_ratingbar_small_material) {
                drawable = BookLibrary.buildRatingDrawable(this, context, R.dimen.abc_star_small);
            }
        }
        if (drawable != null) {
            drawable.setChangingConfigurations(tv.changingConfigurations);
            synchronized (this) {
                Drawable.ConstantState constantState = drawable.getConstantState();
                // A drawable with no constant state cannot be recreated from the cache, so it is
                // returned without being stored.
                if (constantState != null) {
                    ConstantStateCache cache = (ConstantStateCache) this.drawableCache.get(context);
                    if (cache == null) {
                        cache = new ConstantStateCache();
                        this.drawableCache.put(context, cache);
                    }
                    // Held weakly, so a state used nowhere else can be collected; the lookup above
                    // then marks its slot DELETED.
                    cache.put(key, new WeakReference<>(constantState));
                }
            }
            return drawable;
        }
        return drawable;
    }

    /**
     * Returns the tint list cached for this Context and resId, or else asks delegate and caches
     * any non-null answer. A DELETED slot counts as a miss, and a null answer is never cached, so
     * the same id is asked for again on the next call.
     */
    public final synchronized ColorStateList getTintList(Context context, int resId) {
        ObjectStack tlMap;
        ColorStateList tl = null;
        WeakHashMap weakHashMap = this.colorStateListCache;
        ColorStateList cachedTl = null;
        Object o = null;
        if (!(weakHashMap == null || (tlMap = (ObjectStack) weakHashMap.get(context)) == null)) {
            int index = AppCompatHelper.binarySearch(tlMap.size, resId, tlMap.hashes);
            if (index >= 0) {
                o = tlMap.items[index];
                if (o == ObjectStack.DELETED) {
                    o = null;
                }
            }
            cachedTl = (ColorStateList) o;
        }
        if (cachedTl != null) {
            return cachedTl;
        }
        BookLibrary delegate = this.delegate;
        if (delegate != null) {
            tl = delegate.getDrawableTint(context, resId);
        }
        if (tl != null) {
            if (this.colorStateListCache == null) {
                this.colorStateListCache = new WeakHashMap();
            }
            ObjectStack themeTintCache = (ObjectStack) this.colorStateListCache.get(context);
            if (themeTintCache == null) {
                themeTintCache = new ObjectStack();
                this.colorStateListCache.put(context, themeTintCache);
            }
            themeTintCache.put(resId, tl);
        }
        return tl;
    }

    /**
     * Loads with tintCompositeLayers false, so an untinted drawable is still returned rather than
     * null.
     */
    public final synchronized Drawable getDrawable(Context context, int resId) {
        return loadDrawable(context, resId, false);
    }
}
