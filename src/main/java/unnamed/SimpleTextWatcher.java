package unnamed;

import android.text.TextWatcher;

/**
 * Base text watcher with empty beforeTextChanged and onTextChanged,
 * leaving afterTextChanged to subclasses.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Final, so subclasses cannot hook onTextChanged; beforeTextChanged can still be overridden.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
