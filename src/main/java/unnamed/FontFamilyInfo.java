package unnamed;

/** A font family that a typeface is made from (see ViewUtils.createFromFamily). */
public class FontFamilyInfo {
}
