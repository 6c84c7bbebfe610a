/*
 * The interface a component implements to supply the Bundle recorded for it when state is saved.
 */
package unnamed;

import android.os.Bundle;

/** Gives the state to save under its key. */
public interface BundleSource {
    Bundle saveState();
}
