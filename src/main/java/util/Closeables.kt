package util

import java.io.Closeable

/**
 * A [Closeable] whose close runs [close] on this value.
 */
fun <T> T.asCloseable(close: T.() -> Unit): Closeable = Closeable { close(this) }
