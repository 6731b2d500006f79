package app.db

import androidx.room.RoomDatabase
import app.db.coroutines.withTransaction

/**
 * Opens write transactions on [database]. Everything a block writes commits when it returns, and
 * nothing does when it throws. A block started inside another one joins the outer transaction.
 */
class TransactionFactory(private val database:RoomDatabase)
{
    suspend fun <R> transaction(block:suspend Transaction.() -> R):R
    {
        return database.withTransaction {Transaction().block()}
    }
}
