/*
 * Forwards a Boolean to N0 on the presenter's autoSwitch preference.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

class AutoSwitchUpdate(
    private val presenter: MainPreferencesPresenter,
) {
    fun invokeWith(value: Boolean) {
        presenter.preferences.autoSwitch.N0(value)
    }
}
