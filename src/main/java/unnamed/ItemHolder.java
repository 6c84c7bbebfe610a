/*
 * Abstract ViewHolderBase subtype that only forwards its item view upward.
 */
package unnamed;

import android.view.View;

public abstract class ItemHolder extends ViewHolderBase {
	public ItemHolder(View view) {
		super(view);
	}
}
