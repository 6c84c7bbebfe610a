/*
 * Mutable float x/y pair; neither constructor sets a field, so both start at 0.
 */
package unnamed;

public final class FloatPoint {
	public FloatPoint() {}

	public FloatPoint(int kind) {}
	
	public float x;
	public float y;
}
