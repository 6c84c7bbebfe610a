/*
 * Holds one orientation's layout resolution state for a widget: a Dimension plus start, end and
 * baseline ResolutionAnchor nodes owned by this run. Static helpers map a constraint's target onto
 * the anchors of the target widget's runs. connect and connectWithDimension wire anchors into a
 * dependency graph through targets and dependents. resolveCenter places a widget between two
 * resolved targets: it first derives the size by match-constraint mode when the behavior is 3,
 * then spreads the spare room by bias. clampDimension enforces the container's minimum and
 * maximum.
 */
package unnamed;

/**
 * Base for resolving one orientation of a widget: a size plus start and end anchors. Subclasses
 * supply the horizontal and vertical steps.
 */
public abstract class WidgetRun implements Resolvable {
  /**
   * Created in the constructor with this run as owner; its resolved flag and value decide whether
   * resolveCenter places the anchors at all.
   */
  public final Dimension dimension;
  public final ResolutionAnchor startAnchor;
  public final ResolutionAnchor endAnchor;
  // Read on vertical runs only: the baseline a widget's text sits on.
  public final ResolutionAnchor baselineAnchor = new ResolutionAnchor(this);
  /**
   * resolveCenter compares this with 3 to decide whether the size may be derived from the
   * constraints.
   */
  public int dimensionBehavior;
  /**
   * The widget whose sizes, percentages, ratio, center bias and min/max limits this run reads.
   */
  public LayoutWidget container;
  public CriticalPathCalculator parent;
  public boolean resolved;
  /**
   * Picks the sizing rule in resolveCenter: 0 fills the distance, 1 uses the wrap size, 2 takes a
   * percent of the parent, 3 follows the ratio.
   */
  public int matchConstraintMode;
  public int bias;

  public long getResolvedSize() {
    // Reports 0 until the dimension is resolved, so callers cannot tell "unresolved" from a
    // resolved size of 0.
    return this.dimension.resolved ? this.dimension.value : 0;
  }

  public int chainStyle;

  /**
   * The dimension and the start and end anchors are created here with this run as owner, so each
   * run has its own nodes.
   */
  public WidgetRun(LayoutWidget container) {
    this.dimension = new Dimension(this);
    this.bias = 0;
    this.resolved = false;
    this.startAnchor = new ResolutionAnchor(this);
    this.endAnchor = new ResolutionAnchor(this);
    this.chainStyle = 1;
    this.container = container;
  }

  public abstract boolean isComplete();

  public abstract void resolveHorizontal();

  public abstract void resolveVertical();

  public abstract void updateChildren();

  public static ResolutionAnchor getTargetAnchor(ConstraintAnchor anchor) {
    // Unconnected anchors yield null; values outside sides 1 to 5 yield null as well.
    if (anchor.target == null) return null;
    // ListUtils.getSide turns the target's type into a side number. Sides 1 and 3 read the
    // target's horizontal run; sides 2, 4 and 5 read its vertical run.
    var side = ListUtils.getSide(anchor.target.type);
    return switch (side) {
      case 1 -> anchor.target.owner.horizontalRun.startAnchor;
      case 2 -> anchor.target.owner.verticalRun.startAnchor;
      case 3 -> anchor.target.owner.horizontalRun.endAnchor;
      case 4 -> anchor.target.owner.verticalRun.endAnchor;
      case 5 -> anchor.target.owner.verticalRun.baselineAnchor;
      default -> null;
    };
  }

