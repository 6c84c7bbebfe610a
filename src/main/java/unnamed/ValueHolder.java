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

  /** The styled attributes of a view: the typed array is the extra value. */
  public static ValueHolder obtainStyledAttributes(android.content.Context context, android.util.AttributeSet attrs, int[] styleable, int defStyleAttr)
  {
    ValueHolder holder = new ValueHolder(0);
    holder.extra = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0);
    return holder;
  }

  public android.graphics.drawable.Drawable getDrawable(int index)
  {
    return ((android.content.res.TypedArray) extra).getDrawable(index);
  }

  public android.content.res.ColorStateList getColorStateList(int index)
  {
    return ((android.content.res.TypedArray) extra).getColorStateList(index);
  }

  public void recycle()
  {
    ((android.content.res.TypedArray) extra).recycle();
  }
}
