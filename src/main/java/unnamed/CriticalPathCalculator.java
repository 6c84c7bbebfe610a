package unnamed;

import java.util.ArrayList;

public final class CriticalPathCalculator {
    public ArrayList nodes;
    public WidgetRun root;

    /**
     * Furthest position reachable from this anchor placed at position. It follows dependents in other
     * runs with their margins; same-run dependents are skipped. From a run's start it also crosses
     * the run to its end. For example, position 0, wrapSize 100 and end margin 8 give at least 92. Chain
     * segments return position unchanged. Dependencies must not form a cycle.
     */
    public static long computeLatestTime(ResolutionAnchor anchor, long position) {
        WidgetRun run = anchor.run;
        if (run instanceof ChainSegment) {
            return position;
        }
        int n = anchor.dependents.size();
        long best = position;
        for (int i = 0; i < n; ++i) {
            Resolvable target = (Resolvable)anchor.dependents.get(i);
            if (!(target instanceof ResolutionAnchor) || ((ResolutionAnchor)target).run == run) continue;
            long next = ((ResolutionAnchor)target).margin + position;
            best = Math.max(best, CriticalPathCalculator.computeLatestTime((ResolutionAnchor)target, next));
        }
        if (anchor == run.startAnchor) {
            long size = run.dimension.wrapValue;
            ResolutionAnchor end = run.endAnchor;
            long next = position + size;
            return Math.max(Math.max(best, CriticalPathCalculator.computeLatestTime(end, next)), next - end.margin);
        }
        return best;
    }

    /**
     * Mirror of computeLatestTime: the smallest position, walking from a run's end back across its
     * size. For example, position 100, wrapSize 100 and start margin 8 give at most -8.
     */
    public static long computeEarliestTime(ResolutionAnchor anchor, long position) {
        WidgetRun run = anchor.run;
        if (run instanceof ChainSegment) {
            return position;
        }
        int n = anchor.dependents.size();
        long best = position;
        for (int i = 0; i < n; ++i) {
            Resolvable target = (Resolvable)anchor.dependents.get(i);
            if (!(target instanceof ResolutionAnchor) || ((ResolutionAnchor)target).run == run) continue;
            long next = ((ResolutionAnchor)target).margin + position;
            best = Math.min(best, CriticalPathCalculator.computeEarliestTime((ResolutionAnchor)target, next));
        }
        if (anchor == run.endAnchor) {
            long size = run.dimension.wrapValue;
            ResolutionAnchor start = run.startAnchor;
            long next = position - size;
            return Math.min(Math.min(best, CriticalPathCalculator.computeEarliestTime(start, next)), next - start.margin);
        }
        return best;
    }
}
