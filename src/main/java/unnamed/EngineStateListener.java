package unnamed;

/**
 * Marks a screen that shows engine packs. EnginePackManager keeps such screens in its listeners
 * while they are visible; MaintenanceTask refreshes them after each change of a pack's state.
 */
public interface EngineStateListener {
}
