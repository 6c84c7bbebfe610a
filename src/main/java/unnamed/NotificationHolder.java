/*
 * Looks up the system NotificationManager through the given activity once, at construction, and
 * keeps it in a final field.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationHolder {
    public final NotificationManager mNotificationManager;

    static {
        new HashSet<>();
    }

    public NotificationHolder(BaseActivity baseActivity) {
        // getSystemService returns Object, so the cast is needed to reach the NotificationManager
        // type.
        this.mNotificationManager = (NotificationManager) baseActivity.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
