/*
 * Holds an exclusive operating-system lock on a companion file whose name is the given filename
 * plus ".lck", so "data" uses "data.lck". lock() creates missing parent directories, opens the
 * file for writing and blocks in FileChannel.lock() until the lock is granted. release() closes
 * the channel, which drops the lock. Calls pair as lock then release; a second lock() while the
 * channel is held returns at once without locking again.
 */
package app.filelock;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public final class FileLockChannel {

    public final String lockFilename;

    /**
     * Set while the lock is held and null otherwise; lock() and release() both use this field to
     * decide what to do.
     */
    public FileChannel channel;

    public FileLockChannel(String filename) {
        Intrinsics.checkNotNullParameter(filename, "filename");
        this.lockFilename = filename + ".lck";
    }

    public final void lock() {
        try {
            if (this.channel != null) {
                return;
            }
            try {
                File file = new File(this.lockFilename);
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                this.channel = fileOutputStream.getChannel();
                FileChannel fileChannel = this.channel;
                if (fileChannel != null) {
                    fileChannel.lock();
                }
            } catch (Throwable th) {
                FileChannel fileChannel2 = this.channel;
                if (fileChannel2 != null) {
                    fileChannel2.close();
                }
                this.channel = null;
                throw new IllegalStateException("Unable to lock file: '" + this.lockFilename + "'.", th);
            }
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    public final void release() {
        try {
            FileChannel fileChannel = this.channel;
            if (fileChannel == null) {
                return;
            }
            try {
                fileChannel.close();
            } finally {
                // Clearing the field in finally means a failing close still leaves the object
                // ready for a fresh lock().
                this.channel = null;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
