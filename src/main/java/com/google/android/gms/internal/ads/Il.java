/*
 * Packages an object with a fresh random id into a JSON message and hands it, with the fixed name
 * in a, to the g1 method of the bridge reached through b.
 */
package com.google.android.gms.internal.ads;

import g3.v_2;

import org.json.JSONObject;

import java.util.UUID;

public final class Il implements xk0 {
    public final I4.d_2 b;
    public final String a;

    public Il(I4.d_2 b, String s, ol ol, nl nl) {
        this.b = b;
        this.a = "google.afma.activeView.handleUpdate";
    }

    @Override
    public final I4.d_2 zza(Object o) {
        return zzb(o);
    }

    public final I4.d_2 zzb(Object o) {
        xk0 xk = bridge -> {
            kr result = new kr();
            v_2.t();
            // A random UUID on each call gives every request its own id; it is passed to ej.o.c
            // together with an Hl holding this and result.
            String id = UUID.randomUUID().toString();
            ej.o.c(id, new Hl(this, result));
            JSONObject object = new JSONObject();
            object.put("id", id);
            // o must be a JSONObject, otherwise the cast throws ClassCastException.
            object.put("args", (JSONObject) o);
            ((il) bridge).g1(a, object);
            return result;
        };
        return Rk0.n(b, xk, br.g);
    }
}
