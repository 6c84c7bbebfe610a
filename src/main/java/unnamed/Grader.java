/*
 * Parses an exam's JSON into its header fields, a list of ExamSection objects and one flat list of
 * Question objects, and gives static rules for checking and scoring answers. The constructor walks
 * the sections in order and appends their questions to the single list, and each question keeps a
 * reference to its section. isAnswered and score take a stored question and the answer kept for it
 * in the exam screen's answers map. score calls isAnswered first, so its casts only run on answers
 * of the kind that question type expects.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An exam as its book's exam.json holds it: title, description, version, time limit in minutes
 * ("time_limit_min", 0 for none), pass mark in percent ("pass_mark", -1 when absent) and sections
 * with their questions; and the scoring rules for each question type.
 */
public final class Grader {
    public final String examId;
    public final String title;
    public final String description;
    public final int version;
    public final int timeLimit;
    public final double passMark;
    public final ArrayList sections = new ArrayList();
    public final ArrayList questions = new ArrayList();

    public Grader(String examId, JSONObject json) {
        this.examId = examId;
        title = json.optString("title", examId);
        description = json.optString("description", "");
        version = json.optInt("version", 1);
        timeLimit = json.optInt("time_limit_min", 0);
        passMark = json.optDouble("pass_mark", -1);
        JSONArray sectionList = json.optJSONArray("sections");
        // A missing sections array, or a missing questions array inside a section, leaves the
        // matching list empty instead of failing.
        for (int s = 0; sectionList != null && s < sectionList.length(); s++) {
            JSONObject so = sectionList.optJSONObject(s);
            ExamSection section = new ExamSection();
            // Default section ids count from 1 by position, so the third section without an id
            // becomes s3.
            section.id = so.optString("id", "s" + (s + 1));
            section.heading = so.optString("heading", "");
            section.instructions = so.optString("instructions", "");
            section.note = so.optString("note", "");
            section.passageTitle = so.optString("passage_title", "");
            addAll(section.passage, so.optJSONArray("passage"));
            sections.add(section);
            JSONArray questionList = so.optJSONArray("questions");
            for (int i = 0; questionList != null && i < questionList.length(); i++) {
                JSONObject qo = questionList.optJSONObject(i);
                Question q = new Question();
                // Default question ids count across the whole exam, not per section: a question
                // without an id that follows five earlier questions gets q6.
                q.id = qo.optString("id", "q" + (questions.size() + 1));
                q.type = qo.optString("type", "");
                q.points = qo.optDouble("points", 1);
                q.prompt = qo.optString("prompt", "");
                q.explanation = qo.optString("explanation", "");
                q.section = section;
                // The answer key is read in several shapes, each kept for the type that uses it: a
                // boolean for tf, an int index for mcq (-1 when it is not a number), and below an
                // array for match or for a list of accepted answers.
                q.answerTrue = qo.optBoolean("answer");
                q.correctIndex = qo.optInt("answer", -1);
                addAll(q.options, qo.optJSONArray("options"));
                JSONArray accepted = qo.optJSONArray("answer");
                // A fill question whose answer is a single string gets it as its only accepted
                // answer; a missing key adds the empty string.
                if (accepted == null && "fill".equals(q.type)) q.fillAnswers.add(qo.optString("answer"));
                addAll(q.matchLeft, qo.optJSONArray("left"));
                addAll(q.matchRight, qo.optJSONArray("right"));
                // For match, the answer array gives, for each left row, the index of the right
                // item that belongs to it, and entries that are not numbers become -1. Any other
                // type with an array answer takes its items as accepted text answers.
                if ("match".equals(q.type) && accepted != null) {
                    q.matchCorrect = new int[accepted.length()];
                    for (int j = 0; j < accepted.length(); j++) q.matchCorrect[j] = accepted.optInt(j, -1);
                } else if (accepted != null) {
                    addAll(q.fillAnswers, accepted);
                }
                questions.add(q);
            }
        }
    }

    /**
     * Appends each item as a string. A null array adds nothing, so optional JSON keys need no
     * check.
     */
    static void addAll(ArrayList out, JSONArray items) {
        for (int i = 0; items != null && i < items.length(); i++) out.add(items.optString(i));
    }

    /** Whether an answer was given: a choice for tf and mcq, non-blank text, at least one match. */
    public static boolean isAnswered(Question q, Object given) {
        // An unknown type never counts as answered, so score gives it 0.
        switch (q.type) {
            case "tf": return given instanceof Boolean;
            // A negative index means no option was chosen.
            case "mcq": return given instanceof Number && ((Number) given).intValue() >= 0;
            case "fill": return given instanceof String && !((String) given).trim().isEmpty();
            case "match": {
                // A match answer counts once any row holds a pick of 0 or more; missing entries
                // and non-numbers read as -1.
                if (!(given instanceof JSONArray)) return false;
                for (int i = 0; i < ((JSONArray) given).length(); i++) {
                    if (((JSONArray) given).optInt(i, -1) >= 0) return true;
                }
                return false;
            }
            default: return false;
        }
    }

    /**
     * Points earned: all or nothing for tf, mcq and fill (typed text matches an accepted answer
     * trimmed and ignoring case); match earns its points in proportion to the rows matched right.
     */
    public static double score(Question q, Object given) {
        if (!isAnswered(q, given)) return 0;
        switch (q.type) {
            // The given Boolean is unboxed and compared with the parsed answer. Both true and
            // false are valid answers, since isAnswered only checks the type.
            case "tf": return (Boolean) given == q.answerTrue ? q.points : 0;
            case "mcq": return ((Number) given).intValue() == q.correctIndex ? q.points : 0;
            case "fill": {
                for (Object accepted : q.fillAnswers) {
                    // Both sides are trimmed and compared without case, so an accepted " Paris "
                    // earns the points for a typed "paris".
                    if (((String) accepted).trim().equalsIgnoreCase(((String) given).trim())) return q.points;
                }
                return 0;
            }
            case "match": {
                int right = 0;
                // Rows are compared up to the shorter of the left list and the answer key, so a
                // key shorter than the left list leaves the extra rows unscored.
                for (int i = 0; i < q.matchLeft.size() && i < q.matchCorrect.length; i++) {
                    if (((JSONArray) given).optInt(i, -1) == q.matchCorrect[i]) right++;
                }
                // The earned share is taken from all left rows. For example, 4 points over 4 rows
                // with 3 right gives 4 * 3 / 4 = 3.0, and since points is a double the division
                // keeps the fraction.
                return q.points * right / q.matchLeft.size();
            }
            default: return 0;
        }
    }
}
