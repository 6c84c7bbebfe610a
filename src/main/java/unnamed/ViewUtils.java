/*
 * Builds screens in code and smooths over differences between platform levels. Static factories
 * create text views, buttons, chips, rows and linear layouts, turning dp sizes into pixels through
 * dp, and most of them pick the app's UI typeface through getUiTypeface, which loads the regular
 * and bold faces once into static fields. Scrollbar helpers turn the first and last visible
 * children into a range, an extent and an offset. Compat helpers check the API level, or try a
 * call or a reflected member once and keep the outcome in static fields so later calls skip a path
 * that failed. Fonts from streams or raw resources go through a cache file that is created,
 * filled, turned into a Typeface and then deleted, and the abstract members are left for
 * subclasses to supply.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.os.Trace;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.belvonex.bookee.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * The static helpers need no instance. Only the transition-alpha, view-flag, font-matching and
 * temp-file typeface methods, along with the empty or zero-returning hooks, run on an instance,
 * and subclasses must supply the abstract members.
 */
public abstract class ViewUtils implements TransitionCallback {
    public static Field sReflectField;

    public static boolean sReflectFieldFetched;

    public static Class sReflectClass;

    public static boolean sReflectClassFetched;

    public static Field sSecondReflectField;

    public static boolean sSecondReflectFieldFetched;

    public static Field sThirdReflectField;

    public static boolean sThirdReflectFieldFetched;

    /**
     * isTraceEnabled fills this tag and the method below together by reflection. A null method
     * means the lookup has not yet succeeded, so it is tried again on the next call.
     */
    public static long sTraceTagApp;

    public static Method sIsTagEnabledMethod;

    /**
     * getUiTypeface sets this face together with sBoldTypeface on its first call. Its catch block
     * assigns both, so once this one is non-null the bold face is set too.
     */
    public static Typeface sRegularTypeface;

    public static Typeface sBoldTypeface;

    /**
     * setViewFlagsCompat fills this field lazily, and sViewFlagsFieldFetched records that the
     * lookup ran even when it found nothing.
     */
    public static Field sViewFlagsField;

    public ViewUtils() {
        new ConcurrentHashMap<>();
    }

    public ViewUtils(final int ignored) {
    }

    /**
     * Sends every touch on the view through a GestureDetector so that TapGestureListener can
     * recognise taps. setOnTouchListener replaces any touch listener already on the view.
     */
    public static void setTapHandler(final TapHandler onTap, final TextView view) {
        final GestureDetector detector = new GestureDetector(view.getContext(), new TapGestureListener(onTap, view));
        view.setOnTouchListener(new TouchListenerAdapter(1, detector));
    }

    public abstract int getCoordinatorOffset(final CoordinatorLayout coordinatorLayout);

