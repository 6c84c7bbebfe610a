/*
 * Holds color-adaptation parameters, with one shared DEFAULT instance derived in the static
 * initializer from AppCompatHelper's white point, color matrix and default luminance. The
 * constructor only stores values; all derivation happens in the static block, where each step
 * feeds the next.
 */
package unnamed;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;

    /** Viewing condition parameters, computed once from the default white point and luminance. */
    public final float backgroundRatio, achromaticWhite, brightnessInduction, brightnessInductionBase, surroundImpact,
            chromaticInduction, adaptingLuminance, adaptingLuminanceRoot, baseExponential;
    /**
     * Per-channel scale factors; the array reference is stored as given.
     */
    public final float[] rgbScaling;

    public ViewingConditions(float backgroundRatio, float achromaticWhite, float brightnessInduction,
                      float brightnessInductionBase, float surroundImpact, float chromaticInduction,
                      float[] rgbScaling, float adaptingLuminance, float adaptingLuminanceRoot,
                      float baseExponential) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticWhite = achromaticWhite;
        this.brightnessInduction = brightnessInduction;
        this.brightnessInductionBase = brightnessInductionBase;
        this.surroundImpact = surroundImpact;
        this.chromaticInduction = chromaticInduction;
        this.rgbScaling = rgbScaling;
        this.adaptingLuminance = adaptingLuminance;
        this.adaptingLuminanceRoot = adaptingLuminanceRoot;
        this.baseExponential = baseExponential;
    }

    static {
        float[] whitePoint = AppCompatHelper.whitePoint;
        float adaptingLuminance = (float) (AppCompatHelper.defaultLuminance() * 63.66197723675813 / 100.0);
        float[][] colorMatrix = AppCompatHelper.colorMatrix;
        // white point transformed by the color matrix
        float[] rgbW = {
                colorMatrix[0][0] * whitePoint[0] + colorMatrix[0][1] * whitePoint[1]
                        + colorMatrix[0][2] * whitePoint[2],
                colorMatrix[1][0] * whitePoint[0] + colorMatrix[1][1] * whitePoint[1]
                        + colorMatrix[1][2] * whitePoint[2],
                colorMatrix[2][0] * whitePoint[0] + colorMatrix[2][1] * whitePoint[1]
                        + colorMatrix[2][2] * whitePoint[2]
        };
        // Both operands are constants, so surroundImpact is always 0.69f.
        float surroundImpact = 1.0f >= 0.9 ? 0.69f : 0.655f;
        // Discount factor from adapting luminance, clamped to 0..1; at 1 each channel is scaled
        // fully by 100/rgbW, at 0 the scaling is 1 and leaves the channel unchanged.
        float discount =
                (1.0f - (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
        if (discount > 1.0) {
            discount = 1.0f;
        } else if (discount < 0.0) {
            discount = 0.0f;
        }
        float[] rgbScaling = {
                100.0f / rgbW[0] * discount + 1.0f - discount,
                100.0f / rgbW[1] * discount + 1.0f - discount,
                100.0f / rgbW[2] * discount + 1.0f - discount
        };
        // With k = 1/(5L+1), the result is 0.1 times (1 - k^4) squared times the cube root of 5L,
        // plus k^4 times L; at L = 0, k = 1 and the result is 0.
        float luminosityFactor = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float luminosityFactor4 = luminosityFactor * luminosityFactor * luminosityFactor * luminosityFactor;
        float complement = 1.0f - luminosityFactor4;
        float adaptingLuminanceTristimulus =
                0.1f * complement * complement * (float) Math.cbrt(adaptingLuminance * 5.0)
                        + luminosityFactor4 * adaptingLuminance;
        // Ratio of default luminance to the white point's second component; it drives
        // baseExponential and brightnessInduction, which is 0.725 at a ratio of 1.
        float backgroundRatio = AppCompatHelper.defaultLuminance() / whitePoint[1];
        float baseExponential = (float) Math.sqrt(backgroundRatio) + 1.48f;
        float brightnessInduction = 0.725f / (float) Math.pow(backgroundRatio, 0.2);
        // Each channel's scaled white response is raised to 0.42, then compressed by
        // 400c/(c+27.13), which approaches 400 for large c and equals 200 at c = 27.13.
        float[] rgbCoeffs = {
                (float)
                        Math.pow(
                                rgbScaling[0] * adaptingLuminanceTristimulus * rgbW[0] / 100.0, 0.42),
                (float)
                        Math.pow(
                                rgbScaling[1] * adaptingLuminanceTristimulus * rgbW[1] / 100.0, 0.42),
                (float)
                        Math.pow(
                                rgbScaling[2] * adaptingLuminanceTristimulus * rgbW[2] / 100.0, 0.42)
        };
        float[] rgbA = {
                400.0f * rgbCoeffs[0] / (rgbCoeffs[0] + 27.13f),
                400.0f * rgbCoeffs[1] / (rgbCoeffs[1] + 27.13f),
                400.0f * rgbCoeffs[2] / (rgbCoeffs[2] + 27.13f)
        };
        // Weighted channel sum with weights 2, 1 and 0.05, scaled by brightnessInduction.
        float achromaticWhite = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * brightnessInduction;
        // brightnessInduction fills both induction slots, chromaticInduction is 1, and the
        // adaptingLuminance field receives the derived tristimulus value with its fourth root, not
        // the raw adapting luminance.
        DEFAULT = new ViewingConditions(backgroundRatio, achromaticWhite, brightnessInduction, brightnessInduction,
                surroundImpact, 1.0f, rgbScaling, adaptingLuminanceTristimulus,
                (float) Math.pow(adaptingLuminanceTristimulus, 0.25), baseExponential);
    }
}
