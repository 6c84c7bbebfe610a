package unnamed;

public abstract class ParentNode extends ConstraintWidget2
{
    /**
     * Starts with four slots and a count of zero.
     */
    public ConstraintWidget2[] children = new ConstraintWidget2[4];
    public int childCount = 0;

    public void onPrepare() {
        // does nothing
    }
}
