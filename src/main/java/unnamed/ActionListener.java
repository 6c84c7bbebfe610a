package unnamed;

import android.view.View;

import com.belvonex.bookee.ReaderActivity;

/** An action run later (a dialog button, an animation's end), chosen by kind. */
public final class ActionListener implements Runnable {
    public final Object host;
    public final Object payload;
    public final int kind;

    public ActionListener(Object host, Object payload, int kind) {
        this.host = host;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                // The radial menu has closed: it leaves the reader's root.
                ((ReaderActivity) host).root.removeView((View) payload);
                return;
            case 10:
                // A selection handle has faded out: it leaves the overlay.
                ((TextSelectionHandles) host).container.removeView((View) payload);
                return;
        }
    }
}
