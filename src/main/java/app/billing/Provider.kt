/*
 * Suspending unit of work; BrightnessReducer implements it as a long-running collector.
 */
package app.billing

interface Provider
{
    suspend fun provide()
}
