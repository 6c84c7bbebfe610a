package unnamed;

/**
 * Interface for classes that provide a default value if needed.
 */
public interface DefaultProvider
{
/**
 * Implementers may override this. By default they return the shared registry.
 */
default OrderedRegistry provideDefault ()
{
  return Defaults.DEFAULT_REGISTRY;
}
}
