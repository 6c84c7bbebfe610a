package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.MultiAutoCompleteTextView;

import com.belvonex.bookee.R;

/**
 * A {@link MultiAutoCompleteTextView} that applies background and compound drawable tints,
 * a themed drop-down background and wrapped key listeners and input connections.
 */
public final class AutoCompleteTextField extends MultiAutoCompleteTextView {

    public static final int[] POPUP_BACKGROUND_ATTRS = {android.R.attr.popupBackground};

    public final AppCompatBackgroundHelper backgroundHelper;
    public final AppCompatTextHelper textHelper;
    public final BookRequest inputHelper;

    public AutoCompleteTextField(Context context, AttributeSet attrs) {
        // bootstrap is a static call, so it can run on the context before the superclass
        // constructor.
        super(bootstrap(context), attrs, R.attr.autoCompleteTextViewStyle);

        ThemeHelper.applyTheme(this, getContext());

        // Index 0 is popupBackground, the only attribute in POPUP_BACKGROUND_ATTRS. The drop-down
        // background is set only when a value is given.
        ValueHolder a = ValueHolder.obtainStyledAttributes(getContext(), attrs,
                POPUP_BACKGROUND_ATTRS, R.attr.autoCompleteTextViewStyle);
        if (((TypedArray) a.extra).hasValue(0)) {
            setDropDownBackgroundDrawable(a.getDrawable(0));
        }
        a.recycle();

        backgroundHelper = new AppCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, R.attr.autoCompleteTextViewStyle);

        textHelper = new AppCompatTextHelper(this);
        textHelper.loadFromAttributes(attrs, R.attr.autoCompleteTextViewStyle);
        textHelper.applyCompoundDrawablesTints();

        inputHelper = new BookRequest(this, 2);
        inputHelper.loadFromAttributes(attrs, R.attr.autoCompleteTextViewStyle);

        // Focus, click and input-type state is captured before the listener changes.
        KeyListener existing = getKeyListener();
        // Numeric key listeners are left unwrapped.
        if (!(existing instanceof NumberKeyListener)) {
            boolean focusable = isFocusable();
            boolean clickable = isClickable();
            boolean longClickable = isLongClickable();
            int inputType = getInputType();
            KeyListener wrapped = inputHelper.wrapKeyListener(existing);
            // When wrapping returns the same listener, nothing is replaced and the saved state is
            // not reapplied.
            if (wrapped != existing) {
                super.setKeyListener(wrapped);
                // Restore sub-attrs that setKeyListener would have cleared.
                setRawInputType(inputType);
                setFocusable(focusable);
                setClickable(clickable);
                setLongClickable(longClickable);
            }
        }
    }

    // Runs the compat bootstrap on the context before the view itself is constructed.
    private static Context bootstrap(Context context) {
        CompatBootstrap.init(context);
        return context;
    }

    @Override
    public final void setDropDownBackgroundResource(int id) {
        setDropDownBackgroundDrawable(AppCompatHelper.getDrawable(getContext(), id));
    }

    @Override
    public final void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

        // These overrides can run from the superclass constructor before the helper fields are
        // assigned, so each helper is null-checked.
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public final void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);

        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundDrawable();
        }
    }

    /**
     * Tints depend on drawable state, so background and compound tints are both reapplied on every
     * state change.
     */
    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();

        if (backgroundHelper != null) {
            backgroundHelper.applyTint();
        }

        if (textHelper != null) {
            textHelper.applyCompoundDrawablesTints();
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);

        if (textHelper != null) {
            textHelper.onSetTextAppearance(context, resId);
        }
    }

    /**
     * The connection is bound to outAttrs before it is wrapped, and only the wrapped one is
     * returned.
     */
    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        AppCompatHelper.bindInputConnection(outAttrs, ic, this);
        return inputHelper.wrapInputConnection(ic);
    }

    /**
     * Any listener set later is wrapped the same way as the one from attributes.
     */
    @Override
    public final void setKeyListener(KeyListener keyListener) {
        super.setKeyListener(inputHelper.wrapKeyListener(keyListener));
    }

    /**
     * Compound tints are reapplied whenever drawables are replaced, through both the absolute and
     * the relative setter.
     */
    @Override
    public final void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);

        if (textHelper != null) {
            textHelper.applyCompoundDrawablesTints();
        }
    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);

        if (textHelper != null) {
            textHelper.applyCompoundDrawablesTints();
        }
    }
}
