package unnamed;

import com.belvonex.bookee.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler that writes the stack trace to crash.txt in the app's files
 * directory, replacing any earlier file. It then hands the exception on to the previous handler.
 */
public final class CrashLogger implements Thread.UncaughtExceptionHandler {
   public final App app;
   public final Thread.UncaughtExceptionHandler defaultHandler;

   public CrashLogger(App app, Thread.UncaughtExceptionHandler defaultHandler) {
      this.app = app;
      this.defaultHandler = defaultHandler;
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable throwable) {
      try {
         StringWriter writer = new StringWriter();
         throwable.printStackTrace(new PrintWriter(writer));
         FileOutputStream stream = new FileOutputStream(new File(this.app.getFilesDir(), "crash.txt"));
         stream.write(writer.toString().getBytes("UTF-8"));
         stream.close();
      } catch (Throwable ignored) {
      }

      Thread.UncaughtExceptionHandler handler = this.defaultHandler;
      if (handler != null) {
         handler.uncaughtException(thread, throwable);
      }

   }
}
