package app.activeinstance

import app.db.Transaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A repo that maps the values of a single entry of another repo
 *
 * @param R Read type of outer
 * @param R2 Read type of inner
 * @param W2 Where type of inner
 * @property delegate The delegate
 * @property value The where to use in the delegate
 * @property fromValue The function to map written values for the delegate
 * @property toValue The function to map values read from the delegate
 * @constructor Creates a delegate and maps values
 */
class MappedRepo<R, R2, W2>(
    private val delegate: ScreenFilterRepo<R2, W2>,
    private val value: W2,
    private val fromValue: (R) -> R2,
    private val toValue: (R2) -> R) :
    ScreenFilterRepo<R, Unit>
{
    /**
     * Watch flow
     *
     * @property source The source flow
     * @property toValue The value
     * @constructor Creates a watch flow
     */
    private class WatchFlow<R, R2>(
        private val source: Flow<R2>,
        private val toValue: (R2) -> R) : Flow<R>
    {
        /**
         * Watch collector
         *
         * @property collector The source collector
         * @constructor Creates a watch collector
         */
        private class WatchCollector<R, R2>(
            private val collector: FlowCollector<R>,
            private val toValue: (R2) -> R) : FlowCollector<R2>
        {
            /**
             * Each inner value is mapped once per emission. An exception from toValue propagates
             * out of collect and ends the collection.
             */
            override suspend fun emit(value: R2) =
                collector.emit(toValue(value))
        }

        override suspend fun collect(collector: FlowCollector<R>) =
            source.collect(WatchCollector(collector, toValue))
    }

    /**
     * Reads the single delegate entry and maps it with toValue.
     */
    override suspend fun readValue(where: Unit) =
        selectMapped(where = where)

    /**
     * Forwards to deleteValue of the delegate for the fixed where.
     */
    override suspend fun deleteValue(transaction: Transaction, where: Unit) =
        deleteUnit(transaction, where = where)

    override suspend fun writeValue(transaction: Transaction, where: Unit, value: R) =
        insertOrUpdateMapped(transaction = transaction, where = where, value = value)

    /**
     * The delegate flow is obtained now, but values are mapped only when the returned flow is
     * collected.
     */
    override fun watchValue(where: Unit) =
        watchMapped(where = where)

    /**
     * Delete
     *
     * @param transaction The transaction
     * @param where The where
     */
    @Suppress("UNUSED_PARAMETER")
    private suspend fun deleteUnit(transaction: Transaction, where: Unit)
    {
        // The Unit where is ignored, and the fixed delegate where is always used.
        delegate.deleteValue(transaction, value)
    }

    /**
     * Writes a value
     *
     * @param transaction The transaction
     * @param where The where
     * @param value The value
     */
    @Suppress("UNUSED_PARAMETER")
    private suspend fun insertOrUpdateMapped(transaction: Transaction, where: Unit, value: R)
    {
        // The qualifier is needed because the parameter value shadows the property. The property
        // is the fixed delegate where, and the parameter is mapped by fromValue before writing.
        delegate.writeValue(transaction = transaction, where = this@MappedRepo.value, value = fromValue(value))
    }

    /**
     * Select a value
     *
     * @param where The where
     * @return The value
     */
    @Suppress("UNUSED_PARAMETER")
    private suspend fun selectMapped(where: Unit): R =
        toValue(delegate.readValue(where = value))

    /**
     * Get a watch flow
     *
     * @param where the where
     * @return The value
     */
    @Suppress("UNUSED_PARAMETER")
    private fun watchMapped(where: Unit): Flow<R> =
        WatchFlow(delegate.watchValue(where = value), toValue)
}