  /**
   * Both constraints are expected to have targets. Nothing changes unless both target anchors are
   * already resolved, so the call must be repeated once they are.
   */
  public final void resolveCenter(ConstraintAnchor start, ConstraintAnchor end, int orientation) {
    ResolutionAnchor startAnchor = WidgetRun.getTargetAnchor(start);
    ResolutionAnchor endAnchor = WidgetRun.getTargetAnchor(end);

    if (startAnchor.resolved && endAnchor.resolved) {
      // Margins push the start target forward and the end target back: start 0 and end 200 with
      // margins of 8 give 8 and 192, distance 184.
      int startOffset = startAnchor.resolvedOffset + start.getMargin();
      int endOffset = endAnchor.resolvedOffset - end.getMargin();
      int distance = endOffset - startOffset;
      // Only an unresolved size with behavior 3 is derived here; any other size is kept as it is.
      if (!this.dimension.resolved && this.dimensionBehavior == 3) {
        switch (this.matchConstraintMode) {
          case 0:
            // Mode 0 fills the whole distance, then clamps it to the container's min and max.
            this.dimension.setValue(this.clampDimension(distance, orientation));
            break;
          case 1:
            // Wrap size, clamped, but never more than the room between anchors: wrap 120 with
            // distance 100 gives 100.
            this.dimension.setValue(Math.min(this.clampDimension(this.dimension.wrapValue, orientation), distance));
            break;
          case 2: {
            // With no parent, or with the parent's size still unresolved, the size stays
            // unresolved and the placement below is skipped.
            if (this.container.parent != null) {
              var parentRun = orientation == 0 ? this.container.parent.horizontalRun : this.container.parent.verticalRun;
              if (parentRun.dimension.resolved) {
                var percent = orientation == 0 ? this.container.horizontalPercent : this.container.verticalPercent;
                // Adding 0.5 before truncating rounds: parent 301 at 0.25 gives 75.75, stored as
                // 75.
                this.dimension.setValue(this.clampDimension((int) ((float) parentRun.dimension.value * percent + 0.5f), orientation));
              }
            }
            break;
          }
          case 3: {
            WidgetRun horizontalRun = this.container.horizontalRun;
            WidgetRun verticalRun = this.container.verticalRun;
            // Skipped when both directions are ratio-constrained
            if (horizontalRun.dimensionBehavior != 3 || horizontalRun.matchConstraintMode != 3
                || verticalRun.dimensionBehavior != 3 || verticalRun.matchConstraintMode != 3) {
              // The ratio is applied to the other orientation's size: the height for a width run,
              // the width for a height run.
              Dimension otherDimension = (orientation == 0 ? verticalRun : horizontalRun).dimension;
              if (otherDimension.resolved) {
                float ratio = this.container.dimensionRatio;
                // Orientation 1 divides the other side by the ratio, orientation 0 multiplies:
                // ratio 2 turns width 100 into height 50.
                this.dimension.setValue(orientation == 1
                    ? (int) (otherDimension.value / ratio + 0.5f)
                    : (int) (ratio * otherDimension.value + 0.5f));
              }
            }
            break;
          }
        }
      }
      // If no mode produced a size, both anchors stay unresolved.
      if (this.dimension.resolved) {
        // An exact fit needs no bias; both anchors take the margin-adjusted offsets.
        if (this.dimension.value == distance) {
          this.startAnchor.resolve(startOffset);
          this.endAnchor.resolve(endOffset);
          return;
        }
        // The container's center bias for this orientation: 0 puts the widget at the start, 1 at
        // the end minus its size.
        float bias = (orientation == 0)
            ? this.container.horizontalCenterBias
            : this.container.verticalCenterBias;

        // Both sides target one anchor, so margins are dropped and the widget centres on it.
        if (startAnchor == endAnchor) {
          startOffset = startAnchor.resolvedOffset;
          endOffset = endAnchor.resolvedOffset;
          bias = 0.5f;
        }

        // Spare room times bias, rounded: start 0, end 100, size 60, bias 0.3 gives 12, and the
        // end becomes 72.
        this.startAnchor.resolve((int) (startOffset + 0.5f + (endOffset - startOffset - this.dimension.value) * bias));
        // The end always follows from the resolved start plus the size, so the two never disagree.
        this.endAnchor.resolve(this.startAnchor.resolvedOffset + this.dimension.value);
      }
    }
  }

  // Limits the size by the container's minimum and maximum for the orientation
  public final int clampDimension(int size, int orientation) {
    // The minimum is applied first, then the maximum when it is positive, so the maximum wins on a
    // conflict: min 50, max 40 and size 10 give 40.
    if (orientation == 0) {
      int max = this.container.maxWidth;
      int value = Math.max(this.container.minWidth, size);
      // A max of 0 or less means no upper limit.
      if (max > 0) value = Math.min(max, value);
      if (value != size) return value;
    } else {
      int max = this.container.maxHeight;
      int value = Math.max(this.container.minHeight, size);
      if (max > 0) value = Math.min(max, value);
      if (value != size) return value;
    }
    return size;
  }

  /**
   * Unlike getTargetAnchor, the caller's orientation picks which of the target widget's runs is
   * used.
   */
  public static ResolutionAnchor getTargetAnchorForSide(ConstraintAnchor anchor, int orientation) {
    if (anchor.target == null) return null;
    var run = (orientation == 0)
        ? anchor.target.owner.horizontalRun
        : anchor.target.owner.verticalRun;
    var side = ListUtils.getSide(anchor.target.type);
    return switch (side) {
      // The run comes from the orientation, not the side, so sides 1 and 2 both map to its start;
      // a baseline target yields null.
      case 1, 2 -> run.startAnchor;
      case 3, 4 -> run.endAnchor;
      default -> null;
    };
  }

  /**
   * The back link in dependents lets the end anchor reach start once it resolves.
   */
  public static void connect(ResolutionAnchor start, ResolutionAnchor end, int margin) {
    // end goes into start's targets and the margin is kept on start; the entry in end's dependents
    // is the reverse edge.
    start.targets.add(end);
    start.margin = margin;
    end.dependents.add(start);
  }

  /**
   * start's targets get end and this run's own dimension, while start keeps the passed dimension;
   * start is listed as a dependent of both end and the passed dimension.
   */
  public final void connectWithDimension(ResolutionAnchor start, ResolutionAnchor end, int margin, Dimension dimension) {
    start.targets.add(end);
    start.targets.add(this.dimension);
    start.type = margin;
    start.dimension = dimension;
    end.dependents.add(start);
    dimension.dependents.add(start);
  }
}
