/*
 * Copies the latest persisted notification shortcut value, as a string, into the presenter's
 * notificationShortcut preference through d1, then passes that preference's X0 result to its B0.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister

class NotificationShortcutUpdate(
    private val presenter: MainPreferencesPresenter,
) {
    fun invokeWith(latestPersistedShortcutValue: NotificationShortcutPersister.Value) {
        presenter.preferences.notificationShortcut.d1(latestPersistedShortcutValue.persistedValue.toString())
        presenter.preferences.notificationShortcut.B0(presenter.preferences.notificationShortcut.X0())
    }
}
