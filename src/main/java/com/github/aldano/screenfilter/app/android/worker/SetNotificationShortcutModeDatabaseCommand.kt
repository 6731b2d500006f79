/*
 * Builds a deferred database write that stores a new notification shortcut mode in the shortcut
 * repo.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.db.Transaction as e_2
import app.activeinstance.NotificationShortcutKeys
import app.di2.AppServiceLocator as ServiceLocator
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister

data class SetNotificationShortcutModeDatabaseCommand(
    private val newValue:NotificationShortcutPersister.Value,
):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator:ServiceLocator):suspend e_2.()->Unit
    {
        val repo = serviceLocator.getShortcutRepo()
        // The key is always Singleton, so every command of this kind targets the same stored
        // entry, whatever newValue holds.
        return {repo.applyDistinctValue(this,NotificationShortcutKeys.NotificationShortcutKey.Singleton,newValue)}
    }
}
