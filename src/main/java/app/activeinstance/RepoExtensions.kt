package app.activeinstance

import app.db.Transaction

/**
 * Selects the value of a repo keyed by [Unit]
 *
 * @return The value
 */
suspend fun <R> ScreenFilterRepo<R, Unit>.selectUnit() = readValue(where = Unit)

/**
 * Writes the value of a repo keyed by [Unit]
 *
 * @param transaction The transaction
 * @param value The value
 */
suspend fun <R> ScreenFilterRepo<R, Unit>.insertOrUpdateUnit(transaction: Transaction, value: R) =
    writeValue(transaction = transaction, where = Unit, value = value)

/**
 * Watches the value of a repo keyed by [Unit]
 *
 * @return The flow
 */
fun <R> ScreenFilterRepo<R, Unit>.watchUnit() = watchValue(where = Unit)

/**
 * Creates a repo keyed by [Unit] that maps the values of a single entry of
 * this repo
 *
 * @param where The where to use in this repo
 * @param toValue Maps values read from this repo
 * @param fromValue Maps values written to this repo
 * @return The mapped repo
 */
fun <R, R2, W2> ScreenFilterRepo<R2, W2>.mapped(
    where: W2,
    toValue: (R2) -> R,
    fromValue: (R) -> R2): ScreenFilterRepo<R, Unit> =
    MappedRepo(this, where, fromValue, toValue)
