/*
 * A plain record of one attempt's columns with no behaviour of its own; code that reads or writes
 * exam_attempts fills and reads it field by field.
 */
package unnamed;

/** One finished exam attempt, as stored in exam_attempts. */
public final class Attempt {
    public long id;
    public String exam;
    public int version;
    public long started;
    public long finished;
    public double score;
    public double max;
    public double pct;
    /** null when the attempt was scored without a pass mark. */
    public Integer passed;
    public String answers;
    public String result;
}
