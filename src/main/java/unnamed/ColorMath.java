/*
 * Static colour helpers on packed ARGB ints: source-over compositing, alpha replacement and
 * conversion between sRGB and CIE XYZ. compositeOver works out the result alpha first, then blends
 * each colour channel through blendChannel. colorToXyz fills a per-thread buffer with X, Y and Z
 * on a 0..100 scale and returns Y as 0..1; xyzToColor takes the same 0..100 scale.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorMath {
	public static int compositeOver(int dstAndroidColor, int srcAndroidColor) {
		int srcA = Color.alpha(srcAndroidColor);
		int srcR = Color.red(srcAndroidColor);
		int srcG = Color.green(srcAndroidColor);
		int srcB = Color.blue(srcAndroidColor);

		int dstA = Color.alpha(dstAndroidColor);
		int dstR = Color.red(dstAndroidColor);
		int dstG = Color.green(dstAndroidColor);
		int dstB = Color.blue(dstAndroidColor);

		// Example: dstA 255 and srcA 128 give 255 - 0*127/255 = 255.
		int outA = 255 - (((255 - dstA) * (255 - srcA)) / 255);

		int r = blendChannel(dstR, dstA, srcR, srcA, outA);
		int g = blendChannel(dstG, dstA, srcG, srcA, outA);
		int b = blendChannel(dstB, dstA, srcB, srcA, outA);

		return Color.argb(outA, r, g, b);
	}

	public static int blendChannel(int dstC, int dstA, int srcC, int srcA, int outA) {
		// Both alphas at zero would divide by zero, so the channel is 0.
		if (outA == 0) {
			return 0;
		}
		// Example: opaque black under red 255 at alpha 128 gives (255*255*128 +
		// 127*0*255)/(255*255) = 128.
		int cOut = ((255 * srcC * srcA) + (255 - srcA) * (dstC * dstA)) / (255 * outA);
		return cOut;
	}

	public static int withAlpha(int color, int newAlpha) {
		if (newAlpha < 0 || newAlpha > 255) {
			throw new IllegalArgumentException("alpha must be between 0 and 255.");
		}
		// withAlpha(0xFF112233, 0x80) gives 0x80112233.
		return (newAlpha << 24) | (color & 0x00FFFFFF);
	}

	public static final ThreadLocal<double[]> xyzBuffer = new ThreadLocal<double[]>();

	public static double colorToXyz(int color) {
		// One buffer per thread, so concurrent calls do not share it; each call overwrites it.
		double[] outXyz = xyzBuffer.get();
		if (outXyz == null) { outXyz = new double[3]; xyzBuffer.set(outXyz); }
		if (outXyz.length != 3) {
			throw new IllegalArgumentException("outXyz must have a length of 3.");
		}

		int r8 = Color.red(color);
		int g8 = Color.green(color);
		int b8 = Color.blue(color);

		double r0 = r8 / 255.0, rLin = r0 < 0.04045 ? r0 / 12.92 : Math.pow((r0 + 0.055) / 1.055, 2.4);
		double g0 = g8 / 255.0, gLin = g0 < 0.04045 ? g0 / 12.92 : Math.pow((g0 + 0.055) / 1.055, 2.4);
		double b0 = b8 / 255.0, bLin = b0 < 0.04045 ? b0 / 12.92 : Math.pow((b0 + 0.055) / 1.055, 2.4);

		double x = 0.4124 * rLin + 0.3576 * gLin + 0.1805 * bLin;
		double y = 0.2126 * rLin + 0.7152 * gLin + 0.0722 * bLin;
		double z = 0.0193 * rLin + 0.1192 * gLin + 0.9505 * bLin;

		outXyz[0] = x * 100.0; 
		outXyz[1] = y * 100.0;
		outXyz[2] = z * 100.0;

		// White gives 0.2126 + 0.7152 + 0.0722 = 1.0; black gives 0.
		return outXyz[1] / 100.0;
	}

	public static int xyzToColor(double x, double y, double z) {
		double r = (3.2406 * x - 1.5372 * y - 0.4986 * z) / 100.0;
		double g = (-0.9689 * x + 1.8758 * y + 0.0415 * z) / 100.0;
		double b = (0.0557 * x - 0.2040 * y + 1.0570 * z) / 100.0;

		r = r > 0.0031308 ? 1.055 * Math.pow(r, 1.0/2.4) - 0.055 : 12.92 * r;
		g = g > 0.0031308 ? 1.055 * Math.pow(g, 1.0/2.4) - 0.055 : 12.92 * g;
		b = b > 0.0031308 ? 1.055 * Math.pow(b, 1.0/2.4) - 0.055 : 12.92 * b;

		// XYZ values outside the sRGB gamut can round outside 0..255, so they are clamped below.
		int rInt = (int) Math.round(r * 255.0);
		int gInt = (int) Math.round(g * 255.0);
		int bInt = (int) Math.round(b * 255.0);

		rInt = rInt < 0 ? 0 : (rInt > 255 ? 255 : rInt);
		gInt = gInt < 0 ? 0 : (gInt > 255 ? 255 : gInt);
		bInt = bInt < 0 ? 0 : (bInt > 255 ? 255 : bInt);

		// Color.rgb sets alpha to 255, so the result is always opaque.
		return Color.rgb(rInt, gInt, bInt);
	}
}
