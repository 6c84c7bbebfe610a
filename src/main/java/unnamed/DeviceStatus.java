package unnamed;

/**
 * One status entry, ordered by DescendingPriorityComparator.
 */
public class DeviceStatus {
    public int priority;
    public long id;
    public long timestamp;
}
