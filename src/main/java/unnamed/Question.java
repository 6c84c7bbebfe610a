/*
 * Plain data for one exam question. Answer fields of the other types keep their defaults: empty
 * lists, false, 0, and an empty matchCorrect.
 */
package unnamed;

import java.util.ArrayList;

/** One exam question. type is tf, mcq, fill or match; only the fields of its type are used. */
public final class Question {
    public String id;
    public String type;
    public double points;
    public String prompt;
    public String explanation;
    public ExamSection section;
    /** tf: whether the statement is true. */
    public boolean answerTrue;
    /** mcq: the options and the index of the right one. */
    public final ArrayList options = new ArrayList();
    public int correctIndex;
    /** fill: every accepted answer. */
    public final ArrayList fillAnswers = new ArrayList();
    /** match: the statements, the choices, and for each statement the index of its choice. */
    public final ArrayList matchLeft = new ArrayList();
    public final ArrayList matchRight = new ArrayList();
    /**
     * Starts as an empty array rather than null.
     */
    public int[] matchCorrect = new int[0];
}
