/*
 * Factory that, on each zzb call, pulls four values from its providers a through d and combines
 * them into a new sy.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.concurrent.Executor;

public final class II implements bz0 {
    public final sz0 a;
    public final sz0 b;
    public final sz0 c;
    public final sz0 d;

    public II(sz0 a, sz0 b, sz0 c, sz0 d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public final Object zzb() {
        Jb jb = (Jb) a.zzb();
        Executor executor = (Executor) b.zzb();
        Context context = (Context) c.zzb();
        I3.e_2 clock = (I3.e_2) d.zzb();
        // The context and the Jb value go into an ey, which sy receives between the executor and
        // the clock.
        return new sy(executor, new ey(context, jb), clock);
    }
}
