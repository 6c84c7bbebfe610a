/*
 * Handles long clicks for three screens, chosen by kind, and casts host and payload to match;
 * every kind consumes the click. Kind 0 asks before deleting an exam attempt. Kind 1 copies the
 * payload text with an "@" prefix. Any other kind shows a dialog built from a string array and
 * offers to remove the entry.
 */
package unnamed;

import android.view.View;

import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.MarketItemActivity;
import com.belvonex.bookee.R;
import com.belvonex.bookee.ReviewActivity;

public final class LongClickHandler implements android.view.View.OnLongClickListener 
{
  public final int kind;
  public final BaseActivity host;
  public final Object payload;
public LongClickHandler (BaseActivity host, Object payload, int kind)
{
  this.kind = kind;
  this.host = host;
  this.payload = payload;
}

  @Override
public final boolean onLongClick (View view)
{
  Object extra = this.payload;
  BaseActivity host = this.host;
  switch (this.kind){
  case 0:
    // The payload is the Attempt to delete, and it is deleted only after the user confirms.
    ExamActivity exam = (ExamActivity) host;
    AlertDialogBuilder dlg = new AlertDialogBuilder (exam);
    dlg.setTitle (Strings.get (R.string.exam_delete_attempt_q));
    dlg.setNegativeButton (Strings.get (R.string.cancel), null);
    dlg.setPositiveButton (Strings.get (R.string.delete),
        new ActionListener (exam,
        (Attempt) extra, 2));
    dlg.show ();
    return true;
  case 1:
    MarketItemActivity market = (MarketItemActivity) host;
    ResourceUtil.copyText (market, "@" + (String) extra);
    return true;
  default:
    ReviewActivity review = (ReviewActivity) host;
    dlg = new AlertDialogBuilder (review);
    // The array needs at least three entries: index 1 is the title, index 2 is the message, and
    // the whole array goes to ActionListener with code 9.
    String[] parts = (String[]) extra;
    dlg.setTitle (parts[1]);
    dlg.setMessage (parts[2]);
    dlg.setNegativeButton (Strings.get (R.string.cancel), null);
    dlg.setPositiveButton (Strings.get (R.string.remove_from_list),
        new ActionListener (review,
        parts, 9));
    dlg.show ();
    return true;
}}
}
