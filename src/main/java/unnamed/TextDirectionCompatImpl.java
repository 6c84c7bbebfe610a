/*
 * Sets a StaticLayout.Builder's text direction from the TextView's own heuristic, which
 * ViewReflection.invokeOrDefault fetches by reflection.
 */
package unnamed;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionCompatImpl extends ScrollableTextHelper {
	public void applyTextDirection(StaticLayout.Builder builder, TextView textView) {
		// read the view's heuristic reflectively, falling back to FIRSTSTRONG_LTR
		TextDirectionHeuristic heuristic = (TextDirectionHeuristic) ViewReflection.invokeOrDefault(textView, "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR);
		builder.setTextDirection(heuristic);
	}
}
