package unnamed;

import java.util.ArrayList;

/**
 * Holds a name, an extra value and a list of items (a dictionary entry: headword, translation,
 * senses).
 */
public class ValueHolder
{
  public String name;
  public Object extra;
  public final Object items;

  public ValueHolder(int capacity) { this.items = new ArrayList(capacity); }
}
