/*
 * Plain settings that other code fills and reads; no defaults are set here.
 */
package unnamed;

/**
 * The look of a progress indicator: its colors, used in turn, and the gap in its track.
 */
public class IndicatorSpec {
    public int[] indicatorColors;
    public int trackGap;
}
