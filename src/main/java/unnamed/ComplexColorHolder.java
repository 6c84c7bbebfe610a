/*
 * Holds one resolved colour value; shader and colorStateList are fixed, while color stays mutable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Shader;

/** A colour attribute's value: a shader, a colour state list or a plain colour. */
public final class ComplexColorHolder {
    public final Shader shader;
    public final ColorStateList colorStateList;
    public int color;

    public ComplexColorHolder(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    /** Reads a colour resource (a plain colour or a selector) in the theme. */
    public static ComplexColorHolder inflate(Resources resources, int resId, Resources.Theme theme) {
        // Resolves both a single colour and a selector resource against the theme; a missing id
        // throws Resources.NotFoundException.
        ColorStateList list = resources.getColorStateList(resId, theme);
        // inflate never sets a shader; color is the list's default, which is the colour used when
        // no particular state matches.
        return new ComplexColorHolder(null, list, list.getDefaultColor());
    }
}
