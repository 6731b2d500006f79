/*
 * Interface that extends xk0 and declares zzb, mapping an Object to an I4.d_2.
 */
package com.google.android.gms.internal.ads;

public interface ll extends xk0 {
    I4.d_2 zzb(Object input);
}
