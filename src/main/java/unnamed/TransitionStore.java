package unnamed;

import java.util.HashMap;

/**
 * A map kept by a transition helper or a parcel writer: running transitions by scene root,
 * cached values by name.
 */
public class TransitionStore extends HashMap<Object, Object> {
}
