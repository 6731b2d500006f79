/*
 * On each zzb call, builds a W10 from the q10 supplied by a, an interval read from the flag zf.rc,
 * and the scheduled executor from b.
 */
package com.google.android.gms.internal.ads;

import h3.y_2;

import java.util.concurrent.ScheduledExecutorService;

public final class O00 implements bz0 {
    public final sz0 a;
    public final sz0 b;

    public O00(sz0 a, sz0 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final Object zzb() {
        q10 source = ((t10) a).zzb();
        ScheduledExecutorService service = (ScheduledExecutorService) b.zzb();
        qf flag = zf.rc;
        // The flag value must be an Integer, or the cast fails; it is widened to long.
        long interval = ((Integer) y_2.c().a(flag)).intValue();
        return new W10(source, interval, service);
    }
}
