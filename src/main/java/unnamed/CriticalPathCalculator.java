package unnamed;

import java.util.ArrayList;

public final class CriticalPathCalculator {
    public ArrayList nodes;
    public WidgetRun root;

    /**
     * Furthest position reachable from this anchor placed at l. It follows dependents in other
     * runs with their margins; same-run dependents are skipped. From a run's start it also crosses
     * the run to its end. For example, l 0, wrapSize 100 and end margin 8 give at least 92. Chain
     * segments return l unchanged. Dependencies must not form a cycle.
     */
    public static long computeLatestTime(ResolutionAnchor anchor, long l) {
        WidgetRun run = anchor.run;
        if (run instanceof ChainSegment) {
            return l;
        }
        int n = anchor.dependents.size();
        long l3 = l;
        for (int i = 0; i < n; ++i) {
            Resolvable target = (Resolvable)anchor.dependents.get(i);
            if (!(target instanceof ResolutionAnchor) || ((ResolutionAnchor)target).run == run) continue;
            long l2 = ((ResolutionAnchor)target).margin + l;
            l3 = Math.max(l3, CriticalPathCalculator.computeLatestTime((ResolutionAnchor)target, l2));
        }
        if (anchor == run.startAnchor) {
            long size = run.dimension.wrapValue;
            ResolutionAnchor end = run.endAnchor;
            long l2 = l + size;
            return Math.max(Math.max(l3, CriticalPathCalculator.computeLatestTime(end, l2)), l2 - end.margin);
        }
        return l3;
    }

    /**
     * Mirror of computeLatestTime: the smallest position, walking from a run's end back across its
     * size. For example, l 100, wrapSize 100 and start margin 8 give at most -8.
     */
    public static long computeEarliestTime(ResolutionAnchor anchor, long l) {
        WidgetRun run = anchor.run;
        if (run instanceof ChainSegment) {
            return l;
        }
        int n = anchor.dependents.size();
        long l3 = l;
        for (int i = 0; i < n; ++i) {
            Resolvable target = (Resolvable)anchor.dependents.get(i);
            if (!(target instanceof ResolutionAnchor) || ((ResolutionAnchor)target).run == run) continue;
            long l2 = ((ResolutionAnchor)target).margin + l;
            l3 = Math.min(l3, CriticalPathCalculator.computeEarliestTime((ResolutionAnchor)target, l2));
        }
        if (anchor == run.endAnchor) {
            long size = run.dimension.wrapValue;
            ResolutionAnchor start = run.startAnchor;
            long l2 = l - size;
            return Math.min(Math.min(l3, CriticalPathCalculator.computeEarliestTime(start, l2)), l2 - start.margin);
        }
        return l3;
    }
}
