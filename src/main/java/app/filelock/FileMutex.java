/*
 * Gives mutual exclusion keyed by filename. Threads in one process share a ReentrantLock taken
 * from a static map, and an optional FileLockChannel extends the exclusion to other processes.
 * withLock takes the thread lock first and then the file lock, runs onLocked, and releases them in
 * reverse order. A failure while acquiring the file lock goes to onLockError instead of
 * propagating.
 */
package app.filelock;

import kotlin.KotlinNothingValueException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class FileMutex {

    public static final Factory Companion = new Factory(null);

    /**
     * Keyed by the filename exactly as given, with no normalization, and entries are never
     * removed. Access goes through getLock, which synchronizes on the Companion instance.
     */
    public static final Map locks = new LinkedHashMap<>();

    public final ReentrantLock lock;

    public final FileLockChannel fileLock;

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public static final FileLockChannel fileLockOf(Factory factory, String filename) {
            return factory.createFileLock(filename);
        }

        public static final ReentrantLock lockOf(Factory factory, String filename) {
            return factory.getLock(filename);
        }

        public final FileLockChannel createFileLock(String str) {
            return new FileLockChannel(str);
        }

        // One in-process lock per file name, shared by all instances.
        public final ReentrantLock getLock(String str) {
            ReentrantLock reentrantLock;
            synchronized (this) {
                Map locks = FileMutex.getLocks();
                Object obj = locks.get(str);
                if (obj == null) {
                    obj = new ReentrantLock();
                    locks.put(str, obj);
                }
                reentrantLock = (ReentrantLock) obj;
            }
            return reentrantLock;
        }
    }

    public FileMutex(String filename, boolean useFileLock) {
        Intrinsics.checkNotNullParameter(filename, "filename");
        Factory factory = Companion;
        this.lock = Factory.lockOf(factory, filename);
        // Instances with the same name share one ReentrantLock but each gets its own
        // FileLockChannel. Taking the shared thread lock first means two such instances in one JVM
        // never request overlapping file locks at once, which FileChannel.lock would reject.
        this.fileLock = useFileLock ? Factory.fileLockOf(factory, filename) : null;
    }

    public static final Map getLocks() {
        return locks;
    }

    public final Object withLock(Function0 onLocked, Function1 onLockError) {
        // Set to true only after the file lock is held, so the catch below can tell a lock failure
        // from a failure inside onLocked.
        boolean z7 = false;
        Intrinsics.checkNotNullParameter(onLocked, "onLocked");
        Intrinsics.checkNotNullParameter(onLockError, "onLockError");
        this.lock.lock();
        Object result;
        try {
            FileLockChannel fileLockChannel = this.fileLock;
            if (fileLockChannel != null) {
                fileLockChannel.lock();
            }
            z7 = true;
            try {
                result = onLocked.invoke();
            } finally {
                // Runs whether onLocked returns or throws; an exception from release is treated
                // like one from onLocked.
                FileLockChannel channel = this.fileLock;
                if (channel != null) {
                    channel.release();
                }
            }
        } catch (Throwable th) {
            try {
                // Errors from the locked block propagate; only lock failures go to onLockError.
                if (z7) {
                    throw th;
                }
                onLockError.invoke(th);
                // Reached only if onLockError returns normally; the handler is expected to throw.
                throw new KotlinNothingValueException();
            } finally {
                // The thread lock is released on every failure path here, and on the success path
                // after the try.
                this.lock.unlock();
            }
        }
        this.lock.unlock();
        return result;
    }
}
