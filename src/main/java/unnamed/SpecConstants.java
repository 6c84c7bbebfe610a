/*
 * Holds four shared StyleSpec instances built once when the class loads: one with no
 * CalendarItemStyle and one with CalendarItemStyle.FIRST, each in an unflipped (false) and a
 * flipped (true) form.
 */
package unnamed;

public abstract class SpecConstants
{
	public final static StyleSpec defaultSpec;
	public final static StyleSpec defaultSpecFlipped;

	static
	{
		defaultSpec = new StyleSpec((CalendarItemStyle)null, false);
		defaultSpecFlipped = new StyleSpec((CalendarItemStyle)null, true);
	}

	public final static StyleSpec primarySpec;
	public final static StyleSpec primarySpecFlipped;

	static
	{
		CalendarItemStyle first = CalendarItemStyle.FIRST;
		primarySpec = new StyleSpec(first, false);
		primarySpecFlipped = new StyleSpec(first, true);
	}
}
