/*
 * Relays start and end changes at an index to TouchHandles' static handlers, always passing the
 * host given at construction.
 */
package unnamed;

public final class HandleMoveCallback extends HostHelper {
	public final TouchHandles host;

	public HandleMoveCallback(TouchHandles host) {
		super(5, host);
		this.host = host;
	}

	@Override
	public final void onStartChanged(int index) {
		TouchHandles.handleStartChanged(host, index);
	}

	@Override
	public final void onEndChanged(int index) {
		TouchHandles.handleEndChanged(host, index);
	}
}
