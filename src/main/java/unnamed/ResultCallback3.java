package unnamed;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface ResultCallback3
{
	void onResult(CallbackResult result);
}
