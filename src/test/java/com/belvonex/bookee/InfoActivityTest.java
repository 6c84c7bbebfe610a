/*
 * Checks the info screen opened from the drawer. With no extra it shows the help page. With page
 * set to about, it shows a right-to-left heading, the version, and font licence buttons whose
 * clicks show and hide the licence text. Both tests build the activity, collect every TextView
 * under its decor view with texts, and look up visible exact texts with shown.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void helpShowsTheHelpTextUnderItsTitle() {
        // The drawer's Help sends the plain intent, without extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        List<TextView> texts = texts(screen.getWindow().getDecorView());

        assertNotNull(shown(texts, "Help"));
        assertNotNull(shown(texts, "Your books are listed in the Library. Tap a book to see its units, then tap a unit to read it. Continue reading opens the unit you read last."));
    }

    @Test
    public void aboutShowsItsTextRightToLeftAndTheLicenceButtonShowsTheLicence() {
        // The page is chosen by the page extra; MainActivityTest checks that the drawer's About
        // item sends this same value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("page", "about");
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        List<TextView> texts = texts(screen.getWindow().getDecorView());

        assertNotNull(shown(texts, "About"));
        TextView heading = shown(texts, "درباره‌ی Bookee");
        assertNotNull(heading);
        // The heading must be laid out right to left, apart from the direction of the rest of the
        // screen.
        assertEquals(View.LAYOUT_DIRECTION_RTL, heading.getLayoutDirection());
        assertNotNull(shown(texts, "Bookee 0.1.11"));

        Button istok = (Button) shown(texts, "Show licence · Istok Web — SIL OFL 1.1");
        assertNotNull(shown(texts, "Show licence · Vazirmatn — SIL OFL 1.1"));
        // The licence view is found by its opening line rather than through shown, because shown
        // skips views that are not shown and this one starts hidden. If no view matches, licence
        // stays null and the next line throws.
        TextView licence = null;
        for (TextView text : texts) {
            if (text.getText().toString().startsWith("Copyright (c) 2008-2014 Oleg M. Varin")) licence = text;
        }
        assertEquals(View.GONE, licence.getVisibility());
        // The first click shows the licence only after the main looper runs the work the click
        // posted. The second click hides it again, and that is asserted without idling.
        istok.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, licence.getVisibility());
        assertTrue(licence.getText().toString().contains("SIL OPEN FONT LICENSE"));
        istok.performClick();
        assertEquals(View.GONE, licence.getVisibility());
    }

    /** The text view showing exactly this text, if one is shown. */
    private static TextView shown(List<TextView> texts, String text) {
        // Returns the first match in tree order. isShown needs the view and all its ancestors to
        // be visible, so text inside a hidden part returns null.
        for (TextView view : texts) {
            if (view.getText().toString().equals(text) && view.isShown()) return view;
        }
        return null;
    }

    /**
     * Depth-first, with a parent before its children, so the list follows the layout order.
     */
    private static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
