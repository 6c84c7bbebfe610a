package unnamed;

/** A sheet's behaviour, which its drag callback moves. */
public interface SheetOwner {
}
