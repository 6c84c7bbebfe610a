/*
 * Builds a saved-state Bundle, chosen by kind. Kind 0 returns an empty bundle after calling
 * getDelegate on the activity. Kind 1 waits until the fragment manager has no pending work, sends
 * ON_STOP to the activity's lifecycle, and stores the manager's state under
 * "android:support:fragments" when that state is not null. Any other kind stores the owner's
 * class-name set as "classes_to_restore". The Registry constructor uses kind 2 with an empty set
 * and registers itself as "androidx.savedstate.Restarter".
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class StateBundleProvider implements BundleSource {
	public final int kind;
	public final Object owner;
	@Override
	public final Bundle saveState() {
		switch (this.kind) {
			case 0:
				Bundle bundle = new Bundle();
				((BaseActivity) this.owner).getDelegate();
				return bundle;
			case 1:
				Bundle bundle2 = new Bundle();
				BaseActivity baseActivity = (BaseActivity) this.owner;
				HostHelper holder;
				// repeat while the fragment manager still reports pending work
				do {
					holder = baseActivity.holder;
				} while (BaseActivity.hasPending(((FragmentHost) holder.host).manager));
				// ON_STOP goes out only after pending work is drained and before the fragment
				// state is saved.
				baseActivity.lifecycle.handleEvent(LifecycleEvent.ON_STOP);
				QuizProgress saveAllState = ((FragmentHost) holder.host).manager.saveState();
				if (saveAllState != null) {
					bundle2.putParcelable("android:support:fragments", saveAllState);
				}
				return bundle2;
			default:
				Bundle outBundle = new Bundle();
				ArrayList classes = new ArrayList((LinkedHashSet) this.owner);
				outBundle.putStringArrayList("classes_to_restore", classes);
				return outBundle;
		}
	}
	public StateBundleProvider(BaseActivity host, int kind) {
		this.kind = kind;
        this.owner = host;
	}
	public StateBundleProvider(Registry registry) {
        this.kind = 2;
        this.owner = new LinkedHashSet();
		registry.register("androidx.savedstate.Restarter", this);
	}
}
