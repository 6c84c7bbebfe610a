/*
 * Holds one sense's pos and gloss strings and its ex list.
 */
package unnamed;

import java.util.ArrayList;

/** One English sense of a dictionary entry. */
public final class Sense {
    public String pos;
    public String gloss;
    public ArrayList<String> ex;
}
