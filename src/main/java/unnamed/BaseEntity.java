/*
 * An abstract subclass of PremiumEntity that declares no members of its own.
 */
package unnamed;

public abstract class BaseEntity extends PremiumEntity {
}
