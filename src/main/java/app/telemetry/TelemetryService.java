/*
 * Binds to a remote telemetry service over Binder. It supplies the interface descriptor and start
 * action strings, returns the options bundle from w_2 in A(), and turns the returned IBinder into
 * an a_2 interface in s(). The constructor passes the settings, callbacks and failure listener to
 * h_2 together with a fixed integer.
 */
package app.telemetry;

import D3.m_2;

import E3.h_2;
import E3.w_2;

import G3.a_2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryService extends h_2 {
    public final w_2 options;

    public TelemetryService(Context context, Looper looper, E3.e_2 settings, w_2 options, D3.d_2 callbacks, m_2 failureListener) {
        super(context, looper, 270, settings, callbacks, failureListener);
        this.options = options;
    }

    @Override
    public final Bundle A() {
        return this.options.b();
    }

    @Override
    public final String E() {
        // The same descriptor is used in s() for queryLocalInterface, so a local implementation is
        // found only under this exact string.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String F() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean I() {
        return true;
    }

    @Override
    public final int j() {
        return 203400000;
    }

    @Override
    public final IInterface s(IBinder iBinder) {
        // A null binder produces a null interface and no proxy is created.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // A local a_2 in the same process is returned directly; any other binder is wrapped in a
        // new a_2 proxy.
        return queryLocalInterface instanceof a_2 ? (a_2) queryLocalInterface : new a_2(iBinder);
    }

    @Override
    public final B3.d_2[] v() {
        return P3.d_2.b;
    }
}
