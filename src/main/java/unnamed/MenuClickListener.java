/*
 * Handles a click on one of MainActivity's menu entries and picks the action from the index fixed
 * at construction. The actions are: open the market tab, start ReviewActivity in vocab, list or
 * items mode, show the reader theme chooser, launch one of two file pickers, run AppCompatHelper,
 * or open the start drawer.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;

import com.belvonex.bookee.MainActivity;
import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;
import com.belvonex.bookee.ReviewActivity;

public final class MenuClickListener implements View.OnClickListener {

  public final int index;

  public final MainActivity activity;

  public MenuClickListener(MainActivity activity, int index) {
    this.index = index;
    this.activity = activity;

  }

  @Override
  public final void onClick(View view) {
    MainActivity activity = this.activity;
    // Indexes 0 and 7 both open the market tab. Any index outside 0–7 and 9 opens the drawer.
    switch (index) {
      case 0:
        activity.showTab("market");
        return;

      case 1:
        activity.getClass();
        activity.startActivity(new Intent(activity, ReviewActivity.class).putExtra("mode", "vocab"));
        return;

      case 2:
        activity.getClass();
        activity.startActivity(new Intent(activity, ReviewActivity.class).putExtra("mode", "list"));
        return;

      case 3:
        activity.getClass();
        String[] names = ReaderActivity.themeNames();
        // The saved theme index, or 0 when none is stored, is preselected; the choice goes to a
        // MainResultListener with code 1.
        int sel = ((SharedPreferences) activity.prefs.value).getInt("reader_theme", 0);
        AlertDialogBuilder b = new AlertDialogBuilder(activity);
        b.setTitle(Strings.get(R.string.reader_theme));
        b.setSingleChoiceItems(names, sel, new MainResultListener(activity, 1));
        b.show();
        return;

      case 4:
        // keyImportTarget is cleared before the picker opens, so the result is not tied to an earlier
        // state.
        activity.keyImportTarget = null;
        activity.pickLauncher.launch(new String[]{"*/*"});
        return;

      case 5:
        activity.getClass();
        // The outcome is handled by a MainResultListener with code 0.
        AppCompatHelper.start(activity, new MainResultListener(activity, 0));
        return;

      case 6:
        // Takes any file type like case 4, but leaves keyImportTarget as it is.
        activity.readLauncher.launch(new String[]{"*/*"});
        return;

      case 7:
        activity.showTab("market");
        return;

      case 9:
        activity.startActivity(new Intent(activity, ReviewActivity.class).putExtra("mode", "items"));
        return;

      default:
        DrawerController drawer = activity.drawer;
        View drawerView = drawer.findDrawer(Gravity.START);
        // With no drawer at the start edge there is nothing to open, so this throws.
        if (drawerView == null)  {
          throw new IllegalArgumentException("No drawer view found with gravity "
              + "LEFT");
        }
        drawer.openDrawer(drawerView);
        return;
    }
  }
}
