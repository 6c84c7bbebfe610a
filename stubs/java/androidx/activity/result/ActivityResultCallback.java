package androidx.activity.result;

/**
 * Stand-in for androidx's activity result callback: what ActivityResultRegistry hands a parsed
 * result to (MainActivity registers MainCallback instances as these).
 */
public interface ActivityResultCallback {
    /**
     * Takes Object, unlike androidx's generic ActivityResultCallback<O>.
     */
    void onActivityResult(Object result);
}
