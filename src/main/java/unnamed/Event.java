package unnamed;

/**
 * An event handed to an EventHandler; its kinds add their own data.
 */
public class Event {
}
