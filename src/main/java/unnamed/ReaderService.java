/*
 * Abstract Android Service base that defines only an idle-state constant of zero.
 */
package unnamed;

import android.app.Service;

public abstract class ReaderService extends Service {
	public static final int STATE_IDLE = 0;
}
