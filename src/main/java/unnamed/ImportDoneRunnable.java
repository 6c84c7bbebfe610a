/*
 * Shows a toast with the imported and skipped counts, each formatted by ResourceUtil.numberText,
 * then redisplays the activity's current tab.
 */
package unnamed;

import com.belvonex.bookee.MainActivity;
import com.belvonex.bookee.R;

public final class ImportDoneRunnable implements Runnable {
public final MainActivity activity;
public final int importedCount;
public final int skippedCount;
@Override
public final void run() {
ViewUtils.showToast(activity, Strings.format(R.string.imported_n, ResourceUtil.numberText(importedCount), ResourceUtil.numberText(skippedCount)));
activity.showTab(activity.currentTab);
}
public ImportDoneRunnable(MainActivity activity, int importedCount, int skippedCount) {
this.activity = activity;
this.importedCount = importedCount;
this.skippedCount = skippedCount;}}
