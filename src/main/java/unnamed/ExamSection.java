/*
 * Grader fills one of these per section in its JSON. The section does not hold its questions: they
 * sit in Grader's flat list, and each one points back here.
 */
package unnamed;

import java.util.ArrayList;

/** A section of an exam: heading, instructions, an optional reading passage, and its questions. */
public final class ExamSection {
    public Object id;
    public Object heading;
    public Object instructions;
    public Object note;
    public Object passageTitle;
    /** The passage's lines (Strings); empty when the section has none. */
    public final ArrayList passage = new ArrayList();
}
