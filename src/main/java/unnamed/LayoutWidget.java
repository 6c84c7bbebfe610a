/*
 * Plain mutable fields of a constraint widget. Defaults are percents of 1 and center biases of
 * 0.5, which is centered; ratio and size limits start at 0.
 */
package unnamed;

/**
 * A widget of a constraint layout: its size limits, bias, ratio and percent, and one run per
 * orientation.
 */
public class LayoutWidget {
    public LayoutWidget parent;
    public WidgetRun horizontalRun;
    public WidgetRun verticalRun;
    public float horizontalPercent = 1.0f;
    public float verticalPercent = 1.0f;
    public float dimensionRatio;
    public float horizontalCenterBias = 0.5f;
    public float verticalCenterBias = 0.5f;
    public int minWidth;
    public int maxWidth;
    public int minHeight;
    public int maxHeight;
}
