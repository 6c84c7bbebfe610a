/*
 * Performs one book fetch through the fetcher, passing a page navigator built from the handler,
 * text view and reporter. It then posts the outcome back through the handler as a
 * BookResultPoster. Every caught failure becomes a message string instead of an exception. The
 * poster also gets the activity, dialog builder, open-after-load flag and callback.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import com.belvonex.bookee.R;

import java.net.UnknownHostException;

public final class BookFetchTask implements Runnable {
   public final Activity activity;
   public final BookRequest request;
   public final ResultCallback callback;
   public final AlertDialogBuilder controller;
   public final LicenseRequest fetcher;
   public final Handler handler;
   public final boolean openAfterLoad;
   public final ProgressReporter reporter;
   public final TextView textView;

   @Override
   public final void run() {
      String error;
      String result;
      try {
         result = fetcher.execute(request, new PageNavigator(handler, textView, reporter));
         error = null;
      } catch (BookException bookException) {
         error = bookException.getMessage();
         result = null;
      } catch (UnknownHostException hostException) {
         // A failed host lookup gets its own fixed message, without the exception text.
         error = Strings.get(R.string.no_server);
         result = null;
      } catch (Exception exception) {
         error = Strings.format(R.string.failed_x, exception.getMessage());
         result = null;
      }

      // Posting is the only way out of run, so the poster is reached on success and failure alike.
      // The error is null on success, and the result is null after every caught failure.
      handler.post(new BookResultPoster(this.controller, this.activity, error, this.openAfterLoad, result, this.callback));
   }

   public BookFetchTask(Handler handler, TextView textView, ProgressReporter reporter, LicenseRequest fetcher, BookRequest request, AlertDialogBuilder controller, Activity activity, boolean openAfterLoad, ResultCallback callback) {
      this.handler = handler;
      this.textView = textView;
      this.reporter = reporter;
      this.fetcher = fetcher;
      this.request = request;
      this.controller = controller;
      this.activity = activity;
      this.openAfterLoad = openAfterLoad;
      this.callback = callback;
   }
}
