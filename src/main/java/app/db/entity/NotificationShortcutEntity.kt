package app.db.entity

import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister

/**
 * A row of the NotificationShortcutEntity table: what the notification's primary action does,
 * stored under a text id.
 */
data class NotificationShortcutEntity(
    val pk:Pk,
    val notificationShortcut:NotificationShortcutPersister.Value,
)
{
    data class Pk(val id:String)
}
