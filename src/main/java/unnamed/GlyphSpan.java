package unnamed;

import android.text.style.ReplacementSpan;

/** A span drawn as one glyph: deleting any part of it deletes all of it. */
public abstract class GlyphSpan extends ReplacementSpan {
}
