package app.activeinstance

import app.db.Transaction

import kotlinx.coroutines.flow.Flow

/**
 * Key-value repository with typed keys and values; writes and deletes also take the transaction
 * they are part of.
 */
interface ScreenFilterRepo<R, W> {
    /**
     * Deletes the value stored under [where], so it reads as its default again.
     */
    suspend fun deleteValue(transaction: Transaction, where: W)

    fun watchValue(where: W): Flow<R>

    /** The name the settings screen watches a value by. */
    fun observe(where: W): Flow<R> = watchValue(where)

    suspend fun readValue(where: W): R

    /** The name the migration reads a value by. */
    suspend fun readEntry(where: W): R = readValue(where)

    suspend fun writeValue(transaction: Transaction, where: W, value: R)

    /**
     * Writes [value] under [where] only when it differs from the stored one.
     */
    suspend fun applyDistinctValue(transaction: Transaction, where: W, value: R) {
        if (readValue(where) != value) writeValue(transaction, where, value)
    }
}
