/*
 * Mutable flags and a position for one item, with no behaviour.
 */
package unnamed;

public final class ItemFlags
{
  public boolean selected;
public boolean expanded;
public boolean pinned;
public int index;
}
