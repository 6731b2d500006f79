/*
 * Wraps a suspending block so that calling the instance runs it.
 */
package app.binding

class BlockRunner(private val block: suspend () -> Unit) {
    suspend operator fun invoke() = block()
}
