package unnamed;

/**
 * Static tables of attribute resource ids in public int arrays, where each array lists its ids in
 * ascending order. The class is abstract and has no instance members, so only the arrays are used.
 */
public abstract class ThemeAttrs {
   public static final int[] buttonAttrs = new int[]{16843173, 16843551, 16844359, 2130903084, 2130903628};
   public static final int[] checkableAttrs = new int[]{2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538};
   public static final int[] textAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903530, 2130903539, 2130903540, 2130903541, 2130904181};
   public static final int[] layoutAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
   public static final int[] viewAttrs = new int[]{16843173, 16844052};
}
