package unnamed;

/**
 * Drives a motion helper's view from the user's gesture.
 */
public class MotionController {
}
