/*
 * Reacts to asynchronous font loading for two targets chosen by kind. Kind 0 refreshes a Chip's
 * text and layout when a font arrives. Any other kind marks a TextMeasureHelper's text width as
 * stale and notifies its listener, both after a finished load and after a failure.
 */
package unnamed;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

public final class FontLoadCallback extends FontCallback
{
    public final int kind;
    public final Object target;

    private void ignore(int reason) {
    }

    public FontLoadCallback(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolveInProgress) {
        switch (kind) {
            case 0:
                {
                    Chip chip = (Chip) target;
                    ChipContent chipDelegate = chip.chipDrawable;
                    chip.setText(chipDelegate.shouldDrawText ? chipDelegate.text : chip.getText());
                    chip.requestLayout();
                    chip.invalidate();
                    return;
                }
            default:
                // Skipped while resolution is still in progress, so the width is invalidated only
                // once the final font is known.
                if (!fontResolveInProgress) {
                    TextMeasureHelper helper = (TextMeasureHelper) target;
                    helper.textWidthDirty = true;
                    // The listener is read through a reference whose get may return null; in that
                    // case only the dirty flag is set.
                    TextSizeListener callback = (TextSizeListener) helper.delegateRef.get();
                    if (callback != null) {
                        callback.onTextSizeChange();
                    }
                }
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        switch (kind) {
            case 0:
                break;
            default:
                TextMeasureHelper helper = (TextMeasureHelper) target;
                helper.textWidthDirty = true;
                TextSizeListener callback = (TextSizeListener) helper.delegateRef.get();
                if (callback != null) {
                    callback.onTextSizeChange();
                }
        }
    }
}
