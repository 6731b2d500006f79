/*
 * Client that submits telemetry records through the "ClientTelemetry.API" api, which is built from
 * ClientFactory and a shared client key. b() wraps the record in a TelemetryCallback, sets feature
 * P3.d_2.a and c(false) on the call builder, and returns the Task from d().
 */
package app.telemetry;

import D3.n_2;
import D3.p_2;

import E3.t_2;
import E3.v_2;
import E3.w_2;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends C3.e_2 implements v_2 {

    public static final C3.a_2.g_2 clientKey = new C3.a_2.g_2();
    public static final C3.a_2.a_3 connectionFactory = new ClientFactory();
    public static final C3.a_2 api = new C3.a_2("ClientTelemetry.API", connectionFactory, clientKey);

    public TelemetryClient(Context context, w_2 options) {
        super(context, api, options, C3.e_2.a_2.c);
    }

    @Override
    public final Task b(t_2 data) {
        p_2.a_2 builder = p_2.a();
        builder.d(P3.d_2.a);
        builder.c(false);
        n_2 notifier = new TelemetryCallback(data);
        builder.b(notifier);
        return d(builder.a());
    }
}
