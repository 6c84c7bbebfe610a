/*
 * Declares an abstract widget type that adds nothing to BaseWidget.
 */
package unnamed;

public abstract class AbstractRadialItem extends BaseWidget {
}
