/*
 * Wraps SdkExtensions.getExtensionVersion so callers always get a plain number and never an
 * exception.
 */
package unnamed;

import android.os.ext.SdkExtensions;

/** The platform's version of an SDK extension. */
public final class ExtensionVersions {
    /** The extension's version, or 0 when the platform doesn't know the extension. */
    public static int lookup(int extension) {
        try {
            return SdkExtensions.getExtensionVersion(extension);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
