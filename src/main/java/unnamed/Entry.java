package unnamed;

/** One entry of a list of states that a helper is made with. */
public class Entry {
}
