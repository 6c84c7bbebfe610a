/*
 * Immutable holder of two int values, first and second.
 */
package unnamed;

public final class IntPair implements PairBase {
	public final int first;
	public final int second;
	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
