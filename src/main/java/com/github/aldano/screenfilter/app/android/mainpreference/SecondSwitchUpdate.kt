/*
 * Forwards a Boolean to N0 on the presenter's secondSwitch preference.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

class SecondSwitchUpdate(
    private val presenter: MainPreferencesPresenter,
) {
    fun invokeWith(value: Boolean) {
        presenter.preferences.secondSwitch.N0(value)
    }
}
