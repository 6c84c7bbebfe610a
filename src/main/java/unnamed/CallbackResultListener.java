/*
 * A functional interface that receives a CallbackResult once the work ends.
 */
package unnamed;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface CallbackResultListener
{
	void onResult(CallbackResult result);
}
