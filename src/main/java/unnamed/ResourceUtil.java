/*
 * Gathers static helpers that the screens share: theme lookups with fallbacks, digit and size
 * formatting that pass through normalize, stream and HTTP reading, clipboard copy, and view
 * builders. renderMarkdown reads the text line by line and buffers paragraph lines. It hands each
 * finished block to addBlock, which turns inline links into clickable spans, or to addImage, which
 * sets alt text under an image view that MarketCache fills later. buildCover and buildStatusView
 * build market item views the same way, with a placeholder first and an image loaded later. The
 * instance methods are do-nothing defaults for subclasses to override.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonex.bookee.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Theme values, numbers and sizes for the UI language, streams, the clipboard and Markdown; plus hooks that subclasses override. */
public class ResourceUtil {

    /**
     * Finds inline [text](url) links anywhere in a block. Group 1 is the text shown and group 2
     * the target, which cannot hold spaces or a closing parenthesis.
     */
    private static final Pattern LINK = Pattern.compile("\\[([^\\]]*)\\]\\(([^)\\s]*)\\)");
    /**
     * Used with matches() against a whole trimmed line, so an image counts only when it stands
     * alone on its line.
     */
    private static final Pattern IMAGE = Pattern.compile("!\\[([^\\]]*)\\]\\(([^)\\s]*)\\)");

