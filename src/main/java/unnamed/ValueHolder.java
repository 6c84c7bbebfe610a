package unnamed;

/**
 * Holds one ActionMenuItem through a getter and setter pair.
 */
public interface ValueHolder
{
  ActionMenuItem getValue();
  void setValue(ActionMenuItem argHolder);
}
