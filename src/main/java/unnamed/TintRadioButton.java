/*
 * A RadioButton that routes its button drawable, background, compound drawables, caps and input
 * filters through helper objects, each loaded from the view's attributes with radioButtonStyle as
 * the default style. The constructor builds the button, background-tint and text helpers and has
 * each read the same attribute set. Later setters call super first and then forward to the
 * matching helper. The overrides null-check the helpers because the superclass constructor can
 * call them before these fields are assigned, and the emoji helper is created by whichever method
 * needs it first.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvonex.bookee.R;

public class TintRadioButton extends RadioButton {
    public final BackgroundHelper backgroundHelper;
    public final AppCompatBackgroundHelper backgroundTintHelper;
    public final AppCompatTextHelper textHelper;
    public EmojiHelper emojiHelper;

    public TintRadioButton(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.radioButtonStyle);
        CompatBootstrap.verify(context);
        ThemeHelper.checkTheme(this, getContext());
        BackgroundHelper backgroundHelper = new BackgroundHelper(this);
        this.backgroundHelper = backgroundHelper;
        backgroundHelper.loadFromAttributes(attributeSet, R.attr.radioButtonStyle);
        AppCompatBackgroundHelper compatBackgroundHelper = new AppCompatBackgroundHelper(this);
        this.backgroundTintHelper = compatBackgroundHelper;
        compatBackgroundHelper.loadFromAttributes(attributeSet, R.attr.radioButtonStyle);
        AppCompatTextHelper textHelper = new AppCompatTextHelper(this);
        this.textHelper = textHelper;
        textHelper.loadFromAttributes(attributeSet, R.attr.radioButtonStyle);
        // Checked because setAllCaps or setFilters may already have created the helper before this
        // constructor body ran.
        if (this.emojiHelper == null) {
            this.emojiHelper = new EmojiHelper(this);
        }
        this.emojiHelper.loadFromAttributes(attributeSet, R.attr.radioButtonStyle);
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        if (this.emojiHelper == null) {
            this.emojiHelper = new EmojiHelper(this);
        }
        this.emojiHelper.setAllCaps(allCaps);
    }

    @Override
    public final void setFilters(InputFilter[] inputFilterArr) {
        if (this.emojiHelper == null) {
            this.emojiHelper = new EmojiHelper(this);
        }
        // Whatever filter array the emoji helper builds from the given one is what gets installed,
        // not the array passed in.
        super.setFilters(((ResourceUtil) ((EmojiTextHelper) this.emojiHelper.emojiTextHelper).impl).getFilters(inputFilterArr));
    }

    @Override
    public final void setButtonDrawable(@Nullable Drawable drawable) {
        super.setButtonDrawable(drawable);
        BackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            // If applyButtonTint sets the button drawable again, that nested call sees the flag,
            // only clears it and does not apply the tint a second time.
            if (backgroundHelper.skipNextApply) {
                backgroundHelper.skipNextApply = false;
            } else {
                backgroundHelper.skipNextApply = true;
                backgroundHelper.applyButtonTint();
            }
        }
    }

    @Override
    public final void setButtonDrawable(int i) {
        // Resource ids are resolved through AppCompatHelper and sent to the Drawable overload, so
        // the tint logic runs on this path too.
        setButtonDrawable(AppCompatHelper.getDrawable(getContext(), i));
    }

    @Override
    public final int getCompoundPaddingLeft() {
        int compoundPaddingLeft = super.getCompoundPaddingLeft();
        return compoundPaddingLeft;
    }

    @Override
    public final void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        AppCompatBackgroundHelper appCompatBackgroundHelper = this.backgroundTintHelper;
        if (appCompatBackgroundHelper != null) {
            // A new background drawable is reported to the tint helper after the superclass has
            // installed it.
            appCompatBackgroundHelper.onSetBackgroundDrawable();
        }
    }

    @Override
    public final void setBackgroundResource(int i) {
        super.setBackgroundResource(i);
        AppCompatBackgroundHelper appCompatBackgroundHelper = this.backgroundTintHelper;
        if (appCompatBackgroundHelper != null) {
            appCompatBackgroundHelper.onSetBackgroundResource(i);
        }
    }

    @Override
    public final void drawableStateChanged() {
        // Tints are reapplied on every drawable state change, such as checked or pressed, so
        // state-dependent tints follow the new state.
        super.drawableStateChanged();
        AppCompatBackgroundHelper appCompatBackgroundHelper = this.backgroundTintHelper;
        if (appCompatBackgroundHelper != null) {
            appCompatBackgroundHelper.applyTint();
        }
        AppCompatTextHelper appCompatTextHelper = this.textHelper;
        if (appCompatTextHelper != null) {
            appCompatTextHelper.applyCompoundDrawablesTints();
        }
    }

    @Override
    public final void setCompoundDrawables(@Nullable Drawable drawable, @Nullable Drawable drawable2, @Nullable Drawable drawable3, @Nullable Drawable drawable4) {
        // Compound drawables are retinted whenever they are replaced, in both this setter and the
        // relative one below.
        super.setCompoundDrawables(drawable, drawable2, drawable3, drawable4);
        AppCompatTextHelper appCompatTextHelper = this.textHelper;
        if (appCompatTextHelper != null) {
            appCompatTextHelper.applyCompoundDrawablesTints();
        }
    }

    @Override
    public final void setCompoundDrawablesRelative(@Nullable Drawable drawable, @Nullable Drawable drawable2, @Nullable Drawable drawable3, @Nullable Drawable drawable4) {
        super.setCompoundDrawablesRelative(drawable, drawable2, drawable3, drawable4);
        AppCompatTextHelper appCompatTextHelper = this.textHelper;
        if (appCompatTextHelper != null) {
            appCompatTextHelper.applyCompoundDrawablesTints();
        }
    }
}
