/*
 * Abstract class declaring five methods for subclasses to implement: three take no arguments and
 * two take three.
 */
package com.google.android.gms.internal.ads;

public abstract class lI {

    public abstract JA a();

    public abstract EC b();

    public abstract dJ c(uA ua, oJ oj, zI zi);

    public abstract eJ d(uA ua, oJ oj, jK jk);

    public abstract U90 e();
}
