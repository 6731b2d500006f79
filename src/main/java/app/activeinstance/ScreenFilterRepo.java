package app.activeinstance;

import app.scope.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Key-value repository with untyped keys and values; writes and flow reads also take a coroutine
 * scope.
 */
public interface ScreenFilterRepo {
    Object readFlowValue(CoroutineScope coroutineScope, Object pk, Continuation continuation);

    Flow watchValue(Object pk);

    Object readValue(Object pk, Continuation continuation);

    Object writeValue(CoroutineScope coroutineScope, Object pk, Object v, Continuation continuation);
}
