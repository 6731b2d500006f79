package app.db.entity

/**
 * A row of the HasSuccessfullyUsedDimmerBeforeEntity table: the app version at the time the
 * dimmer was successfully used. The key is the whole row.
 */
data class HasSuccessfullyUsedDimmerEntity(
    val key:HasSuccessfullyUsedDimmerKey,
)
{
    /**
     * [id] is the app version, stored in the appVersionAtTimeOfSuccessfulUse column.
     */
    data class HasSuccessfullyUsedDimmerKey(val id:String)
}
