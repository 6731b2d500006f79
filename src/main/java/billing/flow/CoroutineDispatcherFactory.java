package billing.flow;

import y7.ForegroundStateListener;

/**
 * Both getters return a ForegroundStateListener, one for IO work and one for main work.
 */
public interface CoroutineDispatcherFactory {
    ForegroundStateListener getIoDispatcher();

    ForegroundStateListener getMainDispatcher();
}
