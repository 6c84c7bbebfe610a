package unnamed;

/**
 * Base of the stored entities; they add their own fields.
 */
public abstract class PremiumEntity {
}
