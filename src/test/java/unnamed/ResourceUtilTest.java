/*
 * Robolectric tests of ResourceUtil: one renders a small markdown text into a LinearLayout and
 * checks the child views and link span it makes, the other sets the UI language through Strings
 * and checks sizes and numbers under "en" and "fa".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

    @Test
    public void markdownGivesHeadingsItemsJoinedParagraphsAndLinks() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout into = new LinearLayout(app);
        ResourceUtil.renderMarkdown(app, "# Help\n\nFirst line\nsecond line\n- one\n* two\nSee [site](https://example.org).", into, null);
        // Five children: the heading, the two lines joined as one paragraph, one per list item and
        // the link line; the blank line adds none.
        assertEquals(5, into.getChildCount());
        assertEquals("Help", ((TextView) into.getChildAt(0)).getText().toString());
        assertEquals("First line second line", ((TextView) into.getChildAt(1)).getText().toString());
        assertEquals("\u2022 two", ((TextView) into.getChildAt(3)).getText().toString());
        Spanned link = (Spanned) ((TextView) into.getChildAt(4)).getText();
        assertEquals("See site.", link.toString());
        assertEquals("https://example.org", link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void numbersAndSizesFollowTheUiLanguage() {
        Strings.sAppContext = RuntimeEnvironment.getApplication();
        Strings.setLanguage("en");
        // 1536 bytes is 1.5 × 1024, so a KB here is 1024 bytes.
        assertEquals("1.5 KB", ResourceUtil.formatSize(1536));
        Strings.setLanguage("fa");
        assertEquals("\u06f1\u06f2", ResourceUtil.numberText(12));
        // 3L << 20 is 3 × 1048576 bytes; only the first character of the "fa" result is checked.
        assertTrue(ResourceUtil.formatSize(3L << 20).startsWith("\u06f3"));
    }
}
