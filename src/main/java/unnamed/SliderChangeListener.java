/*
 * Writes a settings slider's value into the activity's shared preferences on every change, picking
 * the key by kind. The value is stored whether or not fromUser is set.
 */
package unnamed;

import android.content.SharedPreferences;

import com.belvonex.bookee.MainActivity;

/** Stores a settings slider's value: kind 0 the reader's text size, kind 1 the speech rate. */
public final class SliderChangeListener {
    public final MainActivity activity;
    public final int kind;

    public SliderChangeListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void onValueChange(ValueSlider slider, float value, boolean fromUser) {
        SharedPreferences.Editor edit = ((SharedPreferences) activity.prefs.value).edit();
        // Text size is stored as a whole number: a value of 17.6 is rounded to 18.
        if (kind == 0) edit.putInt("text_sp", Math.round(value));
        else edit.putFloat("tts_rate", value);
        edit.apply();
    }
}