    /** The theme's colour for attr, or fallback when the theme has none. */
    public static int resolveColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so references are followed; an attribute the theme lacks yields the
        // fallback.
        if (!context.getTheme().resolveAttribute(attr, value, true)) return fallback;
        // A literal colour in the theme arrives as one of the colour int types, and its data is
        // the ARGB value itself.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // Otherwise the attribute points at a resource such as a colour selector, and getColor
        // reads its default colour.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : fallback;
    }

    /** The theme's integer for attr (a duration in ms), or fallback. */
    public static int resolveThemeDuration(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        // Only a plain decimal integer counts; a hex integer or a dimension in the theme gives the
        // fallback.
        return context.getTheme().resolveAttribute(attr, value, true)
                && value.type == TypedValue.TYPE_INT_DEC ? value.data : fallback;
    }

    /** The theme's interpolator resource for attr, or fallback. */
    public static TimeInterpolator resolveInterpolator(Context context, int attr, TimeInterpolator fallback) {
        TypedValue value = new TypedValue();
        // Any resolved resource id goes to loadInterpolator, so the attribute must point at an
        // interpolator resource.
        return context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0
                ? AnimationUtils.loadInterpolator(context, value.resourceId) : fallback;
    }

    /** The colour list at index, read from a colour resource where the attribute names one. */
    public static ColorStateList readColorList(Context context, TypedArray attrs, int index) {
        int id = attrs.getResourceId(index, 0);
        // A resource reference is loaded through the context and its theme; a literal colour falls
        // back to the TypedArray's own list.
        return id != 0 ? context.getColorStateList(id) : attrs.getColorStateList(index);
    }

    /** The digits of text in the UI language: Persian digits when the UI is Persian. */
    public static String normalize(String text) {
        // Null comes back as null, and the text is returned untouched unless
        // Strings.usesDefaultLanguage() holds.
        if (text == null || !Strings.usesDefaultLanguage()) return text;
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c >= '0' && c <= '9' ? (char) ('\u06f0' + c - '0') : c);
        }
        return out.toString();
    }

    public static String numberText(long n) {
        // A negative number keeps its '-', since normalize maps only digits.
        return normalize(String.valueOf(n));
    }

    /** A byte count for the screen: 512 B, 1.5 KB, 12 MB. */
    public static String formatSize(long bytes) {
        // Below 1024 the exact count is shown: 1023 gives "1023 B".
        if (bytes < 1024) return normalize(bytes + " B");
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is TB, the last one; anything
        // larger stays in TB with a bigger number.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US fixes '.' as the decimal point before normalize maps the digits. Values under
        // 10 keep one decimal: 1536 bytes gives 1.5, "1.5 KB". From 10 up the value is rounded to
        // a whole unit: 12582912 bytes gives 12288 KB, then 12, "12 MB".
        return normalize(String.format(Locale.US, size < 10 ? "%.1f %s" : "%.0f %s", size, units[unit]));
    }

    public static int clamp(int value, int min, int max) {
        // A value below min gives min, otherwise at most max. If min is above max, values below
        // min give min and all others give max: with min 5 and max 3, 4 gives 5 and 6 gives 3.
        return value < min ? min : Math.min(value, max);
    }

    public static int requireNonNegative(int value) {
        // Zero passes; any negative value throws, with the value in the message.
        if (value < 0) throw new IllegalArgumentException("negative: " + value);
        return value;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1 at the end of the stream and returns all bytes in one array.
        // The stream is not closed here, so the caller still owns it.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text serves as both the clip's label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Every request made through here carries the same fixed User-Agent header; the connection
        // is returned opened but not yet connected.
        connection.setRequestProperty("User-Agent", "Bookee");
        return connection;
    }

    /** The body of url as UTF-8 text; a code other than 200 throws. */
    public static String download(String url) throws IOException {
        HttpURLConnection connection = openConnection(url);
        // Connecting may take 12 s and each read may wait 20 s; a timeout surfaces as an
        // IOException and ends the download.
        connection.setConnectTimeout(12000);
        connection.setReadTimeout(20000);
        try {
            // getResponseCode sends the request, and any code but 200 throws, so a 204 with no
            // body fails too.
            int code = connection.getResponseCode();
            if (code != 200) throw new IOException("HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            // The finally releases the connection whether the body was read or an exception was
            // thrown.
            connection.disconnect();
        }
    }

    /**
     * Adds the Markdown text to into: "#" to "###" headings, "-" or "*" list items, paragraphs
     * (lines joined up to a blank line), [text](url) links and ![alt](path) images on a line of
     * their own. images, a ReaderCallback whose container is the folder that paths are relative
     * to, has the images loaded from the market; without it only their alt text shows.
     */
    public static void renderMarkdown(Context context, String text, LinearLayout into, Object images) {
        StringBuilder paragraph = new StringBuilder();
        // Null text renders nothing. Splitting on \n alone leaves any \r at line ends, and trim
        // removes it.
        for (String raw : (text == null ? "" : text).split("\n")) {
            String line = raw.trim();
            boolean heading = line.startsWith("#");
            boolean item = line.startsWith("- ") || line.startsWith("* ");
            Matcher image = IMAGE.matcher(line);
            // An image line first flushes the pending paragraph, so the image lands below it, and
            // then skips the heading and list item handling.
            if (image.matches()) {
                addBlock(context, into, paragraph.toString(), R.style.TextAppearance_Material3_BodyMedium, 0);
                paragraph.setLength(0);
                // The path is joined to the callback's container as a plain string. With images
                // null, addImage gets no path and loads nothing.
                addImage(context, into, image.group(1), images == null ? null : ((ReaderCallback) images).container + image.group(2));
                continue;
            }
            // A blank line, heading or list item ends the paragraph being gathered. addBlock
            // ignores an empty one, so repeated blank lines add nothing.
            if (line.isEmpty() || heading || item) {
                addBlock(context, into, paragraph.toString(), R.style.TextAppearance_Material3_BodyMedium, 0);
                paragraph.setLength(0);
            }
            if (heading) {
                // Counts the leading '#'s: "## Tips" gives level 2, TitleMedium and the text
                // "Tips". Four or more use TitleSmall, "#tag" with no space is a heading too, and
                // a line of only '#'s adds nothing once trimmed.
                int level = 0;
                while (level < line.length() && line.charAt(level) == '#') level++;
                int style = level == 1 ? R.style.TextAppearance_Material3_TitleLarge
                        : level == 2 ? R.style.TextAppearance_Material3_TitleMedium
                        : R.style.TextAppearance_Material3_TitleSmall;
                addBlock(context, into, line.substring(level).trim(), style, 0);
            } else if (item) {
                addBlock(context, into, "\u2022 " + line.substring(2).trim(),
                        R.style.TextAppearance_Material3_BodyMedium, 12);
            } else if (!line.isEmpty()) {
                // Consecutive lines join with single spaces into one paragraph block.
                paragraph.append(paragraph.length() > 0 ? " " : "").append(line);
            }
        }
        // Flushes the last paragraph, which has no blank line after it to end it.
        addBlock(context, into, paragraph.toString(), R.style.TextAppearance_Material3_BodyMedium, 0);
    }

    /** An image's alt text, replaced by the image once the market has loaded it from path. */
    private static void addImage(Context context, LinearLayout into, String alt, String path) {
        FrameLayout frame = new FrameLayout(context);
        TextView placeholder = new TextView(context);
        placeholder.setTextAppearance(R.style.TextAppearance_Material3_BodySmall);
        placeholder.setTextColor(resolveColor(context, R.attr.colorOnSurfaceVariant, placeholder.getCurrentTextColor()));
        placeholder.setText(alt);
        // The alt text is added first and the image view after it, so the image draws above the
        // text in the frame.
        frame.addView(placeholder);
        ImageView view = new ImageView(context);
        view.setAdjustViewBounds(true);
        frame.addView(view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // 8dp becomes pixels through the screen density: 21 px at density 2.625.
        params.topMargin = Math.round(8 * context.getResources().getDisplayMetrics().density);
        into.addView(frame, params);
        // The bitmap is requested at the full screen width in pixels.
        if (path != null) {
            MarketCache.getInstance(context).loadBitmap(path, context.getResources().getDisplayMetrics().widthPixels, new ReaderCallback(view, placeholder));
        }
    }

    /**
     * A market item's cover in a box widthDp wide: its title on a tinted ground until the cover
     * image has loaded from the market.
     */
    public static FrameLayout buildCover(Activity activity, MarketItem item, int widthDp) {
        FrameLayout frame = new FrameLayout(activity);
        // The tinted ground and centred title are all that shows until the cover loads. The image
        // view fills the whole frame above them with CENTER_CROP.
        frame.setBackgroundColor(resolveColor(activity, R.attr.colorSurfaceContainerHigh, Color.LTGRAY));
        TextView placeholder = new TextView(activity);
        placeholder.setTextAppearance(R.style.TextAppearance_Material3_LabelMedium);
        placeholder.setTextColor(resolveColor(activity, R.attr.colorOnSurface, Color.BLACK));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText(item.title);
        frame.addView(placeholder, new FrameLayout.LayoutParams(-1, -1));
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(-1, -1));
        // A null or empty cover makes no request, so the title placeholder stays.
        if (item.cover != null && !item.cover.isEmpty()) {
            // The bitmap is requested at the box width in pixels: 96dp at density 2 asks for 192
            // px.
            int widthPx = Math.round(widthDp * activity.getResources().getDisplayMetrics().density);
            MarketCache.getInstance(activity).loadBitmap(item.cover, widthPx, new ReaderCallback(image, placeholder));
        }
        return frame;
    }

    /**
     * A market item's meta line: installed (or its update when the catalogue's version is newer),
     * else free; then its author.
     */
    public static LinearLayout buildStatusView(Activity activity, MarketItem item) {
        LinearLayout row = new LinearLayout(activity);
        // Whether the item's id is in the local library decides between installed or update on one
        // side and free on the other.
        Book book = BookLibrary.getInstance(activity).findBook(item.id);
        StringBuilder meta = new StringBuilder();
        if (book != null) {
            // Only a strictly higher catalogue version offers the update; an equal or lower one
            // shows installed.
            meta.append(Strings.get(item.version > book.version ? R.string.m_update : R.string.m_installed));
        } else if (item.downloadable) {
            meta.append(Strings.get(R.string.m_free));
        }
        // The author follows after a middle dot, or stands alone when no status word was added. An
        // item that is neither installed nor downloadable and has no author gets an empty line.
        if (item.author != null && !item.author.isEmpty()) {
            meta.append(meta.length() > 0 ? " \u00b7 " : "").append(item.author);
        }
        TextView text = new TextView(activity);
        text.setTextAppearance(R.style.TextAppearance_Material3_LabelMedium);
        text.setTextColor(resolveColor(activity, R.attr.colorOnSurfaceVariant, text.getCurrentTextColor()));
        // FIRST_STRONG lets a right-to-left title or author lay out from the right.
        text.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        text.setText(meta);
        row.addView(text);
        return row;
    }

    /** One block: a heading gets 16dp above it, a paragraph 8dp, a list item 2dp and an indent. */
    private static void addBlock(Context context, LinearLayout into, String text, int style, int indentDp) {
        // Callers flush paragraphs that may be empty, so empty text adds no view.
        if (text.isEmpty()) return;
        SpannableStringBuilder shown = new SpannableStringBuilder();
        Matcher link = LINK.matcher(text);
        int at = 0;
        while (link.find()) {
            shown.append(text, at, link.start());
            int start = shown.length();
            shown.append(link.group(1));
            shown.setSpan(new URLSpan(link.group(2)), start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            at = link.end();
        }
        shown.append(text, at, text.length());
        TextView view = new TextView(context);
        view.setTextAppearance(style);
        view.setTextColor(resolveColor(context, R.attr.colorOnSurface, view.getCurrentTextColor()));
        view.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        view.setText(shown);
        // at stays 0 only when no link was found, since every match ends past index 0. Without the
        // movement method the URL spans would not respond to taps.
        if (at > 0) view.setMovementMethod(LinkMovementMethod.getInstance());
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // The style doubles as the block kind: an indent marks a list item (2dp), the body style a
        // paragraph (8dp) and any title style a heading (16dp).
        int top = indentDp > 0 ? 2 : style == R.style.TextAppearance_Material3_BodyMedium ? 8 : 16;
        params.topMargin = Math.round(top * dp);
        params.setMarginStart(Math.round(indentDp * dp));
        into.addView(view, params);
    }

    /** The view with the id in this finder's host; a finder without a host has none. */
    public View findView(int id) {
        return null;
    }

    /** Whether the host has its view yet. */
    public boolean hasView() {
        return false;
    }

    /** Takes on the state; a plain instance has none to take. */
    public void applyState(int state) {
    }

    /** Moves to the position; a plain instance has nothing to move. */
    public void selectPosition(int position) {
    }

    /** The input filters that text passes through; a plain instance adds none. */
    public android.text.InputFilter[] getFilters(android.text.InputFilter[] filters) {
        return filters;
    }
}
