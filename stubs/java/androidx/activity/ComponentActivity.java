/*
 * Extends the platform Activity directly, without the lifecycle and saved-state support that
 * androidx's ComponentActivity has.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for androidx's ComponentActivity: the platform Activity plus the result registry and
 * the counter of local request keys that the screens use, with the registry joined to
 * onActivityResult.
 */
public class ComponentActivity extends Activity {
    public final AtomicInteger mNextLocalRequestCode = new AtomicInteger();
    public final ActivityResultRegistry mActivityResultRegistry = new ActivityResultRegistry(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mActivityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
