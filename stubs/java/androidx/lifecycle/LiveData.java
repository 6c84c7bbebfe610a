package androidx.lifecycle;

/**
 * Stand-in for androidx's LiveData, the data an ObserverBinding's observer watches. The code only
 * hands it on and calls nothing on it.
 */
public abstract class LiveData<T> {
}
