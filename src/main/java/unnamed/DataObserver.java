package unnamed;

/** Told when observed data changes. */
public interface DataObserver {
}
