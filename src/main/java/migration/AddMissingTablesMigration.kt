/*
 * Brings an older database file up to the newest set of tables by creating each table only when it
 * is absent. Migration1, Migration2 and Migration3 share this one migrate body, so a file that
 * passes through several steps runs the same statements at each one. Because every statement uses
 * IF NOT EXISTS, each repeat after the first does nothing.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * One schema step that creates, with the version-5 layout, every table the older file does not
 * have yet. Tables the older file has keep their rows.
 */
abstract class AddMissingTablesMigration(startVersion:Int,endVersion:Int):Migration(startVersion,endVersion)
{
    /**
     * Nothing here drops or alters a table, so a table that already exists keeps its rows and its
     * current columns, even if they differ from these definitions.
     */
    override fun migrate(connection:SQLiteConnection)
    {
        // The key is composite, so there is one row per combination of instanceId, classId and
        // processId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ActiveInstanceEntity` (`instanceId` TEXT NOT NULL, `classId` TEXT NOT NULL, `processId` INTEGER NOT NULL, PRIMARY KEY(`instanceId`, `classId`, `processId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ActiveProcessEntity` (`processName` TEXT NOT NULL, `processId` INTEGER NOT NULL, PRIMARY KEY(`processName`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BooleanEntity` (`value` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `IntEntity` (`value` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `NotificationShortcutEntity` (`notificationShortcut` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ProVersionPurchaseStateEntity` (`type` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`type`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RemainingTimeEntity` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `timeRemaining` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // lat and lon are the only nullable columns here, so a schedule row can be stored without
        // coordinates.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ScheduleEntity` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, `lat` REAL, `lon` REAL, `locationName` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ServiceEnabledEntity` (`id` TEXT NOT NULL, `onOff` TEXT NOT NULL, `bootId` TEXT NOT NULL, `disableAfterDeviceRestart` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ShakeActionEntity` (`shakeThreshold` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The single column is also the key, so each version string is stored at most once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HasSuccessfullyUsedDimmerBeforeEntity` (`appVersionAtTimeOfSuccessfulUse` TEXT NOT NULL, PRIMARY KEY(`appVersionAtTimeOfSuccessfulUse`))")
    }
}
