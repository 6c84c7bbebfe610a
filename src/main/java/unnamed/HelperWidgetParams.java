/*
 * Plain barrier settings that other code sets and reads, on top of LayoutWidget's own fields.
 */
package unnamed;

/**
 * The widget of a barrier helper: which side it takes, its margin and whether gone widgets count.
 */
public class HelperWidgetParams extends LayoutWidget {
    public int barrierType;
    public boolean allowsGoneWidgets;
    public int margin;
}
