/*
 * Holds one shared array of attribute ids whose order fixes each entry's index.
 */
package unnamed;

public abstract class StyleableAttrs {
	public static final int[]  STYLEABLE_ATTRS = new int[]{
	  16842948, 16842987, 16842993, 2130903490, 2130903491, 2130903492, 2130903493,
	  2130903494, 2130903638, 2130903916, 2130903970, 2130903976
	};
}
