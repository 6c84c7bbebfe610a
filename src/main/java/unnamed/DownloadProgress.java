/*
 * Carries one download's state between threads: every field is volatile, so the main thread sees
 * the download thread's writes without locking.
 */
package unnamed;

/**
 * The state of one engine pack's download. status: 0 idle, 1 downloading, 2 installing, 3 failed
 * (error holds the message). The download thread writes it and the main thread reads it.
 */
public final class DownloadProgress {
    public volatile int status;
    public volatile long total;
    /**
     * Only the download thread adds to it, so its unlocked += cannot lose bytes.
     */
    public volatile long downloaded;
    public volatile String error;
    /** Set by cancel; the download thread stops at its next step and installs nothing. */
    public volatile boolean cancelled;

    public DownloadProgress(int status) {
        this.status = status;
    }
}
