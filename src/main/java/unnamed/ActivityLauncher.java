package unnamed;

import androidx.activity.result.ActivityResultRegistry;

public final class ActivityLauncher extends AppCompatHelper {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public ActivityLauncher(ActivityResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    /**
     * Throws IllegalStateException when the key has no request code. The key is added to
     * registry.mLaunchedKeys before launching and removed again if the launch throws, and the
     * exception is then rethrown.
     */
    @Override
    public final void launch(Object input) {
        Integer requestCode = registry.mKeyToRc.get(this.key);
        if (requestCode != null) {
            registry.mLaunchedKeys.add(this.key);
            try {
                registry.onLaunch(requestCode.intValue(), contract, input);
            } catch (Exception e) {
                registry.mLaunchedKeys.remove(this.key);
                throw e;
            }
        } else {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + this.contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
    }
}
