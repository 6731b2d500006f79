/*
 * Sends a stored telemetry request once the client is connected. a() casts its arguments to the
 * connected TelemetryService and a task source, passes the request to the service interface from
 * D(), and then completes the task with null.
 */
package app.telemetry;

import D3.n_2;

import E3.t_2;

import G3.a_2;

import d4.k_2;

public final class TelemetryCallback implements n_2 {
    public final t_2 request;

    public TelemetryCallback(t_2 request) {
        this.request = request;
    }

    @Override
    public final void a(Object obj, Object obj2) {
        E3.c_2 client = (TelemetryService) obj;
        k_2 taskSource = (k_2) obj2;
        C3.a_2.g_2 clientKey = TelemetryClient.clientKey;
        a_2 service = (a_2) client.D();
        service.B2(this.request);
        taskSource.c(null);
    }
}
