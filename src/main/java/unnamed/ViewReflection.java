/*
 * Looks up a no-argument method by name anywhere in the target's class chain and calls it, falling
 * back on any failure.
 */
package unnamed;

import java.lang.reflect.Method;

/** Calls a view's method by name, for methods that are hidden or absent on some platform versions. */
public final class ViewReflection {
    /** The result of the named method without arguments, or the fallback when it can't be called. */
    public static Object invokeOrDefault(Object target, String name, Object fallback) {
        try {
            Method method = null;
            // The walk goes from the runtime class up through its superclasses, because
            // getDeclaredMethod sees only the methods declared on that exact class, private ones
            // included.
            for (Class<?> c = target.getClass(); c != null && method == null; c = c.getSuperclass()) {
                try {
                    method = c.getDeclaredMethod(name);
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
            if (method == null) return fallback;
            // This is needed to reach private or hidden methods; a failure here or inside invoke
            // lands in the catch and yields the fallback.
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Exception e) {
            return fallback;
        }
    }
}
