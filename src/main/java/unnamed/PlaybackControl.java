/*
 * Two-method contract for starting and pausing playback.
 */
package unnamed;

public interface PlaybackControl {
	void play();
	void pause();
}
