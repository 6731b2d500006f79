package billing.flow;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Both getters return a CoroutineDispatcher, one for IO work and one for main work.
 */
public interface CoroutineDispatcherFactory {
    CoroutineDispatcher getIoDispatcher();

    CoroutineDispatcher getMainDispatcher();
}
