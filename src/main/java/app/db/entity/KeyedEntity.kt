package app.db.entity

/**
 * A row of the ShakeActionEntity table: the shake threshold stored under a text id.
 */
data class KeyedEntity(
    val key:KeyedEntityKey,
    val threshold:ShakeDimmerLevel,
)
{
    data class KeyedEntityKey(val id:String)
}
