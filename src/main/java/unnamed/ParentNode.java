/*
 * Layout widget with a child array of initial size four and a count of children.
 */
package unnamed;

public abstract class ParentNode extends LayoutWidget
{
    public LayoutWidget[] children = new LayoutWidget[4];
    public int childCount = 0;

    public void onPrepare() {
        // does nothing
    }
}
