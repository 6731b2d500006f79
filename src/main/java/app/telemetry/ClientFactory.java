/*
 * Connection factory that builds a TelemetryService for each client. The untyped options argument
 * is cast to w_2, so any other type fails with ClassCastException.
 */
package app.telemetry;

import D3.m_2;

import E3.w_2;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends C3.a_2.a_3 {
    @Override
    public final C3.a_2.f_2 b(Context context, Looper looper, E3.e_2 settings, Object obj, D3.d_2 callbacks, m_2 failureListener) {
        return new TelemetryService(context, looper, settings, (w_2) obj, callbacks, failureListener);
    }
}
