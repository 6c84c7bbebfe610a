package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.ResultContract;

/**
 * Stand-in for androidx's ActivityResultRegistry. It keeps a request code, contract and callback
 * per key; a launch starts the contract's intent for a result from its activity, and
 * ComponentActivity.onActivityResult hands the result back through dispatchResult.
 */
public class ActivityResultRegistry {
    /** Request code of each registered key. */
    public final HashMap<String, Integer> mKeyToRc = new HashMap<>();
    /** Keys launched and not yet answered. */
    public final ArrayList<String> mLaunchedKeys = new ArrayList<>();
    public final HashMap<Integer, String> keys = new HashMap<>();
    public final HashMap<String, ResultContract> contracts = new HashMap<>();
    public final HashMap<String, ActivityResultCallback> callbacks = new HashMap<>();
    public final Activity activity;

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /** Registers the callback under the key (keeping the key's request code if it has one). */
    public ActivityLauncher register(String key, Activity owner, ResultContract contract, ActivityResultCallback callback) {
        Integer requestCode = mKeyToRc.get(key);
        if (requestCode == null) {
            // Codes count up from 0x10000 in registration order; androidx picks a random unused
            // code at or above it.
            requestCode = 0x10000 + mKeyToRc.size();
            mKeyToRc.put(key, requestCode);
            keys.put(requestCode, key);
        }
        contracts.put(key, contract);
        callbacks.put(key, callback);
        return new ActivityLauncher(this, key, contract);
    }

    /** Starts the contract's intent for the input, for a result under the request code. */
    public void onLaunch(int requestCode, ResultContract contract, Object input) {
        Intent intent = contract.createIntent(activity, input);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Hands a result to the callback of its request code; false when no key has that code. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = keys.get(requestCode);
        if (key == null) {
            return false;
        }
        mLaunchedKeys.remove(key);
        ActivityResultCallback callback = callbacks.get(key);
        // A result with no callback is dropped; androidx keeps it pending for a later register.
        if (callback != null) {
            callback.onActivityResult(contracts.get(key).parseResult(resultCode, data));
        }
        return true;
    }
}
