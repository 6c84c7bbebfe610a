package unnamed;

import android.content.DialogInterface;

/** Hears the keys pressed in a dialog. */
public interface DialogKeyListener extends DialogInterface.OnKeyListener {
}
