package androidx.appcompat.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for appcompat's locale metadata holder service. LocaleSyncTask enables this component
 * once it has handed the stored app locales to the platform; the service itself never runs work
 * and binds to nothing.
 */
public final class AppLocalesMetadataHolderService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, where appcompat's onBind throws UnsupportedOperationException.
        return null;
    }
}
