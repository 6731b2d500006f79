package androidx.work.multiprocess;

import android.content.Context;

import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Stand-in for androidx.work:work-multiprocess, which the registry here does not serve: the app
 * runs in one process, so requests go to this process's WorkManager.
 */
public final class RemoteWorkManager {
    private final WorkManager workManager;

    private RemoteWorkManager(WorkManager workManager) {
        this.workManager = workManager;
    }

    public static RemoteWorkManager getInstance(Context context) {
        return new RemoteWorkManager(WorkManager.getInstance(context));
    }

    public ListenableFuture<Operation.State.SUCCESS> enqueue(WorkRequest request) {
        return workManager.enqueue(request).getResult();
    }
}
