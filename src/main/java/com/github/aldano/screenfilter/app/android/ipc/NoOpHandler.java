/*
 * Supplies binders whose messages are accepted and then discarded. Every NoOpHandler runs on one
 * shared background thread, and each createBinder call wraps a new handler in a Messenger and
 * returns its binder.
 */
package com.github.aldano.screenfilter.app.android.ipc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoOpHandler extends Handler
{
    /**
     * Started once in the static initializer, before any constructor asks for its looper, so
     * getLooper returns a live looper.
     */
    public static final HandlerThread handlerThread = new HandlerThread("com.github.example.screenfilter.app.android.ipc.AndroidHandlerNoOpImpl.handlerThread");
    static {handlerThread.start();}

    public NoOpHandler()
    {
        super(handlerThread.getLooper());
    }

    @Override
    public void handleMessage(Message msg)
    {
        // nop
    }

    public static final class Companion
    {
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }

        public Companion()
        {
        }

        public final IBinder createBinder()
        {
            // Creates a fresh handler and Messenger on every call.
            return new Messenger(new NoOpHandler()).getBinder();
        }
    }

    public static final NoOpHandler.Companion Companion = new NoOpHandler.Companion();

    // The form the services call from Kotlin: NoOpHandler.binder().
    public static IBinder binder()
    {
        return Companion.createBinder();
    }
}
