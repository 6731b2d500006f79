/*
 * Single method taking a Kotlin Continuation and returning an untyped result.
 */
package app.billing;

import kotlin.coroutines.Continuation;

public interface Provider
{
    Object provide(Continuation continuation);
}
