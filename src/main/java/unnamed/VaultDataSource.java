package unnamed;

import com.belvonex.bookee.sec.Vault;

import java.io.IOException;

/**
 * Reads book data through a native handle, where zero marks a closed source. read and close are
 * both synchronized on the instance, so a close cannot release the handle in the middle of a read.
 */
public final class VaultDataSource implements DataSource {
   public long nativeHandle;

   @Override
   public final synchronized int read(long position, byte[] buffer, int size) throws IOException {
      if (this.nativeHandle != 0L) {
         int count = Vault.r(this.nativeHandle, position, buffer, 0, size);
         // A negative count from the native read is reported as failed verification.
         if (count >= 0) {
            return count;
         } else {
            throw new IOException("book data failed verification");
         }
      } else {
         throw new IOException("closed");
      }
   }

   @Override
   public final synchronized void close() {
      long handle = this.nativeHandle;
      if (handle != 0L) {
         Vault.c(handle);
         // Zeroing the handle makes a second close do nothing and makes later reads fail with
         // "closed".
         this.nativeHandle = 0L;
      }

   }
}
