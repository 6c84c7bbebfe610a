/*
 * Maps a float range onto SeekBar's integer progress: max is (valueTo - valueFrom) / stepSize
 * rounded, and progress counts steps from valueFrom. Range changes only set dirty, and updateRange
 * applies them later in onDraw or setValues. A changed range must therefore be marked dirty before
 * either of those runs. Every progress change, from the user or from setValues, is rounded to
 * thousandths and passed to all listeners.
 */
package unnamed;

import android.content.Context;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A slider over valueFrom..valueTo in steps of stepSize, on the platform SeekBar. Callers set the
 * range fields and mark the slider dirty; the bar's steps follow on the next draw or value set.
 * Each change goes to changeListeners.
 */
public final class ValueSlider extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public float valueFrom;
    public float valueTo = 1.0F;
    public float stepSize;
    public boolean dirty;
    public final ArrayList<SliderChangeListener> changeListeners = new ArrayList<>();

    public ValueSlider(Context context) {
        super(context);
        setOnSeekBarChangeListener(this);
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
        // postInvalidate schedules a draw, whose onDraw recomputes max; dirty keeps later draws
        // from recomputing it again.
        dirty = true;
        postInvalidate();
    }

    private void updateRange() {
        if (!dirty) return;
        dirty = false;
        // Example: a range from 0.5 to 1.5 in steps of 0.1 gives max 10.
        setMax(Math.round((valueTo - valueFrom) / stepSize));
    }

    /** The slider's value (one thumb: the first). */
    public void setValues(List<Float> values) {
        updateRange();
        // The range is applied first so the progress is checked against the new max; value 0.9
        // with from 0.5 and step 0.1 gives progress 4.
        setProgress(Math.round((values.get(0) - valueFrom) / stepSize));
    }

    public float getValue() {
        // Progress 4 with from 0.5 and step 0.1 gives 0.5 + 4 * 0.1, before any rounding.
        return valueFrom + getProgress() * stepSize;
    }

    @Override
    protected synchronized void onDraw(android.graphics.Canvas canvas) {
        updateRange();
        super.onDraw(canvas);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rounded to thousandths, so 0.5 + 4 * 0.1 is stored as 0.9, not 0.90000004.
        float value = Math.round(getValue() * 1000.0F) / 1000.0F;
        for (SliderChangeListener l : changeListeners) l.onValueChange(this, value, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
