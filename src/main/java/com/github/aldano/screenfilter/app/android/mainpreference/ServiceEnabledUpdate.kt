/*
 * Holds a Boolean fixed at construction and passes it to F0 on the presenter's serviceEnabled
 * preference.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

class ServiceEnabledUpdate(
    private val presenter: MainPreferencesPresenter,
    private val value: Boolean,
) {
    fun invokeWith() {
        presenter.preferences.serviceEnabled.F0(value)
    }
}
