package unnamed;

/** Shared defaults. */
public final class Defaults {
    /** The registry that a provider gives when it has none of its own; empty until entries are put in it. */
    public static final OrderedRegistry DEFAULT_REGISTRY = new OrderedRegistry() {
    };
}
