/*
 * Holds one snapshot of byte counts and, when run, writes them to a status label and a progress
 * bar.
 */
package unnamed;

import android.widget.TextView;

import com.belvonex.bookee.R;

public final class DownloadProgressUpdater implements Runnable {
  public final TextView textView;
  public final long total;
  public final long downloaded;
  public final ProgressBar progressBar;

  public DownloadProgressUpdater(TextView textView, long total, long downloaded, ProgressBar progressBar) {
    this.textView = textView;
    this.total = total;
    this.downloaded = downloaded;
    this.progressBar = progressBar;
  }

  @Override
  public void run() {
    final var downloadedText = ResourceUtil.formatSize(downloaded);
    // A total of zero or less counts as unknown: only the downloaded amount is shown and the bar
    // is left as it was.
    final var status = total > 0
        ? Strings.format(R.string.downloading_of, downloadedText, ResourceUtil.formatSize(total))
        : Strings.format(R.string.downloading, downloadedText);
    textView.setText(status);
    if (total > 0) {
      progressBar.setIndeterminate(false);
      progressBar.setMax(1000);
      // The bar counts in tenths of a percent: 3 MB of 12 MB gives 3 × 1000 / 12 = 250.
      progressBar.setProgress((int) (downloaded * 1000L / total), true);
    }
  }
}
