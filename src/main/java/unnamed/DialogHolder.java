package unnamed;

/** Told when a message queue has work to run. */
public interface DialogHolder {
}
