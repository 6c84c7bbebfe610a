/*
 * A growable bit array kept as a chain of 64-bit words. Each node holds bits 0 to 63 in bits and
 * hands any higher index to next after subtracting 64. insert and remove shift every later bit by
 * one place, carrying bit 63 into or out of the next node's bit 0. countBefore counts the set bits
 * below an index.
 */
package unnamed;

/**
 * Dynamic array of bits, each bit can have true or false value
 */
public final class DynamicBitSet
{
  public long           bits = 0;
  public DynamicBitSet  next;

  public final void set(int index)
{
  if (index >= 64)
  {
    ensureNext ();
    this.next.set (index - 64);
  }
  else
  {
    this.bits |= 1L << index;
  }
}

public final void ensureNext ()
{
  if (this.next == null)
  {
    this.next = new DynamicBitSet ();
  }
}

  public final void clear(int index)
{
  if (index >= 64)
  {
    if (this.next != null)
    {
      this.next.clear (index - 64);
    }
  }
  else
  {
    this.bits &= ~(1L << index);
  }
}

  /**
   * Reading past the chain creates nodes through ensureNext, so get can also grow the chain.
   */
  public final boolean get(int index)
{
  if (index >= 64)
  {
    ensureNext ();
    return this.next.get (index - 64);
  }
  else
  {
    return (this.bits & (1L << index)) != 0;
  }
}

public final void clearAll ()
{
  this.bits = 0;

  if (this.next != null)
  {
    this.next.clearAll ();
  }
}

  public final void insert(int index, boolean value)
{
  if (index >= 64)
  {
    ensureNext ();
    this.next.insert (index - 64, value);
  }
  else
  {
    // The shift pushes bit 63 out, so it is saved first and inserted at the next node's bit 0.
    // E.g. bits 0b101 with insert(1, true): previous is 0b1, the upper part 0b100 shifts to
    // 0b1000, the result is 0b1001, and setting bit 1 gives 0b1011.
    boolean lastBitSet = (this.bits & Long.MIN_VALUE) != 0;

    long mask = (1L << index) - 1;
    long previous = this.bits & mask;
    long bitsCopy = this.bits + 0;

    bitsCopy = bitsCopy & ~(mask);
    bitsCopy = bitsCopy << 1;

    this.bits = previous | bitsCopy;

    if (value)
    {
      set (index);
    }
    else
    {
      clear (index);
    }

    if (lastBitSet || this.next != null)
    {
      ensureNext ();
      this.next.insert (0, lastBitSet);
    }
  }
}

public final boolean remove(int index)
{
  if (index >= 64)
  {
    ensureNext ();
    return this.next.remove (index - 64);
  }
  else
  {
    boolean wasSet = (this.bits & (1L << index)) != 0;

    long mask = 1L << index;
    this.bits &= ~(mask);

    mask -= 1;

    long previous = this.bits & mask;
    long bitsCopy = this.bits + 0;

    bitsCopy = bitsCopy & ~(mask);
    // Bits below index are masked out and the removed bit is already cleared, so bit 0 here is
    // zero. The rotation therefore acts as a shift that leaves bit 63 empty for the next node's
    // first bit.
    bitsCopy = Long.rotateRight (bitsCopy, 1);

    this.bits = previous | bitsCopy;

    if (this.next != null)
    {
      if (this.next.get (0))
      {
        set (63);
      }

      this.next.remove (0);
    }

    return wasSet;
  }
}

  public final int countBefore(int index)
{
  if (this.next == null)
  {
    if (index >= 64)
    {
      return Long.bitCount (this.bits);
    }

    long mask = (1L << index) - 1;
    return Long.bitCount (this.bits & mask);
  }
  else
  {
    if (index < 64)
    {
      long mask = (1L << index) - 1;
      return Long.bitCount (this.bits & mask);
    }

    return this.next.countBefore (index - 64) + Long.bitCount (this.bits);
  }
}

  @Override
final public String toString()
{
  if (this.next == null)
  {
    return Long.toBinaryString (this.bits);
  }

  return this.next.toString () + "xx" + Long.toBinaryString (this.bits);
}

}
