/*
 * Supplies a lazily built stack trace marking where connect was called.
 */
package billing.flow

internal object ConnectTrace : (() -> String) by {
    Throwable("connect called here").stackTraceToString()
}