    /**
     * Estimates the total scroll range. It returns 0 when the adapter or state has no items or
     * either edge child is missing. With smooth scrolling off it returns the raw item count.
     * Otherwise it takes the visible pixel span, divides it by the number of visible positions and
     * multiplies by the item count. For example, a span of 300 px over positions 2 to 4 gives 100
     * px per item, and 50 items give 5000.
     */
    public static int computeItemSize(final RecyclerState recyclerState, final OrientationHelperCompat orientation, final View startChild, final View endChild, final LayoutManagerBase layoutManagerBase, final boolean smoothScrollbarEnabled) {
        if (layoutManagerBase.getItemCount() != 0 && recyclerState.getItemCount() != 0 && startChild != null && endChild != null) {
            if (!smoothScrollbarEnabled) {
                return recyclerState.getItemCount();
            }
            // The division is done in float, and the final cast cuts off the fraction instead of
            // rounding it.
            return (int)((float)(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)) / (Math.abs(LayoutManagerBase.getPositionOf(startChild) - LayoutManagerBase.getPositionOf(endChild)) + 1) * recyclerState.getItemCount());
        }
        return 0;
    }

    /**
     * Gives the size of the visible window on the same scale as computeItemSize. With smooth
     * scrolling off it counts positions inclusively, so children at 7 and 3 give 5. With it on, it
     * uses the pixel span from the start child's decorated start to the end child's decorated end,
     * capped at the orientation's total space so partly visible children cannot make the extent
     * larger than the viewport.
     */
    public static int computeExtent(final RecyclerState recyclerState, final OrientationHelperCompat orientation, final View startChild, final View endChild, final LayoutManagerBase layoutManagerBase, final boolean smoothScrollbarEnabled) {
        final int itemCount = layoutManagerBase.getItemCount();
        final int noExtent = 0;
        if (itemCount != 0 && recyclerState.getItemCount() != 0 && startChild != null && endChild != null) {
            if (!smoothScrollbarEnabled) {
                return Math.abs(LayoutManagerBase.getPositionOf(startChild) - LayoutManagerBase.getPositionOf(endChild)) + 1;
            }
            return Math.min(orientation.getTotalSpace(), orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild));
        }
        else {
            return noExtent;
        }
    }

    // Scroll offset of the visible range, scaled by the average child size when smooth scrolling is on.
    public static int computeOffset(final RecyclerState recyclerState, final OrientationHelperCompat orientation, final View startChild, final View endChild, final LayoutManagerBase layoutManagerBase, final boolean smoothScrollbarEnabled, final boolean reverseLayout) {
        if (layoutManagerBase.getItemCount() == 0 || recyclerState.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        // The children may come in either order, so the lower and upper positions are found
        // explicitly.
        final int minPosition = Math.min(LayoutManagerBase.getPositionOf(startChild), LayoutManagerBase.getPositionOf(endChild));
        final int maxPosition = Math.max(LayoutManagerBase.getPositionOf(startChild), LayoutManagerBase.getPositionOf(endChild));
        int itemsBefore;
        if (reverseLayout) {
            // In reverse layout the offset counts the items after the last visible one. With 20
            // items and a highest visible position of 15, that gives 4.
            itemsBefore = Math.max(0, recyclerState.getItemCount() - maxPosition - 1);
        }
        else {
            itemsBefore = Math.max(0, minPosition);
        }
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }
        // The average child size here is the absolute pixel span divided by the visible count. The
        // second term adds how far the start child sits above the list's top padding. For example,
        // 4 items before at 100 px each give 400, and with padding 0 and a decorated start of -30
        // the offset becomes 430.
        return Math.round(itemsBefore * ((float)Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)) / (Math.abs(LayoutManagerBase.getPositionOf(startChild) - LayoutManagerBase.getPositionOf(endChild)) + 1)) + (orientation.list.getPaddingTop() - orientation.getDecoratedStart(startChild)));
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest whole pixel. For
     * example, 24 dp at density 2.75 gives 66.
     */
    public static int dp(final Context context, final float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Replaces the text colour with the theme's on-surface-variant colour, passing gray to
     * ResourceUtil.resolveColor as the default.
     */
    public static void setMuted(final TextView view) {
        view.setTextColor(ResourceUtil.resolveColor(view.getContext(), R.attr.colorOnSurfaceVariant, Color.GRAY));
    }

    /**
     * LabelLarge is one of the appearances for which text picks the bold UI face. The colour is
     * then switched to the primary colour, with 24 dp above the header and 8 dp below it.
     */
    public static TextView sectionHeader(final Context mainActivity, final String text) {
        final TextView styledText = text(mainActivity, text, R.style.TextAppearance_Material3_LabelLarge);
        styledText.setTextColor(ResourceUtil.resolveColor(mainActivity, R.attr.colorPrimary, Color.GRAY));
        final LinearLayout.LayoutParams matchWidthParams = matchWidth();
        setMarginsDp(matchWidthParams, mainActivity, 0, 24, 0, 8);
        styledText.setLayoutParams(matchWidthParams);
        return styledText;
    }

    public static View divider(final Context context) {
        final View view = new View(context);
        view.setBackgroundColor(ResourceUtil.resolveColor(context, R.attr.colorOutlineVariant, Color.GRAY));
        // The 0.75 dp height is rounded to pixels and then held to at least 1 px. At density 0.5
        // it would round to 0, so the max keeps the line visible.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(context, 0.75f))));
        return view;
    }

    /**
     * Lays out an icon, a title, a message and a button down a centred column. The icon is added
     * only for a non-zero resource id and is tinted with the outline colour at 56 dp square. The
     * message and button are optional and are skipped when null. The button is added as given, so
     * it must not already have a parent, or addView throws.
     */
    public static LinearLayout emptyState(final BaseActivity contextHost, final int iconResId, final String title, final String message, final MaterialButton materialButton) {
        final LinearLayout vertical = verticalLayout(contextHost);
        vertical.setGravity(Gravity.CENTER_HORIZONTAL);
        setPaddingDp(vertical, 24, 48, 24, 24);
        if (iconResId != 0) {
            final ImageView view = new ImageView(contextHost);
            view.setImageResource(iconResId);
            view.setImageTintList(ColorStateList.valueOf(ResourceUtil.resolveColor(contextHost, R.attr.colorOutline, Color.GRAY)));
            vertical.addView(view, new LinearLayout.LayoutParams(dp(contextHost, 56.0f), dp(contextHost, 56.0f)));
        }
        final TextView styledText = text(contextHost, title, R.style.TextAppearance_Material3_TitleMedium);
        styledText.setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams matchWidthParams = matchWidth();
        setMarginsDp(matchWidthParams, contextHost, 0, 16, 0, 0);
        vertical.addView(styledText, matchWidthParams);
        if (message != null) {
            final TextView messageText = text(contextHost, message, R.style.TextAppearance_Material3_BodyMedium);
            setMuted(messageText);
            messageText.setGravity(Gravity.CENTER);
            final LinearLayout.LayoutParams messageParams = matchWidth();
            setMarginsDp(messageParams, contextHost, 0, 6, 0, 0);
            vertical.addView(messageText, messageParams);
        }
        if (materialButton != null) {
            final LinearLayout.LayoutParams wrapParams = wrapParams();
            setMarginsDp(wrapParams, contextHost, 0, 20, 0, 0);
            vertical.addView(materialButton, wrapParams);
        }
        return vertical;
    }

    /**
     * Unlike text, this keeps the typeface from the appearance, and it forces left-to-right text
     * and layout direction whatever the locale.
     */
    public static TextView createText(final Context context, final CharSequence text, final int textAppearance) {
        final TextView textView = new TextView(context);
        textView.setTextAppearance(textAppearance);
        textView.setText(text);
        textView.setTextColor(ResourceUtil.resolveColor(context, R.attr.colorOnSurface, Color.GRAY));
        textView.setTextDirection(View.TEXT_DIRECTION_LTR);
        textView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        return textView;
    }

    /**
     * The appearance is applied first so that the typeface and colour set afterwards override the
     * ones it carries.
     */
    public static TextView text(final Context context, final CharSequence text, final int textAppearance) {
        final TextView textView = new TextView(context);
        textView.setTextAppearance(textAppearance);
        // Title, headline-small and label-large appearances get the bold UI face, and every other
        // appearance gets the regular one.
        textView.setTypeface(getUiTypeface(context, textAppearance == R.style.TextAppearance_Material3_TitleLarge || textAppearance == R.style.TextAppearance_Material3_TitleMedium || textAppearance == R.style.TextAppearance_Material3_TitleSmall || textAppearance == R.style.TextAppearance_Material3_HeadlineSmall || textAppearance == R.style.TextAppearance_Material3_LabelLarge));
        textView.setText(text);
        textView.setTextColor(ResourceUtil.resolveColor(context, R.attr.colorOnSurface, Color.GRAY));
        textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        textView.setGravity(Gravity.START);
        // Adds no extra pixels and uses a 1.15 multiplier. setLineHeight later resets the
        // multiplier to 1.
        textView.setLineSpacing(0.0f, 1.15f);
        return textView;
    }

    public abstract float getScaleFactor(final int index);

    /**
     * From API 26 the platform tooltip is used. Below that, a tooltip already showing for this
     * view is dropped first. Empty text also hides a pending one and removes the long-click and
     * hover listeners, which turns tooltips off for the view. Otherwise a new TooltipHelper is
     * created and not kept here, so any hookup to the view has to happen in its constructor.
     */
    public static void setTooltip(final View view, final CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipTextCompat(view, charSequence);
            return;
        }
        final TooltipHelper sCurrentTooltip = TooltipHelper.sCurrentTooltip;
        if (sCurrentTooltip != null && sCurrentTooltip.anchor == view) {
            TooltipHelper.setCurrent(null);
        }
        if (TextUtils.isEmpty(charSequence)) {
            final TooltipHelper sPendingTooltip = TooltipHelper.sPendingTooltip;
            if (sPendingTooltip != null && sPendingTooltip.anchor == view) {
                sPendingTooltip.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        new TooltipHelper(view, charSequence);
    }

    /**
     * Starts true and is cleared after the first NoSuchMethodError, after which setSuppressLayout
     * does nothing below API 29.
     */
    public static boolean sTryHiddenSuppressLayout = true;

    public static void setSuppressLayout(final ViewGroup viewGroup, final boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            ViewGroupApi29.setSuppressLayout(viewGroup, suppress);
            return;
        }
        if (!ViewUtils.sTryHiddenSuppressLayout) {
            return;
        }
        // Below API 29 the same call is still tried, and a failure is caught once so that later
        // calls return straight away.
        try {
            ViewGroupApi29.setSuppressLayout(viewGroup, suppress);
        }
        catch (NoSuchMethodError ex) {
            ViewUtils.sTryHiddenSuppressLayout = false;
        }
    }

    public abstract boolean canDragAt(final View view, final float position);

    /**
     * Returns null when there is nothing to adjust: below API 31, when the adjustment is undefined
     * (Integer.MAX_VALUE) or zero, or when the typeface is null. Callers must then keep the
     * original face. The summed weight is passed to ResourceUtil.clamp with bounds 1 and 1000
     * before Typeface.create is called.
     */
    public static Typeface withWeightAdjustment(final Configuration configuration, final Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Integer.MAX_VALUE && configuration.fontWeightAdjustment != 0 && typeface != null) {
            return Typeface.create(typeface, ResourceUtil.clamp(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000), typeface.isItalic());
        }
        return null;
    }

    /**
     * Maps a touch point in view coordinates to a character offset. It subtracts the total padding
     * and adds the scroll to get layout coordinates, so with x 50, left padding 16 and no scroll
     * the layout x is 34. It returns -1 when there is no layout yet, when the point is above or
     * below the text, or when it falls more than 8 px beyond either edge of that line.
     */
    public static int offsetAt(final TextView textView, final float x, final float y) {
        if (textView.getLayout() != null) {
            final int scrollX = textView.getScrollX() + ((int)x - textView.getTotalPaddingLeft());
            final int scrolledY = textView.getScrollY() + ((int)y - textView.getTotalPaddingTop());
            final Layout layout = textView.getLayout();
            if (scrolledY >= 0 && scrolledY <= layout.getHeight()) {
                final int lineForVertical = layout.getLineForVertical(scrolledY);
                final float horizontal = (float)scrollX;
                if (horizontal < layout.getLineLeft(lineForVertical) - 8.0f) {
                    return -1;
                }
                if (horizontal > layout.getLineRight(lineForVertical) + 8.0f) {
                    return -1;
                }
                return layout.getOffsetForHorizontal(lineForVertical, horizontal);
            }
        }
        return -1;
    }

    /**
     * Turns a single-bit type flag into its bit index, so 1 gives 0, 32 gives 5 and 256 gives 8.
     * Any value that is not exactly one of these nine bits throws, including combined flags such
     * as 3.
     */
    public static int getTypeIndex(final int type) {
        switch (type) {
            default: {
                throw new IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=" + type);
            }
            case 256: {
                return 8;
            }
            case 128: {
                return 7;
            }
            case 64: {
                return 6;
            }
            case 32: {
                return 5;
            }
            case 16: {
                return 4;
            }
            case 8: {
                return 3;
            }
            case 4: {
                return 2;
            }
            case 2: {
                return 1;
            }
            case 1: {
                return 0;
            }
        }
    }

    /**
     * Both transition-alpha methods share this flag. After either of them hits NoSuchMethodError,
     * both use plain alpha for the rest of the process.
     */
    public static boolean sTransitionAlphaEnabled = true;

    /**
     * If the transition-alpha call is missing, this falls back to setAlpha on the same call, so
     * the value is still applied.
     */
    public void setTransitionAlphaCompat(final View view, final float transitionAlpha) {
        if (!ViewUtils.sTransitionAlphaEnabled) {
            view.setAlpha(transitionAlpha);
            return;
        }
        try {
            view.setTransitionAlpha(transitionAlpha);
        }
        catch (NoSuchMethodError ex) {
            ViewUtils.sTransitionAlphaEnabled = false;
            view.setAlpha(transitionAlpha);
        }
    }

    public abstract int getOrientationCode();

    /**
     * Reads plain alpha once the flag is off, which matches what setTransitionAlphaCompat writes
     * in that mode.
     */
    public float getTransitionAlphaCompat(final View view) {
        if (!ViewUtils.sTransitionAlphaEnabled) {
            return view.getAlpha();
        }
        try {
            return view.getTransitionAlpha();
        }
        catch (NoSuchMethodError ex) {
            ViewUtils.sTransitionAlphaEnabled = false;
            return view.getAlpha();
        }
    }

    public abstract void setMarginStart(final ViewGroup.MarginLayoutParams layoutParams, final int margin);

    /**
     * Finds out whether the attribute is present by reading the XML parser, not the typed array.
     * When the attribute is missing it returns a holder with colour 0. A literal colour value is
     * wrapped directly. Anything else is treated as a colour resource and inflated with the theme,
     * and an inflation error is logged and also ends in the colour-0 holder.
     */
    public static ComplexColorHolder getComplexColor(final TypedArray typedArray, final XmlPullParser xmlPullParser, final Resources.Theme theme, final String attrName, final int index) {
        if (hasAndroidAttribute(xmlPullParser, attrName)) {
            final TypedValue typedValue = new TypedValue();
            typedArray.getValue(index, typedValue);
            final int type = typedValue.type;
            if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return new ComplexColorHolder(null, null, typedValue.data);
            }
            final Resources resources = typedArray.getResources();
            final int resourceId = typedArray.getResourceId(index, 0);
            ComplexColorHolder inflate = null;
            try {
                inflate = ComplexColorHolder.inflate(resources, resourceId, theme);
            }
            catch (Exception ex) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", ex);
            }
            if (inflate != null) {
                return inflate;
            }
        }
        return new ComplexColorHolder(null, null, 0);
    }

    public abstract boolean shouldSettle(final float velocity);

    /**
     * Looks only in the android namespace, so an attribute written under another prefix counts as
     * absent.
     */
    public static boolean hasAndroidAttribute(final XmlPullParser xmlPullParser, final String attrName) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    public abstract void setTargetState(final int state);

    /**
     * While no reflected method is cached it tries Trace.isEnabled first. If the platform lacks
     * that method, the error is swallowed and the reflective route looks up TRACE_TAG_APP and
     * isTagEnabled and caches them. Once the method is cached, later calls go straight to
     * reflection. An exception thrown inside isTagEnabled is rethrown unwrapped, or wrapped if it
     * is checked. Lookup failures are logged and return false.
     */
    public static boolean isTraceEnabled() {
        try {
            if (ViewUtils.sIsTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        }
        catch (NoSuchMethodError | NoClassDefFoundError noSuchMethodError) {}
        boolean booleanValue = false;
        try {
            if (ViewUtils.sIsTagEnabledMethod == null) {
                ViewUtils.sTraceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                ViewUtils.sIsTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            booleanValue = (boolean)ViewUtils.sIsTagEnabledMethod.invoke(null, ViewUtils.sTraceTagApp);
            return booleanValue;
        }
        catch (Exception ex) {
            if (ex instanceof InvocationTargetException) {
                final Throwable cause = ex.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException)cause;
                }
                throw new RuntimeException(cause);
            }
            else {
                Log.v("Trace", "Unable to call isTagEnabled via reflection", ex);
                return booleanValue;
            }
        }
    }

    public abstract int getTotalSize();

    public abstract void applyTypeface(final Typeface typeface, final boolean bold);

    public abstract int getMarginStart(final ViewGroup.MarginLayoutParams layoutParams);

    /**
     * Cuts the time down to whole seconds and prints minutes with no upper limit and zero-padded
     * seconds. For example, 125999 ms gives "2:05" and 3725000 ms gives "62:05". Locale.US keeps
     * the digits ASCII.
     */
    public static String formatTime(final long millis) {
        final long seconds = millis / 1000L;
        return ResourceUtil.normalize(String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L));
    }

    /**
     * Tries up to 100 names in the cache directory, built from the process id, the thread id and
     * an index. createNewFile succeeds only when the file did not already exist, so two callers
     * never get the same file. It returns null when there is no cache directory or when all 100
     * names are taken or fail. The caller must delete the file.
     */
    public static File createTempFile(final Context context) {
        final File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(".font").append(android.os.Process.myPid()).append("-").append(android.os.Process.myTid()).append("-");
        final String prefix = sb.toString();
        for (int i = 0; i < 100; ++i) {
            final File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            }
            catch (IOException ex) {}
        }
        return null;
    }

    public abstract int getViewSize(final View view);

    /**
     * The input stream is not closed here, so the caller owns it. A failed copy or a
     * RuntimeException from Typeface.createFromFile gives null. The finally block deletes the temp
     * file whether or not a typeface was made.
     */
    public Typeface createTypefaceFromStream(final Context context, final InputStream inputStream) {
        final File tempFile = createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (copyStream(tempFile, inputStream)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        }
        catch (RuntimeException ex) {
            return null;
        }
        finally {
            tempFile.delete();
        }
    }

    public static void setDecorFitsSystemWindows(final Window window, final boolean fitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompatApi30.setDecorFitsSystemWindows(window, fitsSystemWindows);
            return;
        }
        // Below API 30 the current visibility flags are read first, so only the three layout bits
        // change and all other bits are kept.
        final View decorView = window.getDecorView();
        final int systemUiVisibility = decorView.getSystemUiVisibility();
        // Clears or sets the layout-stable, hide-navigation and fullscreen layout flags.
        decorView.setSystemUiVisibility(fitsSystemWindows ? (systemUiVisibility & ~0x700) : (systemUiVisibility | 0x700));
    }

    public abstract int clampX(final View view, final int position);

    /**
     * Filter chips use the filter style and are made checkable through their chip drawable when
     * one exists, while assist chips are left as styled. Both kinds get the regular UI face.
     */
    public static Chip createChip(final BaseActivity contextHost, final String text, final boolean filter) {
        final Chip chip = new Chip(contextHost, null, filter ? R.attr.bkFilterChip : R.attr.bkAssistChip);
        chip.setText(text);
        chip.setTypeface(getUiTypeface(contextHost, false));
        if (filter) {
            final ChipContent content = chip.chipDrawable;
            if (content != null) {
                content.setCheckable(true);
            }
        }
        return chip;
    }

    // Picks the entry whose weight and italic flag come closest to the requested style.
    public FontEntry findBestMatch(final int style, final FontEntry[] array) {
        new CalendarItemStyle(28);
        // Bit 0 of style asks for bold weight 700 instead of 400, and bit 1 asks for italic.
        final int weight = (style & 0x1) == 0x0 ? 400 : 700;
        final boolean italic = (style & 0x2) != 0x0;
        FontEntry fontEntry = null;
        int bestScore = Integer.MAX_VALUE;
        for (final FontEntry entry : array) {
            // The weight distance is doubled and an italic mismatch adds only 1, so weight decides
            // the match and italic only breaks ties. Asking for bold italic, an upright 700 entry
            // scores 1 and an italic 400 entry scores 600. Because the comparison is strict, an
            // equal score keeps the earlier entry, and an empty array returns null.
            final int score = Math.abs(entry.weight - weight) * 2 + (entry.italic == italic ? 0 : 1);
            if (fontEntry == null || bestScore > score) {
                fontEntry = entry;
                bestScore = score;
            }
        }
        return fontEntry;
    }

    /**
     * Starts from text and then forces right-to-left direction with text-start alignment, which
     * overrides the locale direction that text set.
     */
    public static TextView createDirectionalTextView(final Context context, final CharSequence charSequence, final int textAppearance) {
        final TextView styledText = text(context, charSequence, textAppearance);
        styledText.setTextDirection(View.TEXT_DIRECTION_RTL);
        styledText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        return styledText;
    }

    public abstract int getDefaultSize();

    public abstract boolean canCaptureView(final View view, final int pointerId);

    /**
     * Variants 1, 2 and 3 pick the tonal, outlined and text button styles, and any other value
     * uses the default materialButtonStyle. The label uses the bold UI face and keeps its case. An
     * icon is set only for a non-zero id and sits at the start of the text. The minimum height is
     * set both through TextView.setMinHeight and through View.setMinimumHeight because these are
     * separate limits, so both give 48 dp.
     */
    public static MaterialButton button(final Context context, final CharSequence text, final int iconResId, final int variant) {
        int styleAttr;
        if (variant == 1) {
            styleAttr = R.attr.bkTonalButton;
        }
        else if (variant == 2) {
            styleAttr = R.attr.bkOutlinedButton;
        }
        else if (variant == 3) {
            styleAttr = R.attr.bkTextButton;
        }
        else {
            styleAttr = R.attr.materialButtonStyle;
        }
        final MaterialButton materialButton = new MaterialButton(context, null, styleAttr);
        materialButton.setText(text);
        materialButton.setTypeface(getUiTypeface(context, true));
        materialButton.setAllCaps(false);
        if (iconResId != 0) {
            materialButton.setIconResource(iconResId);
            materialButton.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        }
        materialButton.setMinHeight(dp(context, 48.0f));
        materialButton.setMinimumHeight(dp(context, 48.0f));
        AnimUtil.applyTo(materialButton);
        return materialButton;
    }

    public abstract int getStartOffset();

    public abstract int clampY(final View view, final int position);

    public abstract int getMaxSize();

    /**
     * Maps the whole file read-only through a descriptor from the content resolver. The mapping
     * stays valid after try-with-resources closes the stream and the descriptor. It returns null
     * when the resolver gives no descriptor or on any IOException, including a file that is not
     * found.
     */
    public static MappedByteBuffer mapFontFile(final Context context, final Uri uri) {
        try {
            final ContentResolver contentResolver = context.getContentResolver();
            try (final ParcelFileDescriptor open = contentResolver.openFileDescriptor(uri, "r", null)) {
                if (open == null) {
                    return null;
                }
                try (final FileInputStream fileInputStream = new FileInputStream(open.getFileDescriptor())) {
                    final FileChannel channel = fileInputStream.getChannel();
                    return channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                }
            }
        }
        catch (IOException ex) {
            return null;
        }
    }

    public void onViewAttached(final View view, final int position) {
    }

    /**
     * Clears icon padding, view padding, the top and left insets and every minimum size so that
     * the button wraps its icon tightly, then centres it. The content description also serves as
     * the tooltip text, so passing null leaves the button without either.
     */
    public static MaterialButton iconButton(final ContextWrapper contextWrapper, final int iconResId, final String contentDescription, final boolean tonal) {
        final MaterialButton materialButton = new MaterialButton(contextWrapper, null, tonal ? R.attr.bkTonalIconButton : R.attr.bkIconButton);
        materialButton.setIconResource(iconResId);
        materialButton.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        // The padding is written only when it differs from 0, which avoids touching the compound
        // drawable padding when there is nothing to change.
        if (materialButton.iconPadding != 0) {
            materialButton.iconPadding = 0;
            materialButton.setCompoundDrawablePadding(0);
        }
        materialButton.setPadding(0, 0, 0, 0);
        final ButtonHelper d = materialButton.materialButtonHelper;
        d.setInsets(0, d.insetTop);
        d.setInsets(d.insetLeft, 0);
        materialButton.setMinWidth(0);
        materialButton.setMinimumWidth(0);
        materialButton.setMinHeight(0);
        materialButton.setMinimumHeight(0);
        materialButton.setGravity(Gravity.CENTER);
        materialButton.setContentDescription(contentDescription);
        materialButton.setTooltipText(contentDescription);
        AnimUtil.applyTo(materialButton);
        return materialButton;
    }

    public abstract void onViewDragged(final View view, final float x, final float y);

    public static boolean isRtl(final View view) {
        // Reading the cache makes sure its holder class is initialized.
        final WeakHashMap cache = ViewCache.sCache;
        // This uses the resolved direction, so a view still being resolved, or one that is
        // left-to-right, reports false.
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Copies the stream into the file, overwriting it, through a 1 KB buffer. Disk writes are
     * allowed under StrictMode only for this call, and the earlier policy is put back in finally.
     * Only the output is closed, and the input stays with the caller. On an IOException it logs
     * and returns false, which can leave a partly written file behind.
     */
    public static boolean copyStream(final File file, final InputStream inputStream) {
        final StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            final byte[] array = new byte[1024];
            int read;
            while ((read = inputStream.read(array)) != -1) {
                fileOutputStream.write(array, 0, read);
            }
            return true;
        }
        catch (IOException ex) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + ex.getMessage());
            return false;
        }
        finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
        }
    }

    /**
     * Wraps only on API 26 and 27, only non-null callbacks, and only ones that are not already
     * wrapped, so calling it again never nests wrappers. Every other callback comes back
     * unchanged.
     */
    public static ActionMode.Callback wrapActionModeCallback(final ActionMode.Callback callback, final TextView textView) {
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 27 && !(callback instanceof ActionModeCallbackWrapper) && callback != null) {
            return new ActionModeCallbackWrapper(callback, textView);
        }
        return callback;
    }

    /**
     * Undoes wrapActionModeCallback by handing back the delegate, and returns any other callback
     * unchanged.
     */
    public static ActionMode.Callback unwrapActionModeCallback(final ActionMode.Callback callback) {
        if (callback instanceof ActionModeCallbackWrapper && Build.VERSION.SDK_INT >= 26) {
            return ((ActionModeCallbackWrapper)callback).delegate;
        }
        return callback;
    }

    public static void setFirstBaselineToTopHeight(final TextView textView, final int height) {
        ResourceUtil.requireNonNegative(height);
        if (Build.VERSION.SDK_INT >= 28) {
            TextViewApi28.setFirstBaselineToTopHeight(textView, height);
            return;
        }
        // Below API 28 the baseline position is set through top padding. top and ascent are
        // negative because they lie above the baseline, so the padding works out to height minus
        // the font's reach above it.
        final Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int top;
        if (textView.getIncludeFontPadding()) {
            top = fontMetricsInt.top;
        }
        else {
            top = fontMetricsInt.ascent;
        }
        if (height > Math.abs(top)) {
            // For example, a height of 40 with top at -30 gives a top padding of 10. When the
            // height is no larger than the font's own reach, the padding is left as it was.
            textView.setPadding(textView.getPaddingLeft(), height + top, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    public static void setLastBaselineToBottomHeight(final TextView textView, final int height) {
        ResourceUtil.requireNonNegative(height);
        // bottom and descent are positive because they lie below the baseline, so the bottom
        // padding is the requested height minus that reach. For example, a height of 20 with a
        // descent of 8 gives 12. This runs on every API level.
        final Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int bottom;
        if (textView.getIncludeFontPadding()) {
            bottom = fontMetricsInt.bottom;
        }
        else {
            bottom = fontMetricsInt.descent;
        }
        if (height > Math.abs(bottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), height - bottom);
        }
    }

    public static void setLineHeight(final TextView textView, final int lineHeight) {
        ResourceUtil.requireNonNegative(lineHeight);
        // With a null argument getFontMetricsInt returns the font's recommended line height, which
        // is the base that the extra spacing is measured against.
        final int fontHeight = textView.getPaint().getFontMetricsInt(null);
        // The extra spacing can be negative when the requested height is below the font height.
        // For example, 24 against 19 adds 5. This resets the multiplier to 1, replacing the 1.15
        // set by text.
        if (lineHeight != fontHeight) {
            textView.setLineSpacing(lineHeight - fontHeight, 1.0F);
        }
    }

    public static LinearLayout verticalLayout(final Context context) {
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    /**
     * Accepts null and swallows only IOException. Runtime exceptions from close still propagate.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (IOException ex) {}
        }
    }

    /**
     * The context is used only on the first call, and after that the cached faces come back
     * whatever context is passed. If either load throws, or returns null and so triggers the
     * IllegalStateException, both fall back to the system default and bold faces together, so
     * regular and bold never come from different families.
     */
    public static Typeface getUiTypeface(final Context context, final boolean bold) {
        if (ViewUtils.sRegularTypeface == null) {
            try {
                ViewUtils.sRegularTypeface = TypefaceLoader.load(context, R.font.bookee_ui_regular);
                ViewUtils.sBoldTypeface = TypefaceLoader.load(context, R.font.bookee_ui_bold);
                if (ViewUtils.sRegularTypeface == null || ViewUtils.sBoldTypeface == null) {
                    throw new IllegalStateException();
                }
            }
            catch (Throwable t) {
                ViewUtils.sRegularTypeface = Typeface.DEFAULT;
                ViewUtils.sBoldTypeface = Typeface.DEFAULT_BOLD;
            }
        }
        if (bold) {
            return ViewUtils.sBoldTypeface;
        }
        return ViewUtils.sRegularTypeface;
    }

    /**
     * Children are centred vertically in the row.
     */
    public static LinearLayout horizontal(final Context context) {
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayout;
    }

    public abstract void setStateInt(final int state);

    /**
     * The width is 0 so that in a horizontal LinearLayout the weight alone decides how much space
     * the child gets.
     */
    public static LinearLayout.LayoutParams weightParams(final float weight) {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = weight;
        return params;
    }

    public abstract void setMarginsStartEnd(final ViewGroup.MarginLayoutParams layoutParams, final int start, final int end);

    public abstract boolean isDraggable(final View view);

    public static LinearLayout.LayoutParams wrapParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static boolean sViewFlagsFieldFetched;

    public static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public abstract Typeface createFromFamily(final Context context, final FontFamilyInfo fontFamilyInfo, final Resources resources, final int style);

    /**
     * The hidden mViewFlags field is looked up only once, and the fetched flag is set even when
     * the lookup fails so that it is not tried again. The write keeps every current bit except 0xC
     * and ORs in flags. For example, current bits 0x1D with flags 0x8 give 0x11 | 0x8 = 0x19. A
     * failed write is ignored.
     */
    public void setViewFlagsCompat(final View view, final int flags) {
        if (!ViewUtils.sViewFlagsFieldFetched) {
            try {
                (ViewUtils.sViewFlagsField = View.class.getDeclaredField("mViewFlags")).setAccessible(true);
            }
            catch (NoSuchFieldException ex) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            ViewUtils.sViewFlagsFieldFetched = true;
        }
        final Field sViewFlagsField = ViewUtils.sViewFlagsField;
        if (sViewFlagsField != null) {
            try {
                sViewFlagsField.setInt(view, flags | (sViewFlagsField.getInt(view) & ~0xC));
            }
            catch (IllegalAccessException ex2) {}
        }
    }

    public static final int NO_FLAGS = 0;

    /**
     * setMargins writes the absolute left and right margins, so start and end here do not swap
     * under right-to-left layout, unlike setPaddingDp.
     */
    public static void setMarginsDp(final LinearLayout.LayoutParams layoutParams, final Context context, final int start, final int top, final int end, final int bottom) {
        layoutParams.setMargins(dp(context, start), dp(context, top), dp(context, end), dp(context, bottom));
    }

    public void onReset() {
    }

    /**
     * Codes 3, 5, 9, 14, 15 and 16 map to SRC_OVER, SRC_IN, SRC_ATOP, MULTIPLY, SCREEN and ADD.
     * Any other code returns the mode passed in as the fallback.
     */
    public static PorterDuff.Mode toPorterDuffMode(final int value, final PorterDuff.Mode mode) {
        switch (value) {
            default: {
                return mode;
            }
            case 16: {
                return PorterDuff.Mode.ADD;
            }
            case 15: {
                return PorterDuff.Mode.SCREEN;
            }
            case 14: {
                return PorterDuff.Mode.MULTIPLY;
            }
            case 9: {
                return PorterDuff.Mode.SRC_ATOP;
            }
            case 5: {
                return PorterDuff.Mode.SRC_IN;
            }
            case 3: {
                return PorterDuff.Mode.SRC_OVER;
            }
        }
    }

    public abstract void onViewReleased(final View view, final int x, final int y);

    /**
     * setPaddingRelative is used, so start and end follow the layout direction.
     */
    public static void setPaddingDp(final View view, final int start, final int top, final int end, final int bottom) {
        final Context context = view.getContext();
        view.setPaddingRelative(dp(context, start), dp(context, top), dp(context, end), dp(context, bottom));
    }

    public abstract void setEnabledFlag(final boolean enabled);

    public void onSizeChanged(final int width, final int height) {
    }

    /**
     * The resource stream is closed in finally even when the copy fails. A missing resource id
     * makes openRawResource throw a runtime exception, which createFromResource turns into null.
     */
    public static boolean copyRawResource(final File file, final Resources resources, final int resId) {
        InputStream openRawResource = null;
        try {
            openRawResource = resources.openRawResource(resId);
            return copyStream(file, openRawResource);
        }
        finally {
            closeQuietly(openRawResource);
        }
    }

    /**
     * Shows a short toast, so the context and calling thread must be ones that can post UI.
     */
    public static void showToast(final Context context, final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Follows the same route as createTypefaceFromStream but copies from a raw resource. The temp
     * file is deleted in every outcome, and a missing resource or an unreadable font gives null.
     */
    public Typeface createFromResource(final Context context, final Resources resources, final int resId, final String path, final int style) {
        final File tempFile = createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (copyRawResource(tempFile, resources, resId)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        }
        catch (RuntimeException ex) {
            return null;
        }
        finally {
            tempFile.delete();
        }
    }

    public abstract boolean isPointInside(final float x, final float y);

    /**
     * With no theme the attributes are read from the resources alone, so theme references are not
     * resolved. With a theme they are styled with no default style attribute or resource. The
     * caller must recycle the returned array.
     */
    public static TypedArray obtainAttributes(final Resources resources, final Resources.Theme theme, final AttributeSet set, final int[] attrs) {
        if (theme == null) {
            return resources.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    public abstract int getMarginEnd(final ViewGroup.MarginLayoutParams layoutParams);

    public void onToggle(final boolean checked) {
    }

    /**
     * Prefers the window's content frame. If there is none, it falls back to the root view when
     * that is a ViewGroup other than the view itself. It returns null for a null view or a lone
     * view that is its own root.
     */
    public static ViewGroup findContentRoot(final View view) {
        if (view == null) {
            return null;
        }
        final View rootView = view.getRootView();
        final ViewGroup viewGroup = (ViewGroup)rootView.findViewById(android.R.id.content);
        if (viewGroup != null) {
            return viewGroup;
        }
        if (rootView != view && rootView instanceof ViewGroup) {
            return (ViewGroup)rootView;
        }
        return null;
    }

    public int getViewOffset(final View view) {
        return 0;
    }

    public int getBaseOffset() {
        return 0;
    }

    /**
     * Builds a clickable row at least 56 dp tall with the title and an optional muted summary. The
     * ripple comes from the theme's selectableItemBackground, and the listener is set on the whole
     * row, not on its texts.
     */
    public static LinearLayout valueRow(final Context mainActivity, final String title, final String summary, final View.OnClickListener onClickListener) {
        final LinearLayout vertical = verticalLayout(mainActivity);
        vertical.setGravity(Gravity.CENTER_VERTICAL);
        vertical.setMinimumHeight(dp(mainActivity, 56.0f));
        setPaddingDp(vertical, 0, 8, 0, 8);
        vertical.addView(text(mainActivity, title, R.style.TextAppearance_Material3_BodyLarge), matchWidth());
        if (summary != null) {
            final TextView styledText = text(mainActivity, summary, R.style.TextAppearance_Material3_BodyMedium);
            setMuted(styledText);
            vertical.addView(styledText, matchWidth());
        }
        final TypedValue typedValue = new TypedValue();
        vertical.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        vertical.setBackgroundResource(typedValue.resourceId);
        vertical.setOnClickListener(onClickListener);
        return vertical;
    }

    public abstract Typeface createFromFonts(final Context context, final FontEntry[] fonts, final int style);
}
