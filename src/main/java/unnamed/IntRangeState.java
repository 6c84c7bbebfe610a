/*
 * Holds a start/end pair and maps it onto startValue and endValue, swapping the two sides when
 * isRtl is set. Integer.MIN_VALUE for either side leaves that side's stored value unchanged. The
 * raw inputs are kept as given.
 */
package unnamed;

public final class IntRangeState {
    public int inputStart;
    public int inputEnd;
    public int startValue;
    public int endValue;
    public boolean isRtl;
    public boolean hasInput;
    public int savedStart;
    public int savedEnd;

    public final void setRange(int start, int end) {
        this.inputStart = start;
        this.inputEnd = end;
        this.hasInput = true;
        // Example: with isRtl set, setRange(10, 40) gives startValue 40 and endValue 10.
        // setRange(MIN_VALUE, 40) changes only startValue.
        if (this.isRtl) {
            if (end != Integer.MIN_VALUE) {
                this.startValue = end;
            }

            if (start != Integer.MIN_VALUE) {
                this.endValue = start;
            }
        } else {
            if (start != Integer.MIN_VALUE) {
                this.startValue = start;
            }

            if (end != Integer.MIN_VALUE) {
                this.endValue = end;
            }
        }

    }
}
