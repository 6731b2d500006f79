/*
 * Identifies which of the app's processes the code is running in. getProcessInfo finds the current
 * pid among the ActivityManager's running processes, and matchProcess maps that entry's process
 * name to a ProcessType by suffix through x_2.z; findCurrentProcess chains the two.
 */
package app.binding;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import app.android.ext.ContextUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import w7.x_2;

public abstract class ProcessUtils {
    public static final RunningAppProcessInfo getProcessInfo(Context context) {
        RunningAppProcessInfo next;
        Intrinsics.checkNotNullParameter(context, "<this>");
        final int myPid = Process.myPid();
        // The null check below stops with an exception if the ActivityManager returns no list.
        List<RunningAppProcessInfo> runningAppProcesses = ContextUtilsKt.activityManager(context).getRunningAppProcesses();
        Intrinsics.checkNotNullExpressionValue(runningAppProcesses, "getRunningAppProcesses(...)");
        Iterator<RunningAppProcessInfo> it = runningAppProcesses.iterator();
        // A linear search: next is left as the first entry whose pid equals this process's pid, or
        // null once the list runs out.
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            RunningAppProcessInfo info = next;
            if (info.pid == myPid) {
                break;
            }
        }
        RunningAppProcessInfo runningAppProcessInfo = next;
        if (runningAppProcessInfo != null) {
            return runningAppProcessInfo;
        }
        // The current process should always be in the list; reaching here means it was not found,
        // and callers get an IllegalStateException.
        throw new IllegalStateException("could not resolve process info".toString());
    }

    public static final ProcessType matchProcess(RunningAppProcessInfo runningAppProcessInfo) {
        Intrinsics.checkNotNullParameter(runningAppProcessInfo, "<this>");
        // Constants are tried in declaration order and the first match wins, so reordering
        // ProcessType can change the result when suffixes overlap.
        for (ProcessType processType : ProcessType.values()) {
            String processName = runningAppProcessInfo.processName;
            Intrinsics.checkNotNullExpressionValue(processName, "processName");
            if (x_2.z(processName, processType.getSuffix(), false, 2, null)) {
                return processType;
            }
        }
        // No suffix matched; callers must handle null.
        return null;
    }

    /**
     * Throws when the process is not listed, and returns null when the name matches no
     * ProcessType.
     */
    public static final ProcessType findCurrentProcess(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return matchProcess(getProcessInfo(context));
    }
}
